// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY, DAMAGE_ALL, PROTECTION_ENVIRONMENTAL, DIG_SPEED, ARROW_DAMAGE, FIRE_ASPECT, KNOCKBACK;

	/** The enchantment of that name, or null. */
	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) if (e.name().equals(name)) return e;
		return null;
	}

	public String getName() {
		return name();
	}

	@Override
	public String toString() {
		return "Enchantment[" + name() + "]";
	}
}
