/*
 * A box figure that falls and collides with the level's blocks and, unless static, walks about,
 * turning now and then and jumping at random. y is the feet.
 */
package com.mojang.rubydung.character;

import com.mojang.rubydung.level.Level;
import com.mojang.rubydung.phys.AABB;

import java.util.List;
import java.util.Random;

import org.lwjgl.opengl.GL11;

public class Enemy {
	private final Level level;
	private final Random random = new Random();
	private double x, y, z, prevX, prevY, prevZ, xd, yd, zd;
	private AABB boundingBox;
	private boolean onGround = false;
	private boolean isStatic = false;
	private float heading = 0;

	public Enemy(Level level, double x, double y, double z) {
		this.level = level;
		this.x = prevX = x;
		this.y = prevY = y;
		this.z = prevZ = z;
		boundingBox = new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
		// Spawned inside blocks (the settings spawn puts the feet below the player's), it rises
		// a block at a time until free, then falls onto the ground.
		while (!level.getCubes(boundingBox).isEmpty() && boundingBox.y0 < level.depth) {
			boundingBox.move(0, 1, 0);
		}
		// prevY is set together with y, so the first interpolated frame doesn't sweep up from the
		// spawn height.
		this.y = prevY = boundingBox.y0;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public void tick() {
		prevX = x;
		prevY = y;
		prevZ = z;
		if (!isStatic) {
			// About one tick in 40 the heading turns by up to ±1 radian; Math.cos and Math.sin
			// read heading in radians.
			if (random.nextInt(40) == 0) heading += (random.nextFloat() - 0.5f) * 2.0f;
			// A jump starts on about one grounded tick in 100.
			if (onGround && random.nextInt(100) == 0) yd = 0.13;
			// The walking push is 0.01 per tick on the ground and 0.003 in the air.
			xd += Math.cos(heading) * (onGround ? 0.01 : 0.003);
			zd += Math.sin(heading) * (onGround ? 0.01 : 0.003);
		}
		// Gravity applies even to a static enemy, so it still falls and lands.
		yd -= 0.005;
		double xa = xd, ya = yd, za = zd;
		List<AABB> cubes = level.getCubes(boundingBox.expand(xa, ya, za));
		// Each axis is clipped against the box already moved on the earlier axes, Y first, then X,
		// then Z.
		for (AABB c : cubes) ya = c.clipYCollide(boundingBox, ya);
		boundingBox.move(0, ya, 0);
		for (AABB c : cubes) xa = c.clipXCollide(boundingBox, xa);
		boundingBox.move(xa, 0, 0);
		for (AABB c : cubes) za = c.clipZCollide(boundingBox, za);
		boundingBox.move(0, 0, za);
		// yd still holds the velocity from before clipping, so the enemy is on the ground when a
		// downward move was cut short.
		onGround = ya != yd && yd < 0;
		if (ya != yd) yd = 0;
		// The new velocity comes from the clipped move, so a blocked axis drops to 0 on its own.
		xd = xa * 0.8;
		zd = za * 0.8;
		yd *= 0.98;
		x = (boundingBox.x0 + boundingBox.x1) / 2.0;
		// y comes from the bottom of the box, so it stays at the feet.
		y = boundingBox.y0;
		z = (boundingBox.z0 + boundingBox.z1) / 2.0;
	}

	public void render(float partialTicks) {
		// Blends the last two tick positions: with prevX 10, x 10.4 and partialTicks 0.25, rx is
		// 10.1.
		double rx = prevX + (x - prevX) * partialTicks;
		double ry = prevY + (y - prevY) * partialTicks;
		double rz = prevZ + (z - prevZ) * partialTicks;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_CULL_FACE);
		// The body is 0.6 wide, 1.2 tall and 0.4 deep; the head is a 0.5 cube on top of it,
		// reaching up to 1.7.
		drawBox(rx - 0.3, ry, rz - 0.2, rx + 0.3, ry + 1.2, rz + 0.2, 0.2f, 0.6f, 0.2f);
		drawBox(rx - 0.25, ry + 1.2, rz - 0.25, rx + 0.25, ry + 1.7, rz + 0.25, 0.9f, 0.7f, 0.5f);
		// Colour goes back to white so that later drawing isn't tinted by the head colour.
		GL11.glColor3f(1.0f, 1.0f, 1.0f);
		GL11.glEnable(GL11.GL_CULL_FACE);
	}

	/**
	 * Shades by axis: the top and bottom faces get the full colour, the z faces 0.8 of it and the
	 * x faces 0.6.
	 */
	private static void drawBox(double x0, double y0, double z0, double x1, double y1, double z1, float r, float g, float b) {
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor3f(r, g, b);
		GL11.glVertex3d(x0, y1, z0); GL11.glVertex3d(x0, y1, z1); GL11.glVertex3d(x1, y1, z1); GL11.glVertex3d(x1, y1, z0);
		GL11.glVertex3d(x0, y0, z0); GL11.glVertex3d(x1, y0, z0); GL11.glVertex3d(x1, y0, z1); GL11.glVertex3d(x0, y0, z1);
		GL11.glColor3f(r * 0.8f, g * 0.8f, b * 0.8f);
		GL11.glVertex3d(x0, y0, z0); GL11.glVertex3d(x0, y1, z0); GL11.glVertex3d(x1, y1, z0); GL11.glVertex3d(x1, y0, z0);
		GL11.glVertex3d(x0, y0, z1); GL11.glVertex3d(x1, y0, z1); GL11.glVertex3d(x1, y1, z1); GL11.glVertex3d(x0, y1, z1);
		GL11.glColor3f(r * 0.6f, g * 0.6f, b * 0.6f);
		GL11.glVertex3d(x0, y0, z0); GL11.glVertex3d(x0, y0, z1); GL11.glVertex3d(x0, y1, z1); GL11.glVertex3d(x0, y1, z0);
		GL11.glVertex3d(x1, y0, z0); GL11.glVertex3d(x1, y1, z0); GL11.glVertex3d(x1, y1, z1); GL11.glVertex3d(x1, y0, z1);
		GL11.glEnd();
	}
}
