/*
 * Draws a centered 176x166 inventory panel over a dimmed screen and lets the mouse move item
 * stacks between its slots. The panel has a 9x3 main grid mapped to inventory indices 0 to 26 and
 * a hotbar row mapped to 27 to 35. Both render and handleMouseClick work out slot rectangles from
 * the same left, top and slot-size values. A stack picked up by a click is kept in cursorStack,
 * drawn under the pointer by render and reachable through the accessors.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.Textures;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.ItemStack;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class GuiInventory {
	private final Inventory inv;
	/**
	 * Both textures load once, when the class is initialized, and every instance shares them;
	 * nearest filtering avoids blurring when texels are scaled.
	 */
	private final static int GUI_TEX = Textures.loadTexture("/textures/gui/container/inventory.png", GL11.GL_NEAREST);
	private final static int TERRAIN_TEX = Textures.loadTexture("/terrain.png", GL11.GL_NEAREST);
	private final int screenWidth, screenHeight;
	/**
	 * Each slot is 18 pixels square, and icons are drawn 16 pixels wide and inset by 1 pixel so
	 * they sit inside the outline.
	 */
	private final int slotSize = 18;
	private final int cols = 9;
	private final int rows = 3;
	private int left, top;
	private ItemStack cursorStack = null;

	public GuiInventory(Inventory inv, int screenWidth, int screenHeight) {
		this.inv = inv;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Centers the fixed-size panel; on an 854x480 screen, left is 339 and top is 157.
		this.left = (screenWidth - 176) / 2;
		this.top = (screenHeight - 166) / 2;
	}

	public void render() {
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Maps one unit to one pixel with Y growing downward, so the flipped mouse Y below lines
		// up with drawn positions.
		GL11.glOrtho(0, screenWidth, screenHeight, 0, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// Half-transparent black over the whole screen dims whatever was drawn behind the panel.
		GL11.glColor4f(0, 0, 0, 0.5f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0, 0);
		GL11.glVertex2f(screenWidth, 0);
		GL11.glVertex2f(screenWidth, screenHeight);
		GL11.glVertex2f(0, screenHeight);
		GL11.glEnd();

		GL11.glColor4f(0.2f, 0.2f, 0.2f, 0.9f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(left, top);
		GL11.glVertex2f(left + 176, top);
		GL11.glVertex2f(left + 176, top + 166);
		GL11.glVertex2f(left, top + 166);
		GL11.glEnd();

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bind(GUI_TEX);
		GL11.glColor4f(1, 1, 1, 1);
		GL11.glBegin(GL11.GL_QUADS);
		// The panel image fills the top-left 176x166 pixels of a 256-pixel texture, so U ends at
		// 0.6875 and V at about 0.648.
		float u = 176f / 256f;
		float v = 166f / 256f;
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(left, top);
		GL11.glTexCoord2f(u, 0);
		GL11.glVertex2f(left + 176, top);
		GL11.glTexCoord2f(u, v);
		GL11.glVertex2f(left + 176, top + 166);
		GL11.glTexCoord2f(0, v);
		GL11.glVertex2f(left, top + 166);
		GL11.glEnd();

		int gridLeft = left + 8;
		int gridTopMain = top + 84;
		int gridTopHotbar = top + 142;
		int mx = Mouse.getX();
		// LWJGL reports mouse Y from the bottom of the window, so it is flipped to match the
		// top-down projection.
		int my = screenHeight - Mouse.getY();
		// Stays -1 when the pointer is over no slot, which skips the highlight below.
		int hoverIndex = -1;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize)
					hoverIndex = r * cols + c;
			}
		}
		for (int c = 0; c < cols; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize)
				hoverIndex = 27 + c;
		}

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bind(TERRAIN_TEX);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int idx = r * cols + c;
				ItemStack stack = inv.get(idx);
				if (stack != null && !stack.isEmpty()) {
					int x = gridLeft + c * slotSize + 1;
					int y = gridTopMain + r * slotSize + 1;
					drawTerrainIcon(stack.item.terrainIndex, x, y, 16);
				}
			}
		}
		for (int c = 0; c < cols; c++) {
			int idx = 27 + c;
			ItemStack stack = inv.get(idx);
			if (stack != null && !stack.isEmpty()) {
				int x = gridLeft + c * slotSize + 1;
				int y = gridTopHotbar + 1;
				drawTerrainIcon(stack.item.terrainIndex, x, y, 16);
			}
		}
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// Slot outlines are drawn untextured in half-opacity white on top of the icons.
		GL11.glColor4f(1f, 1f, 1f, 0.5f);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTopMain + r * slotSize;
				GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex2f(sx, sy);
				GL11.glVertex2f(sx + slotSize, sy);
				GL11.glVertex2f(sx + slotSize, sy + slotSize);
				GL11.glVertex2f(sx, sy + slotSize);
				GL11.glEnd();
			}
		}
		for (int c = 0; c < cols; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			GL11.glBegin(GL11.GL_LINE_LOOP);
			GL11.glVertex2f(sx, sy);
			GL11.glVertex2f(sx + slotSize, sy);
			GL11.glVertex2f(sx + slotSize, sy + slotSize);
			GL11.glVertex2f(sx, sy + slotSize);
			GL11.glEnd();
		}

		if (hoverIndex >= 0) {
			int sx, sy;
			// Recovers the hovered slot's corner from its index; index 11 gives row 1, column 2.
			if (hoverIndex < 27) {
				int r = hoverIndex / cols;
				int c = hoverIndex % cols;
				sx = gridLeft + c * slotSize;
				sy = gridTopMain + r * slotSize;
			} else {
				int c = hoverIndex - 27;
				sx = gridLeft + c * slotSize;
				sy = gridTopHotbar;
			}
			GL11.glColor4f(1, 1, 1, 0.2f);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(sx, sy);
			GL11.glVertex2f(sx + slotSize, sy);
			GL11.glVertex2f(sx + slotSize, sy + slotSize);
			GL11.glVertex2f(sx, sy + slotSize);
			GL11.glEnd();
		}

		// The held stack is drawn last so it appears above the slots, centered on the pointer by
		// the 8-pixel offset.
		if (cursorStack != null && !cursorStack.isEmpty()) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			Textures.bind(TERRAIN_TEX);
			drawTerrainIcon(cursorStack.item.terrainIndex, mx - 8, my - 8, 16);
		}

		// Restores depth testing and face culling, which render switched off at the start.
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_CULL_FACE);
	}

	/**
	 * Takes a square from the top row of an atlas 16 tiles wide; tile index 3 spans U from 0.1875
	 * to 0.25 and V from 0 to 0.0625.
	 */
	private void drawTerrainIcon(int tileIndex, int x, int y, int size) {
		float tile = 1.0f / 16.0f;
		float minU = tileIndex * tile;
		float maxU = minU + tile;
		float minV = 0f;
		float maxV = minV + tile;
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(minU, minV);
		GL11.glVertex2f(x, y);
		GL11.glTexCoord2f(maxU, minV);
		GL11.glVertex2f(x + size, y);
		GL11.glTexCoord2f(maxU, maxV);
		GL11.glVertex2f(x + size, y + size);
		GL11.glTexCoord2f(minU, maxV);
		GL11.glVertex2f(x, y + size);
		GL11.glEnd();
	}

	/**
	 * While the left button is down, swaps the stack in the slot under the pointer with the cursor
	 * stack, so a click picks up, places or exchanges stacks. Only the first matching slot is
	 * handled, and a press outside both grids changes nothing.
	 */
	public void handleMouseClick() {
		int mx = Mouse.getX();
		int my = screenHeight - Mouse.getY();
		int gridLeft = left + 8;
		int gridTopMain = top + 84;
		int gridTopHotbar = top + 142;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					int idx = r * cols + c;
					ItemStack slot = inv.get(idx);
					if (Mouse.isButtonDown(0)) {
						ItemStack tmp = slot;
						inv.set(idx, cursorStack);
						cursorStack = tmp;
						return;
					}
				}
			}
		}
		for (int c = 0; c < cols; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
				int idx = 27 + c;
				ItemStack slot = inv.get(idx);
				if (Mouse.isButtonDown(0)) {
					ItemStack tmp = slot;
					inv.set(idx, cursorStack);
					cursorStack = tmp;
					return;
				}
			}
		}
	}

	/**
	 * A null cursor stack and an empty one both count as holding nothing.
	 */
	public boolean hasCursorStack() {
		return cursorStack != null && !cursorStack.isEmpty();
	}

	public ItemStack getCursorStack() {
		return cursorStack;
	}

	public void setCursorStack(ItemStack s) {
		this.cursorStack = s;
	}
}
