// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit;

public enum Material {
	AIR, CHEST, LIME_WOOL, BLACK_STAINED_GLASS_PANE, STAINED_GLASS_PANE,
	WOODEN_SWORD, STONE_SWORD, IRON_SWORD, DIAMOND_SWORD, BOW, ARROW, SHIELD, TORCH, COBBLESTONE, OAK_LOG,
	IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
	DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
	APPLE, BREAD, COOKED_BEEF, GOLDEN_APPLE;

	/** The material of that name, or null. */
	public static Material getMaterial(String name) {
		for (Material m : values()) if (m.name().equals(name)) return m;
		return null;
	}
}
