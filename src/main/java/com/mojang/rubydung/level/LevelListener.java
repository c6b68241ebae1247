/*
 * Callbacks for changes to single tiles, light column ranges, or everything.
 */
package com.mojang.rubydung.level;

public interface LevelListener {
	public abstract void lightColumnChanged(int x0, int z0, int x1, int z1);

	public abstract void tileChanged(int x, int y, int z);

	public abstract void allChanged();
}
