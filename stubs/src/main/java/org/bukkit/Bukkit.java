// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

import standin.Server;

public final class Bukkit {
	/** The running stand-in server; set when it starts. */
	public static Server server;

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title, size);
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online();
	}

	public static Player getPlayer(String name) {
		Player p = server.players.get(name);
		return p != null && p.isOnline() ? p : null;
	}
}
