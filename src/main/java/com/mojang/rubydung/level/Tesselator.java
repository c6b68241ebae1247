/*
 * Collects quad vertices, each with an optional texture coordinate and colour, in client-side
 * buffers and draws them as GL_QUADS with vertex arrays on flush. init starts an empty batch;
 * a batch that reaches maxVertices is flushed and the next vertex starts a new one. Without a
 * colour call since init, the current GL colour applies.
 */
package com.mojang.rubydung.level;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class Tesselator {
	private final int maxVertices;
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer texCoordBuffer;
	private final FloatBuffer colorBuffer;
	private int vertices = 0;

	private float u, v;
	private float r, g, b;
	private boolean hasTexture = false;
	private boolean hasColor = false;

	public Tesselator(int maxVertices) {
		// Rounded down to whole quads, so a full batch never splits a quad.
		this.maxVertices = Math.max(4, maxVertices / 4 * 4);
		this.vertexBuffer = BufferUtils.createFloatBuffer(this.maxVertices * 3);
		this.texCoordBuffer = BufferUtils.createFloatBuffer(this.maxVertices * 2);
		this.colorBuffer = BufferUtils.createFloatBuffer(this.maxVertices * 3);
	}

	public void init() {
		clear();
		hasTexture = false;
		hasColor = false;
	}

	public void tex(float u, float v) {
		hasTexture = true;
		this.u = u;
		this.v = v;
	}

	public void color(float r, float g, float b) {
		hasColor = true;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void vertex(float x, float y, float z) {
		vertexBuffer.put(x).put(y).put(z);
		if (hasTexture) {
			texCoordBuffer.put(u).put(v);
		}
		if (hasColor) {
			colorBuffer.put(r).put(g).put(b);
		}
		vertices++;
		if (vertices == maxVertices) {
			flush();
		}
	}

	public void flush() {
		if (vertices > 0) {
			vertexBuffer.flip();
			texCoordBuffer.flip();
			colorBuffer.flip();
			GL11.glVertexPointer(3, 0, vertexBuffer);
			if (hasTexture) {
				GL11.glTexCoordPointer(2, 0, texCoordBuffer);
			}
			if (hasColor) {
				GL11.glColorPointer(3, 0, colorBuffer);
			}
			GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
			if (hasTexture) {
				GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			}
			if (hasColor) {
				GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
			}
			GL11.glDrawArrays(GL11.GL_QUADS, 0, vertices);
			GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		}
		clear();
	}

	private void clear() {
		vertices = 0;
		vertexBuffer.clear();
		texCoordBuffer.clear();
		colorBuffer.clear();
	}
}
