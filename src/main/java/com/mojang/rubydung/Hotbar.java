/*
 * Draws the hotbar at the bottom centre of the screen in three passes: a background sprite, a
 * highlight over the selected slot, and a small rotated 3D preview of each non-null tile in its
 * slot. Every size is a base pixel constant multiplied by the integer scale. height(scale) returns
 * the same bar-plus-margin height that render uses, so callers can reserve that space.
 */
package com.mojang.rubydung;

import com.mojang.rubydung.level.Chunk;
import com.mojang.rubydung.level.Tesselator;
import com.mojang.rubydung.level.Tile;

import org.lwjgl.opengl.GL11;

/**
 * Bottom-center inventory bar.
 *
 * 2D UI
 */
public class Hotbar {
	private static final int BG_WIDTH = 105;
	private static final int BG_HEIGHT = 30;
	private static final int SLOT_SIZE = 24;
	private static final int SLOT_PITCH = 25;
	private static final int SLOT_X = 3;
	private static final int SLOT_Y = 3;
	private static final int BOTTOM_MARGIN = 3;

	private static final float CUBE_TILT = 30f;
	private static final float CUBE_SPIN = 45f;
	private static final float CUBE_FILL = 0.5f;

	private final int bgTexture;
	private final int selectionTexture;
	private final Tesselator t = new Tesselator(1024);

	public Hotbar() {
		bgTexture = Textures.loadUiTexture("/hotbar_bg.png", GL11.GL_NEAREST);
		selectionTexture = Textures.loadUiTexture("/hotbar_selection.png", GL11.GL_NEAREST);
	}

	public static int height(int scale) {
		return (BG_HEIGHT + BOTTOM_MARGIN) * scale;
	}

	public void render(Tile[] slots, int selected, int screenWidth, int screenHeight, int scale) {
		int barWidth = BG_WIDTH * scale;
		int barHeight = BG_HEIGHT * scale;
		// With scale 2 on an 800-pixel-wide screen the bar is 210 wide, so barX = 295.
		int barX = (screenWidth - barWidth) / 2;
		int barY = screenHeight - barHeight - BOTTOM_MARGIN * scale;

		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		Textures.bind(bgTexture);
		drawSprite(barX, barY, barWidth, barHeight);

		// An out-of-range selection, such as -1, skips the highlight but still draws the items.
		if (selected >= 0 && selected < slots.length) {
			Textures.bind(selectionTexture);
			drawSprite(slotX(barX, selected, scale), barY + SLOT_Y * scale, SLOT_SIZE * scale, SLOT_SIZE * scale);
		}

		Textures.bind(Chunk.texture);
		// Culling is on only while the cubes are drawn, hiding their back faces, and is switched
		// off again before returning.
		GL11.glEnable(GL11.GL_CULL_FACE);
		// Cubes span half the slot: at scale 2 a 48-pixel slot holds a 24-unit cube.
		float slotPixels = SLOT_SIZE * scale;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) continue;
			float cx = slotX(barX, i, scale) + slotPixels * 0.5f;
			float cy = barY + SLOT_Y * scale + slotPixels * 0.5f;
			drawCube(slots[i], cx, cy, slotPixels * CUBE_FILL);
		}
		GL11.glDisable(GL11.GL_CULL_FACE);
	}
	
	private static int slotX(int barX, int slot, int scale) {
		// Slot 2 at scale 2 starts (3 + 50) * 2 = 106 pixels right of barX.
		return barX + (SLOT_X + SLOT_PITCH * slot) * scale;
	}

	private void drawSprite(float x, float y, float w, float h) {
		t.init();
		// top-left
		t.tex(0, 0); t.vertex(x, y, 0);
		// bottom-left
		t.tex(0, 1); t.vertex(x, y + h, 0);
		// bottom-right
		t.tex(1, 1); t.vertex(x + w, y + h, 0);
		// top-right
		t.tex(1, 0); t.vertex(x + w, y, 0);
		t.flush();
	}
	
	private void drawCube(Tile tile, float cx, float cy, float size) {
		GL11.glPushMatrix();
		GL11.glTranslatef(cx, cy, 0);
		// GL applies these transforms to the vertices in reverse order. The unit cube is first
		// centred on the origin, then spun, then tilted, then scaled to size with y negated to
		// match the screen's downward y, and finally moved to the slot centre.
		GL11.glScalef(size, -size, size);
		GL11.glRotatef(CUBE_TILT, 1, 0, 0);
		GL11.glRotatef(CUBE_SPIN, 0, 1, 0);
		GL11.glTranslatef(-0.5f, -0.5f, -0.5f);
		
		t.init();
		tile.renderPreview(t);
		t.flush();
		
		GL11.glPopMatrix();
	}
}
