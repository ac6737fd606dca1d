// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player on the stand-in server: 41 inventory slots (0-35 main, 36-39 armour, 40 off hand; the
 * item in hand is slot 0), a cursor, one open window at a time, and his permission nodes.
 */
public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final Inventory inventory = new Inventory(41, "Inventory", 36);
	private final Set<String> permissions = new HashSet<>();
	/** Every message he was sent, as sent. */
	public final List<String> messages = new ArrayList<>();
	public boolean op, online = true, playedBefore;
	public ItemStack cursor;
	private Inventory window;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** An operator has every node; another player only those granted to him. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}

	public void grant(String node) {
		permissions.add(node.toLowerCase());
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(0);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(name + "'s feet");
	}

	public void openInventory(Inventory inventory) {
		window = inventory;
	}

	/** Closes the window and puts the cursor item back into the inventory. */
	public void closeInventory() {
		window = null;
		if (cursor != null) inventory.addItem(cursor);
		cursor = null;
	}

	/** The open window, or with none open, a view of his own inventory titled "Crafting". */
	public InventoryView getOpenInventory() {
		return window == null ? new InventoryView(inventory, "Crafting") : new InventoryView(window, window.getTitle());
	}
}
