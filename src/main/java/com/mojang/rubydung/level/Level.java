/*
 * The world: width x height x depth block ids (x over width, z over height, y over depth), 0 being
 * air. A new world is a flat ground whose top layer is grass (id 1) over dirt (3) and stone (15).
 * save writes level.dat and the constructor loads it when present. Every change is told to the
 * LevelListeners. A block is lit when no light blocker stands above it in its column.
 */
package com.mojang.rubydung.level;

import com.mojang.rubydung.phys.AABB;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Level {
	public final int width;
	public final int height;
	public final int depth;
	private byte[] blocks;
	/** Per column, the lowest y that is lit: one above its highest light blocker, 0 for none. */
	private int[] lightDepths;
	private final List<LevelListener> levelListeners = new ArrayList<>();

	public Level(int width, int height, int depth) {
		this.width = width;
		this.height = height;
		this.depth = depth;
		blocks = new byte[width * height * depth];
		lightDepths = new int[width * height];
		if (!load()) generateMap();
	}

	/** Fills the world afresh: ground up to two thirds of the depth, grass on top. */
	public void generateMap() {
		int ground = depth * 2 / 3;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < depth; y++) {
				for (int z = 0; z < height; z++) {
					int id = y > ground ? 0 : y == ground ? 1 : y > ground - 4 ? 3 : 15;
					blocks[(y * height + z) * width + x] = (byte) id;
				}
			}
		}
		calcLightDepths(0, 0, width - 1, height - 1);
		allChanged();
	}

	/** Reads level.dat; false, leaving the world as it was, when it is absent or not of this size. */
	private boolean load() {
		File file = new File("level.dat");
		if (!file.exists()) return false;
		try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
			byte[] data = new byte[blocks.length];
			in.readFully(data);
			if (in.read() != -1) return false;
			blocks = data;
			calcLightDepths(0, 0, width - 1, height - 1);
			allChanged();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void save() {
		try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream("level.dat")))) {
			out.write(blocks);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Recomputes the columns x0..x1, z0..z1 (inclusive) and tells the listeners of each that changed. */
	public void calcLightDepths(int x0, int z0, int x1, int z1) {
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				int old = lightDepths[x + z * width];
				int y = depth - 1;
				while (y >= 0 && !isLightBlocker(x, y, z)) y--;
				lightDepths[x + z * width] = y + 1;
				if (old != y + 1) {
					for (LevelListener l : levelListeners) l.lightColumnChanged(x, z, x, z);
				}
			}
		}
	}

	public void addListener(LevelListener levelListener) {
		levelListeners.add(levelListener);
	}

	public void removeListener(LevelListener levelListener) {
		levelListeners.remove(levelListener);
	}

	private void allChanged() {
		for (LevelListener l : levelListeners) l.allChanged();
	}

	public int getTile(int x, int y, int z) {
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= depth || z >= height) return 0;
		return blocks[(y * height + z) * width + x] & 0xFF;
	}

	public void setTile(int x, int y, int z, int id) {
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= depth || z >= height) return;
		blocks[(y * height + z) * width + x] = (byte) id;
		calcLightDepths(x, z, x, z);
		for (LevelListener l : levelListeners) l.tileChanged(x, y, z);
	}

	public boolean isSolidTile(int x, int y, int z) {
		return getTile(x, y, z) != 0;
	}

	public boolean isLightBlocker(int x, int y, int z) {
		return isSolidTile(x, y, z);
	}

	/** 1 when nothing blocks the light above the block (or it lies outside the world), else 0.8. */
	public float getBrightness(int x, int y, int z) {
		if (x < 0 || z < 0 || x >= width || z >= height) return 1.0f;
		return y >= lightDepths[x + z * width] ? 1.0f : 0.8f;
	}

	/**
	 * The boxes of the solid blocks that overlap the given box. Cells beside or below the world
	 * count as solid, so nothing walks or falls out of it.
	 */
	public List<AABB> getCubes(AABB box) {
		List<AABB> cubes = new ArrayList<>();
		for (int x = (int) Math.floor(box.x0); x < box.x1; x++) {
			for (int y = (int) Math.floor(box.y0); y < box.y1; y++) {
				for (int z = (int) Math.floor(box.z0); z < box.z1; z++) {
					boolean outside = x < 0 || y < 0 || z < 0 || x >= width || z >= height;
					if (outside || isSolidTile(x, y, z)) cubes.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
				}
			}
		}
		return cubes;
	}
}
