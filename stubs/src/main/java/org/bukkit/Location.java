// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit;

/** Where a player stands; the stand-in has no coordinates, only whose place it is. */
public class Location {
	private final String where;

	public Location(String where) {
		this.where = where;
	}

	@Override
	public String toString() {
		return where;
	}
}
