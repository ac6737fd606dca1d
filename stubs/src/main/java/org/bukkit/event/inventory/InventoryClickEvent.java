// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click in an open window (the top inventory) or in the player's own inventory below it. */
public class InventoryClickEvent {
	private final Player player;
	private final Inventory top, clicked;
	private final int slot;
	private final InventoryAction action;
	private boolean cancelled;

	public InventoryClickEvent(Player player, Inventory top, Inventory clicked, int slot, InventoryAction action) {
		this.player = player;
		this.top = top;
		this.clicked = clicked;
		this.slot = slot;
		this.action = action;
	}

	public Inventory getInventory() {
		return top;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	/** The clicked item; AIR for an empty slot. */
	public ItemStack getCurrentItem() {
		ItemStack item = clicked.getItem(slot);
		return item == null ? new ItemStack(org.bukkit.Material.AIR) : item;
	}

	public Player getWhoClicked() {
		return player;
	}

	public InventoryAction getAction() {
		return action;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
