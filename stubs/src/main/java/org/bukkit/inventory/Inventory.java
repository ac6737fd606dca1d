// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** Slots of items; every item goes in and out as a copy. addItem fills the first {@code fill} slots. */
public class Inventory {
	private final ItemStack[] items;
	private final String title;
	private final int fill;

	public Inventory(int size, String title, int fill) {
		this.items = new ItemStack[size];
		this.title = title;
		this.fill = fill;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	/** A copy of the item, or null for an empty slot. */
	public ItemStack getItem(int slot) {
		return items[slot] == null ? null : items[slot].clone();
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] copy = new ItemStack[items.length];
		for (int i = 0; i < copy.length; i++) copy[i] = getItem(i);
		return copy;
	}

	/** Tops up similar stacks to 64, then fills empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			int n = add[i].getAmount();
			for (int s = 0; s < fill && n > 0; s++) {
				if (items[s] == null || !items[s].isSimilar(add[i])) continue;
				int t = Math.max(0, Math.min(n, 64 - items[s].getAmount()));
				items[s].setAmount(items[s].getAmount() + t);
				n -= t;
			}
			for (int s = 0; s < fill && n > 0; s++) {
				if (items[s] != null) continue;
				items[s] = add[i].clone();
				items[s].setAmount(Math.min(n, 64));
				n -= items[s].getAmount();
			}
			if (n > 0) {
				ItemStack rest = add[i].clone();
				rest.setAmount(n);
				left.put(i, rest);
			}
		}
		return left;
	}
}
