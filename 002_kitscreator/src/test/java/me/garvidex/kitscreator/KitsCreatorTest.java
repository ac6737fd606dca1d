/*
 * Exercises another stage of the same kits plug-in, whose kits, delays and last-use times live in
 * config.yml. The operator's slots 0, 1 and 39 become the kit, and Bob holds only the kit.starter
 * node. A command claim puts items back in their kit slots and drops in the world what cannot be
 * placed. The kits window shows each kit's remaining delay, refreshed by a task that the tests
 * advance with server.tick.
 */
package me.garvidex.kitscreator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Part 002 loaded from its plugin.yml by the stand-in server, used as players would. */
class KitsCreatorTest {
	@TempDir
	File dir;
	Server server;
	Player admin, bob;

	@BeforeEach
	void start() throws Exception {
		server = new Server(new File("target/classes"), dir);
		admin = server.player("Admin");
		admin.op = true;
		admin.getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
		admin.getInventory().setItem(1, new ItemStack(Material.BREAD, 5));
		admin.getInventory().setItem(39, new ItemStack(Material.IRON_HELMET));
		bob = server.player("Bob");
		bob.grant("kit.starter");
	}

	String run(Player p, String line) {
		server.command(p, line);
		return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1);
	}

	Inventory window(Player p) {
		return p.getOpenInventory().getTopInventory();
	}

	static int count(Player p, Material type) {
		int n = 0;
		for (ItemStack item : p.getInventory().getContents()) if (item != null && item.getType() == type) n += item.getAmount();
		return n;
	}

	@Test
	void pluginLoadsWithItsCommand() {
		assertTrue(server.plugin instanceof Main);
		assertNotNull(server.plugin.getCommand("kit"));
		assertTrue(new File(dir, "config.yml").exists());
	}

	/**
	 * Names are lowercased, so Starter collides with starter. The name lastuse is refused as taken
	 * too, matching the lastuse key that holds claim times in the same config. A console sender is
	 * refused before any kit is made. After the restart the kit keeps its 60 s delay and puts the
	 * helmet back in slot 39.
	 */
	@Test
	void createdKitSurvivesRestart() throws Exception {
		assertEquals("§aThe kit starter has been created!", run(admin, "/kit create Starter 60"));
		assertEquals("§cThe kit starter is already exist!", run(admin, "/kit create starter"));
		assertEquals("§cThe kit lastuse is already exist!", run(admin, "/kit create lastuse"));
		assertEquals("§cYou must specify a name!", run(admin, "/kit create"));
		server.command(server.console, "/kit create other");
		assertEquals("You must be a player!", server.consoleMessages.get(0));
		server = new Server(new File("target/classes"), dir);
		bob = server.player("Bob");
		bob.grant("kit.starter");
		assertEquals("§aYou have been given the kit starter!", run(bob, "/kit starter"));
		assertEquals(new ItemStack(Material.IRON_HELMET), bob.getInventory().getItem(39));
		assertEquals("§cPlease wait 59s before using this kit again!", run(bob, "/kit starter"));
	}

	/**
	 * The apple in slot 0 blocks the sword's own slot, so bread still lands in its slot 1 and the
	 * sword goes to the first free slot, 2. With bypass the second claim gives 10 bread and 2
	 * helmets, the second helmet placed elsewhere because 39 is taken.
	 */
	@Test
	void claimPlacesBySlotAndKeepsTheDelay() {
		run(admin, "/kit create starter 60");
		bob.getInventory().setItem(0, new ItemStack(Material.APPLE));
		assertEquals("§aYou have been given the kit starter!", run(bob, "/kit starter"));
		assertEquals(new ItemStack(Material.APPLE), bob.getInventory().getItem(0));
		assertEquals(new ItemStack(Material.BREAD, 5), bob.getInventory().getItem(1));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), bob.getInventory().getItem(2));
		assertEquals(new ItemStack(Material.IRON_HELMET), bob.getInventory().getItem(39));
		assertEquals("§cPlease wait 59s before using this kit again!", run(bob, "/kit starter"));
		bob.grant("kits.bypassdelay");
		run(bob, "/kit starter");
		assertEquals(10, count(bob, Material.BREAD));
		assertEquals(2, count(bob, Material.IRON_HELMET));
	}

	/**
	 * With slots 0-35 full, the helmet still fits its empty slot 39 while the sword and bread are
	 * dropped in kit order. On the second claim slot 39 is taken too, so all three drop: 2 + 3 =
	 * 5.
	 */
	@Test
	void whatDoesNotFitIsDropped() {
		run(admin, "/kit create starter");
		for (int slot = 0; slot < 36; slot++) bob.getInventory().setItem(slot, new ItemStack(Material.COBBLESTONE, 64));
		run(bob, "/kit starter");
		assertEquals(new ItemStack(Material.IRON_HELMET), bob.getInventory().getItem(39));
		assertEquals(List.of(new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.BREAD, 5)), server.world.drops);
		bob.grant("kits.bypassdelay");
		run(bob, "/kit");
		server.click(bob, false, 0, false);
		assertEquals(5, server.world.drops.size());
	}

	/**
	 * Carl holds only the give node; the kit and a message (with a space before the !) go to the
	 * named online player, and nothing to Carl.
	 */
	@Test
	void kitGivenToAnotherPlayer() {
		run(admin, "/kit create starter");
		Player carl = server.player("Carl");
		carl.grant("kit.give.starter");
		assertEquals("§cThis player is not online!", run(carl, "/kit starter Nobody"));
		run(carl, "/kit starter Bob");
		assertEquals("§aYou have been given the kit starter !", bob.messages.get(0));
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), bob.getInventory().getItem(0));
		assertEquals(0, count(carl, Material.DIAMOND_SWORD));
	}

	@Test
	void kitsWindowShowsCooldownsThatTheTaskRefreshes() {
		run(admin, "/kit create starter 60");
		run(admin, "/kit create other");
		run(admin, "/kit create hidden");
		bob.grant("kit.other");
		run(bob, "/kit starter");
		run(bob, "/kit");
		assertEquals("§7Kits", bob.getOpenInventory().getTitle());
		assertEquals(9, window(bob).getSize());
		ItemStack icon = window(bob).getItem(0);
		assertEquals(Material.CHEST, icon.getType());
		assertEquals("§estarter", icon.getItemMeta().getDisplayName());
		assertEquals(1, icon.getEnchantments().get(Enchantment.DURABILITY));
		assertEquals("§cAvailable in 59s", icon.getItemMeta().getLore().get(1));
		assertEquals("§aAvailable now", window(bob).getItem(1).getItemMeta().getLore().get(1));
		assertNull(window(bob).getItem(2));
		server.plugin.getConfig().set("lastuse.Bob.starter", 0L);
		run(admin, "/kit delete other");
		server.tick(19);
		assertEquals("§cAvailable in 59s", window(bob).getItem(0).getItemMeta().getLore().get(1));
		server.tick(1);
		assertEquals("§aAvailable now", window(bob).getItem(0).getItemMeta().getLore().get(1));
		assertNull(window(bob).getItem(1));
	}

	/**
	 * Previewing from the window needs the kit's preview node. A left click claims but fills the
	 * first free slots in kit order, unlike the command: with an apple in 0, the sword lands in 1
	 * and the helmet in 3. The window closes with nothing on the cursor.
	 */
	@Test
	void kitsWindowClickClaimsOrPreviews() {
		run(admin, "/kit create starter 60");
		run(bob, "/kit");
		server.click(bob, false, 0, true);
		assertEquals("§cYou don't have permission!", bob.messages.get(0));
		bob.grant("kit.preview.starter");
		server.click(bob, false, 0, true);
		assertEquals("§7starter preview", bob.getOpenInventory().getTitle());
		run(bob, "/kit");
		bob.getInventory().setItem(0, new ItemStack(Material.APPLE));
		server.click(bob, false, 0, false);
		assertEquals("§aYou have been given the kit starter!", bob.messages.get(1));
		assertEquals("Crafting", bob.getOpenInventory().getTitle());
		assertNull(bob.cursor);
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), bob.getInventory().getItem(1));
		assertEquals(new ItemStack(Material.IRON_HELMET), bob.getInventory().getItem(3));
		run(bob, "/kit");
		server.click(bob, false, 0, false);
		assertEquals("§cPlease wait 59s before using this kit again!", bob.messages.get(2));
		assertEquals(1, count(bob, Material.DIAMOND_SWORD));
	}

	/**
	 * The console gets the count and the names in creation order.
	 */
	@Test
	void consoleListsEveryKit() {
		run(admin, "/kit create starter");
		run(admin, "/kit create other");
		server.command(server.console, "/kit");
		assertEquals("§6§nKits (2): §fstarter, other", server.consoleMessages.get(0));
	}

	/**
	 * The 54-slot preview puts inventory slot n at n, then panes (40 and 44 checked, the latter
	 * with damage 7), then the armour, so the helmet from 39 shows at 48; a click is cancelled.
	 */
	@Test
	void previewLaysOutTheKitReadOnly() {
		run(admin, "/kit create starter");
		bob.grant("kit.preview.starter");
		run(bob, "/kit preview starter");
		assertEquals("§7starter preview", bob.getOpenInventory().getTitle());
		assertEquals(54, window(bob).getSize());
		assertEquals(new ItemStack(Material.BREAD, 5), window(bob).getItem(1));
		assertEquals(Material.STAINED_GLASS_PANE, window(bob).getItem(40).getType());
		assertEquals(7, window(bob).getItem(44).getDurability());
		assertEquals(new ItemStack(Material.IRON_HELMET), window(bob).getItem(48));
		assertTrue(server.click(bob, false, 1, false).isCancelled());
		assertNull(bob.cursor);
	}

	/**
	 * Each kit is a top-level section of config.yml named after it, and delete removes it.
	 */
	@Test
	void deletedKitIsGone() {
		run(admin, "/kit create starter");
		assertEquals("§aThe kit starter has been removed!", run(admin, "/kit delete starter"));
		assertNull(server.plugin.getConfig().getConfigurationSection("starter"));
		assertEquals("§cThis kit does not exist!", run(bob, "/kit starter"));
	}

	/**
	 * [kitpreview] is matched in any case and rewritten; the ✓ is dropped from the name and the
	 * last lines are cleared, while [Kit]é matches nothing and stays as written. Unlike /kit
	 * preview, the sign opens a 36-slot preview with the helmet at 2, and it still needs the
	 * preview node.
	 */
	@Test
	void previewSignOpensTheSmallPreview() {
		run(admin, "/kit create starter");
		assertArrayEquals(new String[] {"§9[KitPreview]", "starter", "", ""}, server.sign(bob, "[kitpreview]", "starter✓", "x", "y").lines);
		assertArrayEquals(new String[] {"[Kit]", "a", "b", "c"}, server.sign(bob, "[Kit]é", "a", "b", "c").lines);
		server.sign(bob, "[KitPreview]", "starter");
		server.use(bob);
		assertEquals("§cYou don't have permission!", bob.messages.get(0));
		bob.grant("kit.preview.starter");
		server.use(bob);
		assertEquals("§7starter preview", bob.getOpenInventory().getTitle());
		assertEquals(36, window(bob).getSize());
		assertEquals(new ItemStack(Material.IRON_HELMET), window(bob).getItem(2));
		server.sign(bob, "[KitPreview]", "nokit");
		server.use(bob);
		assertEquals("§cThis kit does not exist!", bob.messages.get(1));
	}

	/**
	 * Carl has no nodes, so every command, giving to Bob included, is refused for permission; the
	 * operator passes that check, so the missing kit is what stops him.
	 */
	@Test
	void refusalsWithoutNodeOrKit() {
		run(admin, "/kit create starter");
		Player carl = server.player("Carl");
		for (String line : new String[] {"/kit create x", "/kit starter", "/kit preview starter", "/kit delete starter", "/kit starter Bob"})
			assertEquals("§cYou don't have permission!", run(carl, line), line);
		for (String line : new String[] {"/kit nokit", "/kit preview nokit", "/kit delete nokit"})
			assertEquals("§cThis kit does not exist!", run(admin, line), line);
	}
}
