/*
 * A 16x16x16 part of the level, kept in two display lists (lit and shaded faces) that are rebuilt
 * when the chunk is marked dirty. texture is the terrain atlas, also bound by the hotbar, and
 * updates counts rebuilds; the game loop zeroes it each second.
 */
package com.mojang.rubydung.level;

import com.mojang.rubydung.Textures;

import org.lwjgl.opengl.GL11;

public class Chunk {
	public static int texture = -1;
	public static int updates = 0;
	private static final Tesselator t = new Tesselator(100000);
	private final Level level;
	private final int x0, y0, z0, x1, y1, z1;
	private final int lists;
	private boolean dirty = true;

	public Chunk(Level level, int x0, int y0, int z0, int x1, int y1, int z1) {
		if (texture < 0) texture = Textures.loadTexture("/terrain.png", GL11.GL_NEAREST);
		this.level = level;
		this.x0 = x0; this.y0 = y0; this.z0 = z0;
		this.x1 = x1; this.y1 = y1; this.z1 = z1;
		lists = GL11.glGenLists(2);
	}

	private void rebuild(int layer) {
		updates++;
		GL11.glNewList(lists + layer, GL11.GL_COMPILE);
		t.init();
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				for (int z = z0; z < z1; z++) {
					int id = level.getTile(x, y, z);
					if (id > 0 && Tile.tiles[id] != null) Tile.tiles[id].render(t, level, layer, x, y, z);
				}
			}
		}
		t.flush();
		GL11.glEndList();
	}

	public void render(int layer) {
		if (dirty) {
			rebuild(0);
			rebuild(1);
			dirty = false;
		}
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bind(texture);
		GL11.glCallList(lists + layer);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	public void setDirty() {
		dirty = true;
	}
}
