// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Keeps the listeners' @EventHandler methods and calls them with each event of their type. */
public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) handlers.add(new Object[] {listener, m});
		}
	}

	/** Runs every handler of the event's type; one that throws is printed and the others still run. */
	public void callEvent(Object event) {
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (!m.getParameterTypes()[0].isInstance(event)) continue;
			try {
				m.invoke(h[0], event);
			} catch (Exception e) {
				System.out.println("Could not pass " + event.getClass().getSimpleName() + " to the plug-in");
				(e.getCause() != null ? e.getCause() : e).printStackTrace(System.out);
			}
		}
	}
}
