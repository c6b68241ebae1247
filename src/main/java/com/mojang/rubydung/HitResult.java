/*
 * The block face under the crosshair, built by RubyDung.pick from the selection names x, y, z, o
 * and face (0/1 = -y/+y, 2/3 = -z/+z, 4/5 = -x/+x).
 */
package com.mojang.rubydung;

public class HitResult {
	public int x;
	public int y;
	public int z;
	public int o;
	public int face;

	public HitResult(int x, int y, int z, int o, int face) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.o = o;
		this.face = face;
	}
}
