/*
 * Drives the kits plug-in end to end on standin.Server: each test loads the built classes over a
 * fresh temporary data folder. It makes an operator whose inventory becomes every kit's contents
 * and a player with use and kit nodes, then types commands, clicks windows, uses signs or joins
 * players. Results are read from a player's last chat line and from item counts, so assertions
 * depend on exact message text with its colour codes. Starting a second server over the same
 * folder stands for a restart.
 */
package me.garvidex.kitscreator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Part 001 loaded from its plugin.yml by the stand-in server, used as players would. */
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
		// The sword and five bread go to free main slots and the helmet to armour slot 39, so each
		// kit the admin creates holds one sword, five bread and one helmet.
		admin.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.BREAD, 5));
		admin.getInventory().setItem(39, new ItemStack(Material.IRON_HELMET));
		bob = server.player("Bob");
		// Only the use node and the starter kit's node, so kits of other names are refused or
		// hidden for him.
		bob.grant("kitscreator.use");
		bob.grant("kitscreator.kit.starter");
	}

	/**
	 * Yields the last message after the command, which is an older one, or null when the command
	 * itself sends nothing.
	 */
	String run(Player p, String line) {
		server.command(p, line);
		return last(p);
	}

	static String last(Player p) {
		return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1);
	}

	/**
	 * Sums amounts over all 41 slots, armour and off hand included, so the helmet in slot 39
	 * counts.
	 */
	static int count(Player p, Material type) {
		int n = 0;
		for (ItemStack item : p.getInventory().getContents()) if (item != null && item.getType() == type) n += item.getAmount();
		return n;
	}

	static void assertKitItems(Player p, int times) {
		assertEquals(times, count(p, Material.DIAMOND_SWORD));
		assertEquals(5 * times, count(p, Material.BREAD));
		assertEquals(times, count(p, Material.IRON_HELMET));
	}

	@Test
	void pluginLoadsWithItsCommand() {
		assertTrue(server.plugin instanceof Main);
		assertSame(server.plugin, Main.instance);
		assertNotNull(server.plugin.getCommand("kit"));
		assertTrue(new File(dir, "datas.yml").exists() && new File(dir, "messages.yml").exists());
		assertNotNull(Main.instance.getDatas().getConfigurationSection("kits"));
	}

	/**
	 * Typing Starter creates the kit starter, and 60 seconds is stored as 60000 ms. Bob is made
	 * again because the new server has its own players.
	 */
	@Test
	void createdKitSurvivesRestart() throws Exception {
		assertEquals("§aYou just created the kit starter!", run(admin, "/kit create Starter 60"));
		server = new Server(new File("target/classes"), dir);
		Kit kit = Kit.getKit("starter");
		assertEquals(60000, kit.getCooldown());
		assertEquals("§7starter", kit.getIcon().getItemMeta().getDisplayName());
		assertEquals(List.of("§eLeft Click §7to use", "§eRight Click §7to preview"), kit.getIcon().getItemMeta().getLore());
		bob = server.player("Bob");
		bob.grant("kitscreator.use");
		bob.grant("kitscreator.kit.starter");
		assertEquals("§aYou just received the kit starter!", run(bob, "/kit starter"));
		assertKitItems(bob, 1);
	}

	/**
	 * Lookup ignores case while the reply echoes the name as typed. A claim right after reads 59s
	 * of the 60 s delay, and the bypass node gives a second set. Bob holds the nokit node so the
	 * missing-kit reply is reached instead of the permission refusal.
	 */
	@Test
	void claimRulesCooldownBypassAndRefusals() {
		run(admin, "/kit create starter 60");
		assertEquals("§aYou just received the kit Starter!", run(bob, "/kit Starter"));
		assertKitItems(bob, 1);
		assertEquals("§cYou need to wait 59s before using this kit again!", run(bob, "/kit starter"));
		assertKitItems(bob, 1);
		bob.grant("kitscreator.bypassdelay");
		assertEquals("§aYou just received the kit starter!", run(bob, "/kit starter"));
		assertKitItems(bob, 2);
		bob.grant("kitscreator.kit.nokit");
		assertEquals("This kit doesn't exist!", run(bob, "/kit nokit"));
		assertEquals("§cYou can't use this kit!", run(bob, "/kit other"));
	}

	/**
	 * The window shows only kits Bob has a node for, so hidden leaves slot 1 empty. Going by the
	 * icon lore, the click with the last flag true previews, and with it false it claims and
	 * closes the window, reported as the Crafting view. The next claim hits the cooldown.
	 */
	@Test
	void kitsWindowClaimsAndPreviews() {
		assertEquals("§cYou need to create a kit!", run(bob, "/kit"));
		run(admin, "/kit create starter 60");
		run(admin, "/kit create hidden");
		run(bob, "/kit");
		assertEquals("§7Kits", bob.getOpenInventory().getTitle());
		assertEquals("§7starter", bob.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
		assertNull(bob.getOpenInventory().getTopInventory().getItem(1));
		server.click(bob, false, 0, true);
		assertEquals("§7Preview", bob.getOpenInventory().getTitle());
		run(bob, "/kit");
		server.click(bob, false, 0, false);
		assertEquals("§aYou just received the kit starter!", last(bob));
		assertEquals("Crafting", bob.getOpenInventory().getTitle());
		assertKitItems(bob, 1);
		run(bob, "/kit");
		server.click(bob, false, 0, false);
		assertTrue(last(bob).startsWith("§cYou need to wait"));
		assertKitItems(bob, 1);
	}

	/**
	 * Black panes frame the kit (8 and 45 checked) with its first item at 9; a click there is
	 * cancelled and the cursor stays empty.
	 */
	@Test
	void previewCannotBeTakenFrom() {
		run(admin, "/kit create starter");
		assertEquals("§cYou can't preview this kit!", run(bob, "/kit preview starter"));
		bob.grant("kitscreator.preview.starter");
		run(bob, "/kit preview starter");
		assertEquals("§7Preview", bob.getOpenInventory().getTitle());
		assertEquals(Material.BLACK_STAINED_GLASS_PANE, bob.getOpenInventory().getTopInventory().getItem(8).getType());
		assertEquals(Material.BLACK_STAINED_GLASS_PANE, bob.getOpenInventory().getTopInventory().getItem(45).getType());
		assertEquals(Material.DIAMOND_SWORD, bob.getOpenInventory().getTopInventory().getItem(9).getType());
		assertTrue(server.click(bob, false, 9, false).isCancelled());
		assertNull(bob.cursor);
	}

	/**
	 * Player.getItemInHand reads slot 0, so the three apples become the icon; clicking it still
	 * gives the kit's items.
	 */
	@Test
	void iconSetFromHandClaimsTheKit() {
		run(admin, "/kit create starter");
		bob.getInventory().setItem(0, new ItemStack(Material.APPLE, 3));
		bob.grant("kitscreator.seticon");
		run(bob, "/kit seticon starter");
		run(bob, "/kit");
		assertEquals(new ItemStack(Material.APPLE, 3), bob.getOpenInventory().getTopInventory().getItem(0));
		server.click(bob, false, 0, false);
		assertEquals("§aYou just received the kit starter!", last(bob));
		assertKitItems(bob, 1);
	}

	/**
	 * Slot 0 of the editor is locked. The next clicks take the sword out and bring in the two
	 * apples from the admin's slot 30, and slot 53 saves and closes. Bob's next claim then has no
	 * sword, five bread and two apples.
	 */
	@Test
	void editedKitIsGivenNext() {
		run(admin, "/kit create starter");
		run(admin, "/kit edit starter");
		assertEquals("§7Edit starter", admin.getOpenInventory().getTitle());
		assertTrue(server.click(admin, false, 0, false).isCancelled());
		server.click(admin, false, 9, false);
		server.click(admin, true, 20, false);
		admin.getInventory().setItem(30, new ItemStack(Material.APPLE, 2));
		server.click(admin, true, 30, false);
		server.click(admin, false, 30, false);
		server.click(admin, false, 53, false);
		assertEquals("§aKit starter has been edited!", last(admin));
		assertEquals("Crafting", admin.getOpenInventory().getTitle());
		run(bob, "/kit starter");
		assertEquals(0, count(bob, Material.DIAMOND_SWORD));
		assertEquals(5, count(bob, Material.BREAD));
		assertEquals(2, count(bob, Material.APPLE));
	}

	@Test
	void deletedKitIsGone() {
		run(admin, "/kit create starter");
		assertEquals("§aKit starter has been deleted!", run(admin, "/kit delete starter"));
		assertFalse(Kit.getKit("starter").exist());
		assertEquals("This kit doesn't exist!", run(bob, "/kit starter"));
	}

	/**
	 * The kit removed from datas.yml behind the running plug-in is only gone for Bob once reload
	 * reads the file again.
	 */
	@Test
	void reloadReadsDatasFromDisk() throws Exception {
		run(admin, "/kit create starter");
		File file = new File(dir, "datas.yml");
		YamlConfiguration datas = YamlConfiguration.loadConfiguration(file);
		datas.set("kits.starter", null);
		datas.save(file);
		assertEquals("§aKitsCreator reloaded!", run(admin, "/kit reload"));
		assertEquals("This kit doesn't exist!", run(bob, "/kit starter"));
	}

	/**
	 * The second join under the same name must not give the kit again.
	 */
	@Test
	void firstJoinGetsTheKitOnce() {
		run(admin, "/kit create starter");
		run(admin, "/kit setfirstjoin starter");
		Player carl = server.join("Carl");
		assertKitItems(carl, 1);
		server.join("Carl");
		assertKitItems(carl, 1);
	}

	/**
	 * After one claim, the command, a window click and a [Kit] sign each refuse once, three in
	 * all. Bypass overrides one-time use. The same command toggles it off, so Dan, with no delay
	 * on the kit, claims twice.
	 */
	@Test
	void oneTimeUseRefusesEverySecondClaim() {
		run(admin, "/kit create starter");
		assertEquals("§aOne time use enabled on the kit starter", run(admin, "/kit onetimeuse Starter"));
		run(bob, "/kit starter");
		assertEquals("§cYou can only use this kit once!", run(bob, "/kit starter"));
		run(bob, "/kit");
		server.click(bob, false, 0, false);
		bob.grant("kitscreator.sign.create");
		server.sign(bob, "[Kit]", "starter");
		server.use(bob);
		assertEquals(3, bob.messages.stream().filter("§cYou can only use this kit once!"::equals).count());
		assertKitItems(bob, 1);
		bob.grant("kitscreator.bypassdelay");
		run(bob, "/kit starter");
		assertKitItems(bob, 2);
		assertEquals("§cOne time use disable on the kit starter", run(admin, "/kit onetimeuse starter"));
		Player dan = server.player("Dan");
		dan.grant("kitscreator.use");
		dan.grant("kitscreator.kit.starter");
		run(dan, "/kit starter");
		assertEquals("§aYou just received the kit starter!", run(dan, "/kit starter"));
	}

	/**
	 * Without the create node the sign's first line stays as written. With it, [kit] in any case
	 * becomes a blue [Kit], the name is kept as typed and the last two lines are cleared. The
	 * preview sign works though Bob has no preview node here.
	 */
	@Test
	void signsClaimAndPreview() {
		run(admin, "/kit create starter 60");
		assertEquals("[Kit]", server.sign(bob, "[Kit]", "starter", "x", "y").lines[0]);
		bob.grant("kitscreator.sign.create");
		assertArrayEquals(new String[] {"§9[Kit]", "Starter", "", ""}, server.sign(bob, "[kit]", "Starter", "x", "y").lines);
		server.use(bob);
		assertEquals("§aYou just received the kit Starter!", last(bob));
		server.use(bob);
		assertTrue(last(bob).startsWith("§cYou need to wait"));
		assertKitItems(bob, 1);
		assertEquals("§9[Kit Preview]", server.sign(bob, "[Kit Preview]", "Starter").lines[0]);
		server.use(bob);
		assertEquals("§7Preview", bob.getOpenInventory().getTitle());
		server.sign(bob, "[Kit]", "nokit");
		server.use(bob);
		assertEquals("This kit doesn't exist!", last(bob));
	}

	@Test
	void operatorIsToldOnJoin() {
		server.join("Admin");
		assertTrue(admin.messages.get(0).startsWith("§9IF YOU USED KITSCREATOR BEFORE THIS VERSION"));
		assertTrue(bob.messages.isEmpty());
	}

	/**
	 * The stacks go through a real file; equality covers name, lore and the level 3 enchantment.
	 */
	@Test
	void itemSaverRoundTrip() throws Exception {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(List.of("sharp"));
		sword.setItemMeta(meta);
		sword.addEnchantment(Enchantment.DAMAGE_ALL, 3);
		YamlConfiguration config = new YamlConfiguration();
		ItemSaver.saveItem(sword, config, "a");
		ItemSaver.saveItem(new ItemStack(Material.BREAD, 7), config, "b");
		File file = new File(dir, "items.yml");
		config.save(file);
		config = YamlConfiguration.loadConfiguration(file);
		assertEquals(sword, ItemSaver.getItem(config, "a"));
		assertEquals(new ItemStack(Material.BREAD, 7), ItemSaver.getItem(config, "b"));
	}
}
