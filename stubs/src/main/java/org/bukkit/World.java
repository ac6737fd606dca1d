// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

import standin.Server;

/** The world: items dropped in it are printed and kept in {@link #drops}. */
public class World {
	public final List<ItemStack> drops = new ArrayList<>();

	public void dropItem(Location location, ItemStack item) {
		drops.add(item.clone());
		System.out.println("[world] dropped " + Server.format(item) + " at " + location);
	}
}
