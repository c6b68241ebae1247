/*
 * Renders ASCII characters 32 to 126 with OpenGL from a glyph atlas that the constructor paints
 * once with Java2D and uploads as a texture. The constructor picks the largest font size whose
 * glyphs fit a 32-pixel cell. It draws each character into the cell given by its code (column =
 * code % 16, row = code / 16) and records the character's pixel advance. draw then emits one
 * textured quad per character from those same cells, and width sums the same advances, so measured
 * text and drawn text agree. Characters outside the range take the space's advance and draw
 * nothing.
 */
package com.mojang.rubydung;

import com.mojang.rubydung.level.Tesselator;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.lwjgl.opengl.GL11;

/** 
 * Bitmap font (2D): single glyph atlas at fixed cell size, advance per glyph.
 * drawString, getStringWidth and getStringHeight serve the panels and the overlay: at scale 1 a
 * 32-pixel cell is drawn SCALE_ONE_PIXELS high, in screen pixels whatever projection is current.
 */
public class TextRenderer {
	private static final int COLUMNS = 16;
	private static final int CELL = 32;
	private static final int ATLAS = COLUMNS * CELL;
	private static final int FIRST_CHAR = 32;
	private static final int LAST_CHAR = 126;
	
	private static final int MAX_VERTICES = 4096;
	private static final float SCALE_ONE_PIXELS = 12f;

	private final int texture;
	/**
	 * Indexed directly by character code; entries below 32 are never read, because width and draw
	 * map out-of-range characters to the space.
	 */
	private final int[] advance = new int[LAST_CHAR + 1];
	private final int lineHeight;
	
	private final Tesselator t = new Tesselator(MAX_VERTICES);

	/** System Monospaced, bold. */
	public TextRenderer() {
		this("Monospaced", java.awt.Font.BOLD);
	}

	public TextRenderer(String family, int style) {
		BufferedImage img = new BufferedImage(ATLAS, ATLAS, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);

		java.awt.Font awtFont = largestFontFitting(g, family, style);
		g.setFont(awtFont);
		FontMetrics fm = g.getFontMetrics();
		this.lineHeight = fm.getHeight();

		for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
			int col = c % COLUMNS;
			int row = c / COLUMNS;
			// The y argument is the baseline, so adding the ascent lines the glyph's ascent up
			// with the cell's top edge.
			g.drawString(String.valueOf((char) c), col * CELL, row * CELL + fm.getAscent());
			advance[c] = fm.charWidth((char) c);
		}
		g.dispose();

		this.texture = Textures.uploadTexture(img, GL11.GL_NEAREST);
	}

	/**
	 * The largest pixel size whose line height and widest glyph fit one atlas cell, so glyphs don't overflow their cell
	 * into the neighbour while drawing. Falls back to size 8 if none fits.
	 */
	private static java.awt.Font largestFontFitting(Graphics2D g, String family, int style) {
		// Tries sizes 32 down to 7 and returns the first that fits, so the first match is the
		// largest.
		for (int size = CELL; size > 6; size--) {
			java.awt.Font candidate = new java.awt.Font(family, style, size);
			FontMetrics fm = g.getFontMetrics(candidate);
			if (fm.getHeight() > CELL) continue;
			int widest = 0;
			for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
				widest = Math.max(widest, fm.charWidth((char) c));
			}
			if (widest <= CELL) return candidate;
		}
		return new java.awt.Font(family, style, 8);
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int width(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			w += advance[c >= FIRST_CHAR && c <= LAST_CHAR ? c : ' '];
		}
		return w;
	}

	public void drawWithShadow(String s, float x, float y) {
		// The dark copy is drawn first, offset one unit down and right, so the white pass is drawn
		// over it.
		GL11.glColor4f(0.15f, 0.15f, 0.15f, 1.0f);
		draw(s, x + 1, y + 1);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		draw(s, x, y);
	}

	public void draw(String s, float x, float y) {
		Textures.bind(texture);
		t.init();
		float cx = x;
		
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			
			if (c < FIRST_CHAR || c > LAST_CHAR) {
				cx += advance[FIRST_CHAR];
				continue;
			}
			int col = c % COLUMNS;
			int row = c / COLUMNS;
			
			// For 'A' (65): column 1, row 4, giving u from 0.0625 to 0.125 and v from 0.25 to
			// 0.28125.
			float u0 = col * CELL / (float) ATLAS;
			float v0 = row * CELL / (float) ATLAS;
			float u1 = u0 + CELL / (float) ATLAS;
			float v1 = v0 + CELL / (float) ATLAS;
			
			t.tex(u0, v0); t.vertex(cx, y, 0);
			t.tex(u0, v1); t.vertex(cx, y + CELL, 0);
			t.tex(u1, v1); t.vertex(cx + CELL, y + CELL, 0);
			t.tex(u1, v0); t.vertex(cx + CELL, y, 0);
			
			// The quad is always a full cell wide, but the pen moves only by the glyph's advance,
			// so neighbouring quads overlap.
			cx += advance[c];
		}
		t.flush();
	}

	private static float factor(float scale) {
		return scale * SCALE_ONE_PIXELS / CELL;
	}

	public int getStringWidth(String s, float scale) {
		int w = 0;
		for (String line : s.split("\n", -1)) {
			w = Math.max(w, width(line));
		}
		return Math.round(w * factor(scale));
	}

	public int getStringHeight(String s, float scale) {
		return Math.round(s.split("\n", -1).length * lineHeight * factor(scale));
	}

	/**
	 * Draws s in colour (r, g, b) with its top-left corner at screen pixel (x, y), y counted down
	 * from the top of the window; a newline starts a further line. The GL state it changes is put
	 * back before it returns.
	 */
	public void drawString(String s, float x, float y, float scale, float r, float g, float b) {
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_COLOR_BUFFER_BIT);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glOrtho(0.0, org.lwjgl.opengl.Display.getWidth(), org.lwjgl.opengl.Display.getHeight(), 0.0, -1.0, 1.0);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glTranslatef(x, y, 0);
		GL11.glScalef(factor(scale), factor(scale), 1);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_FOG);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(r, g, b, 1.0f);
		String[] lines = s.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			draw(lines[i], 0, i * lineHeight);
		}
		GL11.glPopMatrix();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPopMatrix();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPopAttrib();
	}
}
