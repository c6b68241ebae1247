/*
 * Axis-aligned box used for the collisions of the player and enemies with the level's blocks.
 * The clip methods shorten a move along one axis so the moving box stops at this one.
 */
package com.mojang.rubydung.phys;

public class AABB {
	private final double epsilon = 0.0;
	public double x0, y0, z0;
	public double x1, y1, z1;

	public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
		this.x0 = x0;
		this.y0 = y0;
		this.z0 = z0;
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
	}

	/** The box stretched by a move, so it covers every block the move could touch. */
	public AABB expand(double xa, double ya, double za) {
		return new AABB(xa < 0 ? x0 + xa : x0, ya < 0 ? y0 + ya : y0, za < 0 ? z0 + za : z0,
				xa > 0 ? x1 + xa : x1, ya > 0 ? y1 + ya : y1, za > 0 ? z1 + za : z1);
	}

	public double clipXCollide(AABB c, double xa) {
		if (c.y1 <= y0 || c.y0 >= y1 || c.z1 <= z0 || c.z0 >= z1) return xa;
		if (xa > 0 && c.x1 <= x0) xa = Math.min(xa, x0 - c.x1 - epsilon);
		if (xa < 0 && c.x0 >= x1) xa = Math.max(xa, x1 - c.x0 + epsilon);
		return xa;
	}

	public double clipYCollide(AABB c, double ya) {
		if (c.x1 <= x0 || c.x0 >= x1 || c.z1 <= z0 || c.z0 >= z1) return ya;
		if (ya > 0 && c.y1 <= y0) ya = Math.min(ya, y0 - c.y1 - epsilon);
		if (ya < 0 && c.y0 >= y1) ya = Math.max(ya, y1 - c.y0 + epsilon);
		return ya;
	}

	public double clipZCollide(AABB c, double za) {
		if (c.x1 <= x0 || c.x0 >= x1 || c.y1 <= y0 || c.y0 >= y1) return za;
		if (za > 0 && c.z1 <= z0) za = Math.min(za, z0 - c.z1 - epsilon);
		if (za < 0 && c.z0 >= z1) za = Math.max(za, z1 - c.z0 + epsilon);
		return za;
	}

	public void move(double xa, double ya, double za) {
		x0 += xa; y0 += ya; z0 += za;
		x1 += xa; y1 += ya; z1 += za;
	}
}
