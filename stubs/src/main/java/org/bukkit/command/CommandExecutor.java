// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
