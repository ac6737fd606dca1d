// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.inventory;

/** What a player sees: the open window on top, his own inventory below. */
public class InventoryView {
	private final Inventory top;
	private final String title;

	public InventoryView(Inventory top, String title) {
		this.top = top;
		this.title = title;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public String getTitle() {
		return title;
	}
}
