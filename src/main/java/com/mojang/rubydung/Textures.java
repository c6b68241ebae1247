/*
 * Loads images from the classpath and uploads them as OpenGL 2D textures, keeping one id per
 * resource name in a cache shared by the atlas and UI loaders. Both paths read the image, reorder
 * its channels so the bytes reach GL as RGBA, create and bind a texture name, and then upload. The
 * atlas path builds its own mip chain by 2x2 averaging; the UI path uploads one clamped level.
 * bind skips the GL call when the id matches the last one bound through it, so a texture bound
 * directly through GL leaves that record stale.
 */
package com.mojang.rubydung;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class Textures {
	/**
	 * Shared by loadTexture and loadUiTexture, so a name first loaded by one returns that same
	 * texture from the other, with the filter settings it was first created with.
	 */
	private static HashMap<String, Integer> idMap = new HashMap<String, Integer>();
	/**
	 * Starting value for the last-bound id, so the first bind call reaches GL.
	 */
	private static int lastId = -9999999;
	
	/** Tiles per side of the square atlas grid. */
	private static final int ATLAS_TILES = 16;

	/** Loads an atlas texture with a mipmap chain that stops once a tile is one pixel across. */
	public static int loadTexture(String resourceName, int mode) {
		Integer cached = idMap.get(resourceName);
		if(cached != null) {
			return cached.intValue();
		}
		
		BufferedImage img = readImage(resourceName);
        int w = img.getWidth();
        int h = img.getHeight();

        int[] pixels = toRgbaOrder(img);

        int id = genTexture();
        // The requested mode stays the magnification filter; minification uses the matching filter
        // plus linear blending between mip levels.
        int minFilter = mode == GL11.GL_LINEAR ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_NEAREST_MIPMAP_LINEAR;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, mode);

        int maxLevel = uploadMipChain(pixels, w, h);
        // Capping the maximum level at the last uploaded level keeps the texture complete, since
        // GL otherwise expects levels all the way down to 1x1.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_BASE_LEVEL, 0);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, maxLevel);

        idMap.put(resourceName, Integer.valueOf(id));

        return id;
	}

	/** Loads a non-atlas UI texture as a single clamped level without mipmaps, cached by resource name. */
	public static int loadUiTexture(String resourceName, int mode) {
		Integer cached = idMap.get(resourceName);
		if (cached != null) {
			return cached.intValue();
		}

		int id = uploadTexture(readImage(resourceName), mode);
		idMap.put(resourceName, Integer.valueOf(id));
		return id;
	}

	private static BufferedImage readImage(String resourceName) {
		InputStream in = Textures.class.getResourceAsStream(resourceName);
		if (in == null) {
			throw new RuntimeException("missing texture: " + resourceName);
		}
		try {
			return ImageIO.read(in);
		} catch (IOException e) {
			throw new RuntimeException("!!");
		} finally {
			// The stream is closed whether the read succeeds or throws.
			try { in.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Uploads a single-level, clamped, non-repeat 2D texture.
	 */
	public static int uploadTexture(BufferedImage img, int mode) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] pixels = toRgbaOrder(img);

		int id = genTexture();
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, mode);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, mode);
		// Clamping stops sampling at the edges from wrapping round to the opposite side of the
		// image.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

		ByteBuffer buffer = BufferUtils.createByteBuffer(w * h * 4);
		buffer.asIntBuffer().put(pixels);
		buffer.position(0).limit(w * h * 4);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		return id;
	}

	private static int genTexture() {
		IntBuffer ib = BufferUtils.createIntBuffer(1);
		GL11.glGenTextures(ib);
		int id = ib.get(0);
		// Binding here makes the caller's following glTexParameteri and glTexImage2D calls apply
		// to the new texture.
		bind(id);
		return id;
	}

	/** Repacks the image's ARGB pixels as ABGR ints, which a native little-endian buffer stores as R,G,B,A bytes. */
	private static int[] toRgbaOrder(BufferedImage img) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] pixels = new int[w * h];
		img.getRGB(0, 0, w, h, pixels, 0, w);

		for(int i = 0; i < pixels.length; i++) {
            int a = (pixels[i] >> 24) & 0xFF;
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = (pixels[i]) & 0xFF;
            // Red and blue swap places: opaque red 0xFFFF0000 becomes 0xFF0000FF.
            pixels[i] = (a << 24) | (b << 16) | (g << 8) | r;
        }
		return pixels;
	}

	/** Uploads mip levels until a tile is one pixel across or the image is one pixel wide or tall; returns the last level. */
	private static int uploadMipChain(int[] pixels, int w, int h) {
		// For a 256x256 atlas, tiles are 16 pixels wide and halve four times to reach 1. Levels 0
		// to 4 (256 down to 16 pixels) are therefore uploaded, and 4 is returned.
		int tileSize = Math.min(w, h) / ATLAS_TILES;
		int safeLevels = 0;
		while(tileSize > 1) {
			tileSize >>= 1;
			safeLevels++;
		}

		// Sized for level 0 and reused for every level; each smaller level overwrites the start of
		// the buffer, and the limit exposes only that level's bytes.
		ByteBuffer buffer = BufferUtils.createByteBuffer(w * h * 4);
		IntBuffer view = buffer.asIntBuffer();

		int level= 0;
		while(true) {
			view.clear();
			view.put(pixels, 0, w * h);
			buffer.position(0).limit(w * h * 4);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, level, GL11.GL_RGBA, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

			if(level == safeLevels || w == 1 || h == 1) {
				break;
			}

			pixels = downsample(pixels, w, h);
			w >>= 1;
			h >>= 1;
			level++;
		}
		return level;
	}

	/** Halves @p src (width @p w, packed RGBA), averaging each 2x2 block per channel. */
	private static int[] downsample(int[] src, int w, int h) {
		// Odd sizes drop the last column or row: a 5-wide image becomes 2 wide, and column 4 is
		// ignored.
		int nw = w >> 1;
		int nh = h >> 1;
		int[] dst = new int[nw * nh];

		for(int y = 0; y < nh; y++) {
			int row0 = (y << 1) * w;
			int row1 = row0 + w;
			int out = y * nw;
			for(int x = 0; x < nw; x++) {
				int i = x << 1;
				dst[out + x] = average(src[row0 + i], src[row0 + i + 1], src[row1 + i], src[row1 + i + 1]);
			}
		}
		return dst;
	}

	/** Per-byte average of four RGBA pixels, rounding to nearest. */
	private static int average(int a, int b, int c, int d) {
		int result = 0;
		for(int shift = 0; shift < 32; shift += 8) {
			int sum = ((a >>> shift) & 0xFF) + ((b >>> shift) & 0xFF) + ((c >>> shift) & 0xFF) + ((d >>> shift) & 0xFF);
			// Adding 2 before dividing by 4 rounds halves up: sums of 6 and 7 both give 2.
			result |= (((sum + 2) >> 2) << shift);
		}
		return result;
	}
	
	/** Deletes every loaded texture and forgets it, so a later load creates it afresh. */
	public static void cleanup() {
		for (Integer id : idMap.values()) {
			GL11.glDeleteTextures(id.intValue());
		}
		idMap.clear();
		lastId = -9999999;
	}

	public static void bind(int id) {
		if(id != lastId) {
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
			lastId = id;
		}
	}
}
