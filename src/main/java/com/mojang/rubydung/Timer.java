/*
 * Fixed-rate game clock. advanceTime measures the real time since its last call and turns it into
 * whole ticks to run this frame and the fraction partialTicks reached into the next tick.
 */
package com.mojang.rubydung;

public class Timer {
	private static final long MAX_NS_PER_UPDATE = 1000000000L;
	private static final int MAX_TICKS_PER_UPDATE = 100;
	private final float ticksPerSecond;
	private long lastTime = System.nanoTime();
	public int ticks;
	public float partialTicks;
	private float passedTime;

	public Timer(float ticksPerSecond) {
		this.ticksPerSecond = ticksPerSecond;
	}

	public void advanceTime() {
		long now = System.nanoTime();
		long passedNs = Math.max(0L, Math.min(now - lastTime, MAX_NS_PER_UPDATE));
		lastTime = now;
		passedTime += passedNs * ticksPerSecond / 1.0E9f;
		ticks = Math.min((int) passedTime, MAX_TICKS_PER_UPDATE);
		passedTime -= (int) passedTime;
		partialTicks = passedTime;
	}
}
