// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs run() after delay ticks, then every period ticks, as the host's ticks pass. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.server.schedule(this, delay, period);
	}
}
