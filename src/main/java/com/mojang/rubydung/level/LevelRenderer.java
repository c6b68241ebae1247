/*
 * Draws the level chunk by chunk and marks chunks for rebuilding when the level tells of a
 * change. pick draws the faces near the player in selection mode, each under the five names
 * x, y, z, 0 and face that RubyDung.pick reads back; renderHit marks the targeted face.
 */
package com.mojang.rubydung.level;

import com.mojang.rubydung.HitResult;
import com.mojang.rubydung.Player;

import org.lwjgl.opengl.GL11;

public class LevelRenderer implements LevelListener {
	private static final int CHUNK_SIZE = 16;
	private final Level level;
	private final Chunk[] chunks;
	private final int xChunks, yChunks, zChunks;
	private final Tesselator t = new Tesselator(1000);

	public LevelRenderer(Level level) {
		this.level = level;
		level.addListener(this);
		// Integer division means a side that is not a multiple of 16 leaves its last blocks
		// outside every chunk; width 256 and depth 64 give 16 and 4 chunks.
		xChunks = level.width / CHUNK_SIZE;
		yChunks = level.depth / CHUNK_SIZE;
		zChunks = level.height / CHUNK_SIZE;
		chunks = new Chunk[xChunks * yChunks * zChunks];
		for (int x = 0; x < xChunks; x++) {
			for (int y = 0; y < yChunks; y++) {
				for (int z = 0; z < zChunks; z++) {
					// z varies fastest, and setDirty uses the same index; for example, chunk (1,
					// 2, 3) with xChunks 16 and zChunks 16 sits at (1 + 2 * 16) * 16 + 3 = 531.
					chunks[(x + y * xChunks) * zChunks + z] = new Chunk(level, x * 16, y * 16, z * 16,
							x * 16 + 16, y * 16 + 16, z * 16 + 16);
				}
			}
		}
	}

	public void render(int layer) {
		for (Chunk chunk : chunks) chunk.render(layer);
	}

	public void pick(Player player) {
		// Radius 3 tests a 7x7x7 cube of 343 cells around the player's block.
		int r = 3;
		int px = (int) Math.floor(player.x), py = (int) Math.floor(player.y), pz = (int) Math.floor(player.z);
		// Only face geometry matters in selection mode, so one tile serves for every block.
		Tile any = Tile.tiles[1];
		GL11.glInitNames();
		for (int x = px - r; x <= px + r; x++) {
			GL11.glPushName(x);
			for (int y = py - r; y <= py + r; y++) {
				GL11.glPushName(y);
				for (int z = pz - r; z <= pz + r; z++) {
					GL11.glPushName(z);
					if (level.isSolidTile(x, y, z)) {
						GL11.glPushName(0);
						for (int face = 0; face < 6; face++) {
							// Only faces that can be seen, so a hit never lies inside the ground.
							int nx = x + (face == 4 ? -1 : face == 5 ? 1 : 0);
							int ny = y + (face == 0 ? -1 : face == 1 ? 1 : 0);
							int nz = z + (face == 2 ? -1 : face == 3 ? 1 : 0);
							if (level.isSolidTile(nx, ny, nz)) continue;
							GL11.glPushName(face);
							// Each face is flushed while its own name is pushed, because drawing
							// happens at flush and the hit record takes the names current at that
							// moment.
							t.init();
							any.renderFace(t, x, y, z, face);
							t.flush();
							GL11.glPopName();
						}
						GL11.glPopName();
					}
					GL11.glPopName();
				}
				GL11.glPopName();
			}
			GL11.glPopName();
		}
	}

	public void renderHit(HitResult h) {
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		// Alpha pulses between 0.2 and 0.6 about every 628 ms, and GL_ONE blending adds the face
		// onto what is already drawn.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, (float) Math.sin(System.currentTimeMillis() / 100.0) * 0.2f + 0.4f);
		t.init();
		Tile.tiles[1].renderFace(t, h.x, h.y, h.z, h.face);
		t.flush();
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Block bounds map to chunk indices by division and are clamped to the grid; tileChanged(15,
	 * ...) spans x 14..16, so chunks 0 and 1 rebuild.
	 */
	private void setDirty(int x0, int y0, int z0, int x1, int y1, int z1) {
		for (int x = Math.max(x0 / 16, 0); x <= Math.min(x1 / 16, xChunks - 1); x++) {
			for (int y = Math.max(y0 / 16, 0); y <= Math.min(y1 / 16, yChunks - 1); y++) {
				for (int z = Math.max(z0 / 16, 0); z <= Math.min(z1 / 16, zChunks - 1); z++) {
					chunks[(x + y * xChunks) * zChunks + z].setDirty();
				}
			}
		}
	}

	public void tileChanged(int x, int y, int z) {
		// Neighbour chunks are marked as well, since a tile on a chunk edge changes which faces of
		// the next chunk show.
		setDirty(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
	}

	public void lightColumnChanged(int x0, int z0, int x1, int z1) {
		setDirty(x0 - 1, 0, z0 - 1, x1 + 1, level.depth, z1 + 1);
	}

	public void allChanged() {
		setDirty(0, 0, 0, level.width, level.depth, level.height);
	}
}
