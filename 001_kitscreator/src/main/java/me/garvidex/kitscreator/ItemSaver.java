/*
 * Copies an ItemStack into a YAML configuration under a given path and rebuilds one from it.
 * saveItem writes the type, amount, display name, lore and one key per enchantment, and getItem
 * reads those same keys back, so both calls must use the same path for a round trip.
 */
package me.garvidex.kitscreator;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSaver {
	
	/**
	 * save an Item on a .yml Config
	 * @param item
	 * @param config
	 * @param path
	 */
	public static void saveItem(ItemStack item, YamlConfiguration config, String path) {
		// The material is stored by its enum name so that Material.getMaterial in getItem can look
		// it up again.
		config.set(path + ".type", item.getType().toString());
		config.set(path + ".amount", item.getAmount());
		if(item.getItemMeta() != null) {
			if(item.getItemMeta().getDisplayName() != null) config.set(path + ".name", item.getItemMeta().getDisplayName());
			if(item.getItemMeta().getLore() != null) config.set(path + ".lore", item.getItemMeta().getLore());
			if(item.getEnchantments() != null) {
				Map<Enchantment, Integer> enchants = item.getEnchantments();
				for(Enchantment ench : enchants.keySet()) {
					// Each enchantment becomes its own key, named by Enchantment.getName, with the
					// level as its value; getItem lists these keys and resolves them with
					// getByName.
					config.set(path + ".enchantments." + ench.getName(), enchants.get(ench));
				}
			}
		}
		
	}
	
	/**
	 * return the Item saved in the specified .yml config
	 * @param config
	 * @param path
	 * @return
	 */
	public static ItemStack getItem(YamlConfiguration config, String path) {
		Material mat = Material.getMaterial(config.getString(path + ".type"));
		ItemStack item = new ItemStack(mat);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(config.getString(path + ".name"));
		// getInt gives 0 when the amount key is absent.
		item.setAmount(config.getInt(path + ".amount"));
		meta.setLore(config.getStringList(path + ".lore"));
		item.setItemMeta(meta);
		if(config.getConfigurationSection(path + ".enchantments") != null) {
			for(String ench : config.getConfigurationSection(path + ".enchantments").getKeys(false)) {
				item.addEnchantment(Enchantment.getByName(ench), config.getInt(path + ".enchantments." + ench));
			}
		}
		return item;
	}

}
