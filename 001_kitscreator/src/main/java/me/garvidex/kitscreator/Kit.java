/*
 * A kit is a name, a cooldown in milliseconds, a list of items and an optional icon, all kept in
 * the data configuration reached through Main.instance.getDatas() under kits.<name>. Each player's
 * last use is stored under players.<player>.<kit>.lastuse. Every write here is followed by saving
 * the data file straight away. getKit and getKits read kits back, previewKit and editKit build the
 * 54-slot menus that KCEvents handles, and giveKit puts the items into a player's inventory.
 */
package me.garvidex.kitscreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Kit {
	
	String name;
	/**
	 * Held in milliseconds, since KCEvents compares it against System.currentTimeMillis.
	 */
	long cooldown;
	List<ItemStack> items;
	ItemStack icon;
	
	public Kit(String name) {
		this.name = name;
	}
	
	public Kit(String name, long cooldown, List<ItemStack> items) {
		this.name = name;
		this.cooldown = cooldown;
		this.items = items;
	}
	
	public Kit(String name, long cooldown, List<ItemStack> items, ItemStack icon) {
		this.name = name;
		this.cooldown = cooldown;
		this.items = items;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCooldown() {
		return cooldown;
	}

	public void setCooldown(long cooldown) {
		// Takes seconds and stores milliseconds, so setCooldown(60) stores 60000; the constructors
		// store the value as given.
		this.cooldown = cooldown*1000;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public void setItems(List<ItemStack> items) {
		this.items = items;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public void setIcon(ItemStack icon) {
		this.icon = icon;
	}
	
	public static long getLastUse(String name, String playerName) {
		// Returns 0 when the player never used the kit, so any cooldown has already passed and
		// usedOnce is false.
		return Main.instance.getDatas().getLong("players." + playerName + "." + name + ".lastuse", 0);
	}
	
	public void setLastUse(String name, String playerName, long nb) {
		Main.instance.getDatas().set("players." + playerName + "." + name + ".lastuse", nb);
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Kit getKit(String name) {
		long cooldown = Main.instance.getDatas().getLong("kits." + name + ".cooldown");
		// The list may be null when nothing is stored under this name; exist() treats that as a
		// missing kit.
		List<ItemStack> items = (List<ItemStack>) Main.instance.getDatas().getList("kits." + name + ".items");
		Kit kit;
		if(Main.instance.getDatas().getItemStack("kits." + name + ".icon") != null) {
			ItemStack icon = Main.instance.getDatas().getItemStack("kits." + name + ".icon");
			kit = new Kit(name, cooldown, items, icon);
		} else {
			kit = new Kit(name, cooldown, items);
		}
		return kit;
	}
	
	public void setKit() {
		Main.instance.getDatas().set("kits." + name + ".cooldown", cooldown);
		Main.instance.getDatas().set("kits." + name + ".items", items);
		if(icon != null) Main.instance.getDatas().set("kits." + name + ".icon", icon);
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static List<Kit> getKits() {
		List<Kit> kits = new ArrayList<Kit>();
		// Writing this kit first creates the kits section, so getConfigurationSection below has a
		// section to list even when no kit was saved.
		Kit poub = new Kit("bahyapasdekitomg");
		poub.setKit();
		kits.add(poub);
		for(String kitName : Main.instance.getDatas().getConfigurationSection("kits").getKeys(false)) {
			// On the first key, the written kit is removed from the list and deleted from the
			// data, and the check below skips its own key. With no saved kits the only key is this
			// one, so the list comes back empty.
			if(kits.get(0).getName().equals(poub.getName())) {
				kits.remove(0);
				Kit.deleteKit(poub);
			}
			if(kitName.equals(poub.getName())) continue;
			Kit kit = Kit.getKit(kitName);
			kits.add(kit);
		}
		return kits;
	}
	
	public static void giveKit(Player p, Kit kit) {
		for(ItemStack item : kit.getItems()) {
			p.getInventory().addItem(item);
		}
	}
	
	/**
	 * true when one time use is on for the kit and the player has already received it
	 */
	public static boolean usedOnce(Kit kit, String playerName) {
		return Main.instance.getDatas().getBoolean("kits." + kit.getName() + ".onetimeuse", false) && getLastUse(kit.getName(), playerName) > 0;
	}
	
	public static void previewKit(Player p, Kit kit) {
		List<ItemStack> items = kit.getItems();
		ItemStack vitre = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
		Inventory inv;
		// The title must stay gray "Preview" for KCEvents to block clicks in this menu.
		inv = Bukkit.createInventory(null, 54, ChatColor.GRAY+"Preview");
		for(int i = 0 ; i < 9 ; i++) {
			inv.setItem(i, vitre);
		}
		for(int i = 45 ; i < 54 ; i++) {
			inv.setItem(i, vitre);
		}
		// addItem fills the first free slots, which start at 9 because the top row is glass.
		for(ItemStack item : items) {
			inv.addItem(item);
		}
		p.openInventory(inv);
	}
	
	public static void editKit(Player p, Kit kit) {
		List<ItemStack> items = kit.getItems();
		ItemStack vitre = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
		Inventory inv;
		// The title "Edit <name>" is parsed back into the kit name when Save is clicked.
		inv = Bukkit.createInventory(null, 54, ChatColor.GRAY+"Edit "+kit.getName());
		for(int i = 0 ; i < 9 ; i++) {
			inv.setItem(i, vitre);
		}
		// The loop stops at 52 because slot 53 holds the Save button.
		for(int i = 45 ; i < 53 ; i++) {
			inv.setItem(i, vitre);
		}
		ItemStack confirm = new ItemStack(Material.LIME_WOOL);
		ItemMeta meta = confirm.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Save");
		confirm.setItemMeta(meta);
		inv.setItem(53, confirm);
		for(ItemStack item : items) {
			inv.addItem(item);
		}
		p.openInventory(inv);
	}
	
	public static void deleteKit(Kit kit) {
		// Setting the section to null removes the kit's cooldown, items, icon and any onetimeuse
		// flag; the players' last-use entries stay.
		Main.instance.getDatas().set("kits." + kit.getName(), null);
		try {
			Main.instance.getDatas().save(Main.instance.getDatasFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean exist() {
		// A kit counts as existing only when it has at least one item.
		if(this.items == null || this.items.size() < 1) return false;
		else return true;
	}
}
