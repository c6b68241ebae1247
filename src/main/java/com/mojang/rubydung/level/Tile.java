/*
 * A kind of block, indexed by its id in tiles. Each is drawn from one 16x16 tile of /terrain.png:
 * faces that see the sky go into layer 0 and shaded faces into layer 1. Faces are numbered
 * 0/1 = -y/+y, 2/3 = -z/+z, 4/5 = -x/+x.
 */
package com.mojang.rubydung.level;

public class Tile {
	public static final Tile[] tiles = new Tile[256];
	/** Neighbour steps and colour shades of the faces 0-5. */
	private static final int[][] STEPS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
	private static final float[] SHADES = {1.0f, 1.0f, 0.8f, 0.8f, 0.6f, 0.6f};

	static {
		for (int id = 1; id <= 71; id++) {
			// The atlas tile is the id, the terrainIndex its inventory item draws.
			if (id != 16 && id != 31) new Tile(id, id);
		}
	}

	public final int id;
	private final int tex;

	protected Tile(int id, int tex) {
		tiles[id] = this;
		this.id = id;
		this.tex = tex;
	}

	public void render(Tesselator t, Level level, int layer, int x, int y, int z) {
		for (int face = 0; face < 6; face++) {
			int[] s = STEPS[face];
			if (level.isSolidTile(x + s[0], y + s[1], z + s[2])) continue;
			float br = level.getBrightness(x + s[0], y + s[1], z + s[2]);
			if ((br == 1.0f) != (layer == 0)) continue;
			float c = br * SHADES[face];
			t.color(c, c, c);
			renderFace(t, x, y, z, face);
		}
	}

	/** Draws the unit cube at the origin, all six faces, for the hotbar. */
	public void renderPreview(Tesselator t) {
		for (int face = 0; face < 6; face++) {
			t.color(SHADES[face], SHADES[face], SHADES[face]);
			renderFace(t, 0, 0, 0, face);
		}
	}

	/** One face of the block at (x, y, z), wound counter-clockwise seen from outside. */
	public void renderFace(Tesselator t, int x, int y, int z, int face) {
		float u0 = (tex % 16) / 16.0f, u1 = u0 + 1 / 16.0f;
		float v0 = (tex / 16) / 16.0f, v1 = v0 + 1 / 16.0f;
		float x0 = x, x1 = x + 1, y0 = y, y1 = y + 1, z0 = z, z1 = z + 1;
		switch (face) {
			case 0:
				t.tex(u0, v1); t.vertex(x0, y0, z1); t.tex(u0, v0); t.vertex(x0, y0, z0);
				t.tex(u1, v0); t.vertex(x1, y0, z0); t.tex(u1, v1); t.vertex(x1, y0, z1);
				break;
			case 1:
				t.tex(u1, v1); t.vertex(x1, y1, z1); t.tex(u1, v0); t.vertex(x1, y1, z0);
				t.tex(u0, v0); t.vertex(x0, y1, z0); t.tex(u0, v1); t.vertex(x0, y1, z1);
				break;
			case 2:
				t.tex(u1, v0); t.vertex(x0, y1, z0); t.tex(u0, v0); t.vertex(x1, y1, z0);
				t.tex(u0, v1); t.vertex(x1, y0, z0); t.tex(u1, v1); t.vertex(x0, y0, z0);
				break;
			case 3:
				t.tex(u0, v0); t.vertex(x0, y1, z1); t.tex(u0, v1); t.vertex(x0, y0, z1);
				t.tex(u1, v1); t.vertex(x1, y0, z1); t.tex(u1, v0); t.vertex(x1, y1, z1);
				break;
			case 4:
				t.tex(u1, v0); t.vertex(x0, y1, z1); t.tex(u0, v0); t.vertex(x0, y1, z0);
				t.tex(u0, v1); t.vertex(x0, y0, z0); t.tex(u1, v1); t.vertex(x0, y0, z1);
				break;
			default:
				t.tex(u0, v1); t.vertex(x1, y0, z1); t.tex(u1, v1); t.vertex(x1, y0, z0);
				t.tex(u1, v0); t.vertex(x1, y1, z0); t.tex(u0, v0); t.vertex(x1, y1, z1);
				break;
		}
	}
}
