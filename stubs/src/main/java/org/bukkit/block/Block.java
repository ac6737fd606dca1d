// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.block;

/** A sign block: its four lines. */
public class Block {
	public final String[] lines;

	public Block(String[] lines) {
		this.lines = lines.clone();
	}

	/** A copy of the sign's lines, written back by update(). */
	public BlockState getState() {
		String[] copy = lines.clone();
		return new Sign() {
			public String getLine(int index) { return copy[index]; }
			public void setLine(int index, String line) { copy[index] = line; }
			public boolean update() {
				System.arraycopy(copy, 0, lines, 0, 4);
				return true;
			}
		};
	}
}
