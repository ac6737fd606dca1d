// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.command;

/** A command of plugin.yml; the plug-in executes it until setExecutor names another. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
