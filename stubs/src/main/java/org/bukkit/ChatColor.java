// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit;

/** The colours and formats of chat text; the codes and the stripping are bungeecord-chat's. */
public enum ChatColor {
	BLUE, GRAY, YELLOW, GREEN, RED, GOLD, WHITE, UNDERLINE, RESET;

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}

	public static String stripColor(String text) {
		return net.md_5.bungee.api.ChatColor.stripColor(text);
	}
}
