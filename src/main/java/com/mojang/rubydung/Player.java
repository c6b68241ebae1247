/*
 * The player: y is the eye and the top of a box 0.6 wide and 0.9 tall. tick walks with W/A/S/D
 * relative to the view, jumps with Space, falls and collides with the level's blocks. With
 * Sprint/Crouch on, Left Control walks faster and Left Shift slower; with Fly on there is no
 * gravity, Space rises and Left Shift sinks.
 */
package com.mojang.rubydung;

import com.mojang.rubydung.gui.GuiSettings;
import com.mojang.rubydung.level.Level;
import com.mojang.rubydung.phys.AABB;

import java.util.List;

import org.lwjgl.input.Keyboard;

public class Player {
	private Level level;
	public double x, y, z;
	/**
	 * tick copies x, y and z here before moving, so these always hold the position one tick back.
	 */
	public double prevX, prevY, prevZ;
	/**
	 * Velocity in blocks per tick: moveRelative adds walking input to xd and zd, and move zeroes
	 * any component that a block cut short.
	 */
	public double xd, yd, zd;
	/**
	 * xRotation is the pitch, clamped to -90..90 by turn; yRotation is the yaw in degrees, left
	 * unbounded, and moveRelative turns it into a direction.
	 */
	public float xRotation, yRotation;
	public boolean onGround = false;
	/**
	 * The box decides where the player is: move shifts the box and then reads x, y and z back from
	 * it.
	 */
	public AABB boundingBox;

	public Player(Level level) {
		this.level = level;
		setPos(128.0, 65.0, 128.0);
	}

	public void updateLevel(Level level) {
		this.level = level;
	}

	private void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		// The box spans y - 0.9 up to y, so the stored y is its top.
		boundingBox = new AABB(x - 0.3, y - 0.9, z - 0.3, x + 0.3, y, z + 0.3);
	}

	public void turn(float dx, float dy) {
		// Mouse deltas turn the view by 0.15 degrees per unit, so dx = 100 turns the yaw by 15
		// degrees.
		yRotation += dx * 0.15f;
		xRotation -= dy * 0.15f;
		xRotation = Math.max(-90.0f, Math.min(90.0f, xRotation));
	}

	public void tick() {
		prevX = x;
		prevY = y;
		prevZ = z;
		float xa = 0, za = 0;
		if (Keyboard.isKeyDown(Keyboard.KEY_W)) za--;
		if (Keyboard.isKeyDown(Keyboard.KEY_S)) za++;
		if (Keyboard.isKeyDown(Keyboard.KEY_A)) xa--;
		if (Keyboard.isKeyDown(Keyboard.KEY_D)) xa++;
		boolean fly = GuiSettings.isFlyEnabledGlobal();
		// Steering in the air gets a quarter of the ground push, 0.005 against 0.02, while flying
		// always gets the full push.
		float speed = onGround || fly ? 0.02f : 0.005f;
		if (GuiSettings.isSprintCrouchEnabledGlobal()) {
			if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) speed *= 2.0f;
			// Shift only slows walking when not flying, because while flying it sinks; on the
			// ground sprint gives 0.04 and crouch 0.008.
			if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !fly) speed *= 0.4f;
		}
		if (fly) {
			// Zeroing yd every tick stops vertical drift while flying; Shift is checked after
			// Space, so holding both sinks.
			yd = 0;
			if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) yd = 0.2;
			if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) yd = -0.2;
		} else if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && onGround) {
			yd = 0.13;
		}
		moveRelative(xa, za, speed);
		// Gravity is added after the input and before move.
		if (!fly) yd -= 0.005;
		move(xd, yd, zd);
		xd *= 0.91;
		yd *= 0.98;
		zd *= 0.91;
		// On the ground the horizontal drag compounds to 0.91 * 0.8 = 0.728 per tick.
		if (onGround) {
			xd *= 0.8;
			zd *= 0.8;
		}
	}

	private void moveRelative(float xa, float za, float speed) {
		float dist = xa * xa + za * za;
		// With no key held the squared length is 0, so returning here also keeps the division
		// below away from zero.
		if (dist < 0.01f) return;
		// Scales the input to length speed: W+D gives dist 2 and sqrt 1.414, so each axis gets
		// speed / 1.414.
		dist = speed / (float) Math.sqrt(dist);
		xa *= dist;
		za *= dist;
		double sin = Math.sin(Math.toRadians(yRotation));
		double cos = Math.cos(Math.toRadians(yRotation));
		// Rotates the input by the yaw: at yRotation 90, sin is 1 and cos is 0, so W (za = -speed)
		// adds speed to xd.
		xd += xa * cos - za * sin;
		zd += za * cos + xa * sin;
	}

	private void move(double xa, double ya, double za) {
		double yaOrg = ya;
		// The candidate blocks are gathered once, over the box stretched along the whole move.
		List<AABB> cubes = level.getCubes(boundingBox.expand(xa, ya, za));
		// The axes are clipped one at a time (Y, then X, then Z), each against the box already
		// moved on the earlier axes, so a blocked axis stops while the others still slide.
		for (AABB c : cubes) ya = c.clipYCollide(boundingBox, ya);
		boundingBox.move(0, ya, 0);
		for (AABB c : cubes) xa = c.clipXCollide(boundingBox, xa);
		boundingBox.move(xa, 0, 0);
		for (AABB c : cubes) za = c.clipZCollide(boundingBox, za);
		boundingBox.move(0, 0, za);
		// The player is on the ground only when a downward move was cut short.
		onGround = yaOrg != ya && yaOrg < 0;
		// tick passes xd as xa, so a difference here means a wall stopped the move along x.
		if (xa != xd) xd = 0;
		if (ya != yaOrg) yd = 0;
		if (za != zd) zd = 0;
		x = (boundingBox.x0 + boundingBox.x1) / 2.0;
		y = boundingBox.y1;
		z = (boundingBox.z0 + boundingBox.z1) / 2.0;
	}
}
