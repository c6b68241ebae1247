/*
 * Draws a modal inventory screen over the 3D view and turns left clicks into swaps between
 * inventory slots and a stack held on the cursor. render and handleMouseClick each work out the
 * same centred 176x166 panel layout. In it, a 9x3 main grid maps to slots 0–26 and a hotbar row
 * maps to 27–35. A side button toggles a creative tab; while it is open, the held stack is passed
 * to the tab before it renders or handles a click and read back afterwards, so both views act on
 * one cursor stack.
 */
package com.mojang.rubydung.gui;

import static org.lwjgl.opengl.GL11.*;

import com.mojang.rubydung.Textures;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.input.Mouse;

public class GuiInventory {
	private final Inventory inv;
	private GuiCreativeTab creativeTab;

	/**
	 * Static, so both sheets load once when the class is initialized, before any instance is
	 * built, and every GuiInventory shares these texture ids.
	 */
	private static final int GUI_TEX = Textures.loadTexture("/textures/gui/container/inventory.png", GL_NEAREST);
	private static final int TERRAIN_TEX = Textures.loadTexture("/terrain.png", GL_NEAREST);

	private final int screenWidth;
	private final int screenHeight;
	private final int slotSize = 18;
	private final int cols = 9;
	private final int rows = 3;
	private int left;
	private int top;

	// Cursor-held item
	private ItemStack cursorStack = null;
	// Creative tab toggle
	private boolean showCreativeTab = false;
	/**
	 * Maps an item's customIcon name to the texture id loaded for it, so drawItemIcon loads each
	 * name's image only on its first use by this instance.
	 */
	private final Map<String, Integer> blockIconCache = new HashMap<>();
	private final int buttonWidth = 60;
	private final int buttonHeight = 20;
	/**
	 * Fixed in the constructor from left and top; the hover test in renderBlocksButton and the
	 * click test in handleMouseClick both read these bounds.
	 */
	private final int buttonLeft;
	private final int buttonTop;

	public GuiInventory(final Inventory inv, final int screenWidth, final int screenHeight) {
		this.inv = inv;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// compute layout: center a 176x166 panel
		this.left = (screenWidth - 176) / 2;
		// Integer division centres the panel: on an 800x600 screen left = 312 and top = 217.
		this.top = (screenHeight - 166) / 2;

		// Position button to the left of the inventory, near its top
		this.buttonLeft = left - buttonWidth - 10;
		// With left = 312 the button spans x 242 to 302, ending 10 pixels before the panel.
		this.buttonTop = top + 10;

		// Initialize creative tab
		this.creativeTab = new GuiCreativeTab(inv, screenWidth, screenHeight);
	}

	/**
	 * Layers are drawn in a fixed order so later ones sit on top: dimming quad, button, creative
	 * tab, panel, icons, slot outlines, hover highlight, then the held stack. Both matrices are
	 * reset, and depth testing and culling are left enabled whatever their earlier state.
	 */
	public void render() {
		// Disable depth test and culling for GUI rendering
		glDisable(GL_DEPTH_TEST);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		// Top 0 and bottom screenHeight make y grow downward, so the vertices below are screen
		// pixels with a top-left origin.
		glOrtho(0.0, screenWidth, screenHeight, 0.0, -1.0, 1.0);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		// GUIs should draw in screen space - disable face culling so winding doesn't
		// matter
		glDisable(GL_CULL_FACE);
		// Texturing is off so the translucent black quad over the whole screen draws as flat
		// colour, dimming the scene behind it.
		glDisable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glColor4f(0.0f, 0.0f, 0.0f, 0.5f);
		glBegin(GL_QUADS);
		glVertex2f(0.0f, 0.0f);
		glVertex2f(screenWidth, 0.0f);
		glVertex2f(screenWidth, screenHeight);
		glVertex2f(0.0f, screenHeight);
		glEnd();

		// Draw blocks button
		renderBlocksButton();

		// Draw creative tab when open
		if (showCreativeTab) {
			// The tab gets the current held stack, and whatever it holds after rendering is taken
			// back, keeping the two in step.
			creativeTab.setCursorStack(cursorStack);
			creativeTab.render();
			cursorStack = creativeTab.getCursorStack();
		}

		// Draw panel background
		glColor4f(0.2f, 0.2f, 0.2f, 0.9f);
		glBegin(GL_QUADS);
		glVertex2f(left, top);
		glVertex2f(left + 176, top);
		glVertex2f(left + 176, top + 166);
		glVertex2f(left, top + 166);
		glEnd();

		// Draw panel texture untinted
		glEnable(GL_TEXTURE_2D);
		// Colour is reset to opaque white because the current colour tints texture samples; the
		// grey set above would darken the sheet.
		Textures.bind(GUI_TEX);
		glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		glBegin(GL_QUADS);
		// use UVs relative to the sheet so the UI texture maps fully
		float u = 352f / 512f; // 0.6875
		float v = 332f / 512f; // 0.6484375
		glTexCoord2f(0f, 0f);
		glVertex2f(left, top);
		glTexCoord2f(u, 0f);
		glVertex2f(left + 176, top);
		glTexCoord2f(u, v);
		glVertex2f(left + 176, top + 166);
		glTexCoord2f(0f, v);
		glVertex2f(left, top + 166);
		glEnd();

		// grid layout: main inventory occupies 3 rows, hotbar is a separate row
		// below it
		// inv.slots: main inventory is indices [0..27), hotbar [27..36)
		final int gridLeft = left + 8;
		// handleMouseClick repeats these same offsets, so changing one requires changing the
		// other.
		final int gridTopMain = top + 84;

		// hotbar row sits near bottom of panel
		final int gridTopHotbar = top + 142;

		final int mx = Mouse.getX();
		// LWJGL's Mouse reports y from the bottom of the window; subtracting from screenHeight
		// converts it to the y-down space set by glOrtho.
		final int my = screenHeight - Mouse.getY();
		// -1 means no slot is hovered, and the highlight below is then skipped.
		int hoverIndex = -1;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int sx = gridLeft + c * slotSize;
				final int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					// Row-major index: row 1, column 4 gives 1 * 9 + 4 = 13.
					hoverIndex = r * cols + c;
				}
			}
		}
		for (int c = 0; c < cols; c++) {
			final int sx = gridLeft + c * slotSize;
			final int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
				// Hotbar slots follow the 27 main slots, so column 0 is index 27 and column 8 is
				// 35.
				hoverIndex = 27 + c;
			}
		}

		// Draw item icons: enable textures once and bind the terrain sheet
		glEnable(GL_TEXTURE_2D);
		// main inv
		Textures.bind(TERRAIN_TEX);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int idx = r * cols + c;
				final ItemStack stack = inv.get(idx);
				if (stack == null || stack.isEmpty())
					continue;
				// The 1-pixel inset centres a 16-pixel icon inside the 18-pixel slot.
				final int x = gridLeft + c * slotSize + 1;
				final int y = gridTopMain + r * slotSize + 1;
				drawItemIcon(stack.item, x, y, 16);
			}
		}
		// hotbar (single row)
		for (int c = 0; c < cols; c++) {
			final int idx = 27 + c;
			final ItemStack stack = inv.get(idx);
			if (stack == null || stack.isEmpty())
				continue;
			final int x = gridLeft + c * slotSize + 1;
			final int y = gridTopHotbar + 1;
			drawItemIcon(stack.item, x, y, 16);
		}

		// Disable texture sampling for drawing overlays
		glDisable(GL_TEXTURE_2D);

		// slot overlays
		glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
		// Outlines are drawn after the icons with texturing off, so every slot gets a half-alpha
		// border whether filled or not.
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int sx = gridLeft + c * slotSize;
				final int sy = gridTopMain + r * slotSize;
				glBegin(GL_LINE_LOOP);
				glVertex2f(sx, sy);
				glVertex2f(sx + slotSize, sy);
				glVertex2f(sx + slotSize, sy + slotSize);
				glVertex2f(sx, sy + slotSize);
				glEnd();
			}
		}
		for (int c = 0; c < cols; c++) {
			final int sx = gridLeft + c * slotSize;
			final int sy = gridTopHotbar;
			glBegin(GL_LINE_LOOP);
			glVertex2f(sx, sy);
			glVertex2f(sx + slotSize, sy);
			glVertex2f(sx + slotSize, sy + slotSize);
			glVertex2f(sx, sy + slotSize);
			glEnd();
		}

		// hover highlight
		if (hoverIndex >= 0) {
			int sx, sy;
			// Inverts the mapping used for hit testing: 13 gives r = 1, c = 4, and anything from
			// 27 up is a hotbar column.
			if (hoverIndex < 27) {
				final int r = hoverIndex / cols;
				final int c = hoverIndex % cols;
				sx = gridLeft + c * slotSize;
				sy = gridTopMain + r * slotSize;
			} else {
				final int c = hoverIndex - 27;
				sx = gridLeft + c * slotSize;
				sy = gridTopHotbar;
			}
			glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
			glBegin(GL_QUADS);
			glVertex2f(sx, sy);
			glVertex2f(sx + slotSize, sy);
			glVertex2f(sx + slotSize, sy + slotSize);
			glVertex2f(sx, sy + slotSize);
			glEnd();
		}

		// Draw cursor item at mouse position (but not if hovering over creative tab)
		if (cursorStack != null && !cursorStack.isEmpty()) {
			// The held icon is hidden while the pointer is over an open creative tab.
			if (!showCreativeTab || !creativeTab.isMouseOver(mx, my)) {
				glEnable(GL_TEXTURE_2D);
				glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				// Offset by 8 so the 16-pixel icon is centred on the pointer.
				drawItemIcon(cursorStack.item, mx - 8, my - 8, 16);
			}
		}

		glDisable(GL_BLEND);
		// restore depth test
		glEnable(GL_DEPTH_TEST);
		glEnable(GL_CULL_FACE);
	}

	/**
	 * Draws only a coloured rectangle with a border; no label or texture.
	 */
	private void renderBlocksButton() {
		final int mx = Mouse.getX();
		final int my = screenHeight - Mouse.getY();

		// Check if mouse is over button
		final boolean hover = mx >= buttonLeft && mx < buttonLeft + buttonWidth && my >= buttonTop
				&& my < buttonTop + buttonHeight;

		// Draw button background; only the red channel reflects the state
		float brightness = showCreativeTab ? 0.4f : (hover ? 0.3f : 0.25f);
		// Red is 0.4 while the tab is open, 0.3 on hover and 0.25 otherwise; the open state takes
		// precedence over hover.
		glColor4f(brightness, 0.25f, 0.25f, 0.9f);
		glBegin(GL_QUADS);
		glVertex2f(buttonLeft, buttonTop);
		glVertex2f(buttonLeft + buttonWidth, buttonTop);
		glVertex2f(buttonLeft + buttonWidth, buttonTop + buttonHeight);
		glVertex2f(buttonLeft, buttonTop + buttonHeight);
		glEnd();

		// Draw button border
		glColor4f(0.7f, 0.7f, 0.7f, 1.0f);
		glLineWidth(2.0f);
		glBegin(GL_LINE_LOOP);
		glVertex2f(buttonLeft, buttonTop);
		glVertex2f(buttonLeft + buttonWidth, buttonTop);
		glVertex2f(buttonLeft + buttonWidth, buttonTop + buttonHeight);
		glVertex2f(buttonLeft, buttonTop + buttonHeight);
		glEnd();
		// Line width is global GL state, so it goes back to 1 before the slot outlines are drawn.
		glLineWidth(1.0f);
	}

	/**
	 * Expects the terrain sheet to be bound already and to be a 16x16 grid of tiles.
	 */
	private void drawTerrainIcon(final int tileIndex, final int x, final int y, final int size) {
		// terrain grid is 16x16 tiles in UV space
		final float tile = 1.0f / 16.0f;
		// Column comes from the remainder and row from the quotient: index 35 gives column 3 and
		// row 2, so U runs 0.1875 to 0.25 and V runs 0.125 to 0.1875.
		final float minU = (tileIndex % 16) * tile;
		final float maxU = minU + tile;
		final float minV = (tileIndex / 16) * tile;
		final float maxV = minV + tile;

		glBegin(GL_QUADS);
		glTexCoord2f(minU, minV);
		glVertex2f(x, y);
		glTexCoord2f(maxU, minV);
		glVertex2f(x + size, y);
		glTexCoord2f(maxU, maxV);
		glVertex2f(x + size, y + size);
		glTexCoord2f(minU, maxV);
		glVertex2f(x, y + size);
		glEnd();
	}

	/**
	 * Each branch binds its own texture, so callers cannot rely on the terrain sheet still being
	 * bound afterwards.
	 */
	private void drawItemIcon(final Item item, final int x, final int y, final int size) {
		// If item has a custom icon, draw it full texture; otherwise draw the terrain
		// tile
		if (item.customIcon != null) {
			Integer id = blockIconCache.get(item.customIcon);
			if (id == null) {
				// The path comes from the name alone, so items with the same customIcon share one
				// cached texture.
				String path = "/textures/blocks/" + item.customIcon + ".png";
				id = Textures.loadTexture(path, GL_NEAREST);
				blockIconCache.put(item.customIcon, id);
			}
			// bind item icon texture and draw full quad (0..1 UV)
			Textures.bind(id);
			final float minU = 0f, minV = 0f;
			final float maxU = 1f, maxV = 1f;
			glBegin(GL_QUADS);
			glTexCoord2f(minU, minV);
			glVertex2f(x, y);
			glTexCoord2f(maxU, minV);
			glVertex2f(x + size, y);
			glTexCoord2f(maxU, maxV);
			glVertex2f(x + size, y + size);
			glTexCoord2f(minU, maxV);
			glVertex2f(x, y + size);
			glEnd();
		} else {
			// ensure terrain texture is bound for terrain icons
			Textures.bind(TERRAIN_TEX);
			drawTerrainIcon(item.terrainIndex, x, y, size);
		}
	}

	/**
	 * Acts only when the left button is down at the time of the call. The first matching target
	 * handles the click and returns: toggle button, then open creative tab, then main slots, then
	 * hotbar.
	 */
	public void handleMouseClick() {
		final int mx = Mouse.getX();
		final int my = screenHeight - Mouse.getY();

		// Check blocks button click
		if (mx >= buttonLeft && mx < buttonLeft + buttonWidth && my >= buttonTop && my < buttonTop + buttonHeight) {
			// Over the button with the left button up, control falls through to the checks below.
			if (Mouse.isButtonDown(0)) {
				showCreativeTab = !showCreativeTab;
				return;
			}
		}

		// Handle creative tab clicks
		if (showCreativeTab && creativeTab.isMouseOver(mx, my)) {
			creativeTab.handleMouseClick();
			// The tab may have changed the held stack, so it is copied back here.
			cursorStack = creativeTab.getCursorStack();
			return;
		}

		final int gridLeft = left + 8;
		final int gridTopMain = top + 84;
		final int gridTopHotbar = top + 142;

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int sx = gridLeft + c * slotSize;
				final int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					final int idx = r * cols + c;
					final ItemStack slot = inv.get(idx);
					// Left click - swap with cursor
					if (Mouse.isButtonDown(0)) {
						// The slot's stack becomes the held stack and the held one, possibly null,
						// goes into the slot; clicking an empty slot with nothing held stores null
						// there.
						final ItemStack tmp = slot;
						inv.set(idx, cursorStack);
						cursorStack = tmp;
						// Keeps the open tab's copy of the held stack in step with the swap.
						if (showCreativeTab) {
							creativeTab.setCursorStack(cursorStack);
						}
						return;
					}
				}
			}
		}
		// Same swap as above for the hotbar, using indices 27 to 35.
		for (int c = 0; c < cols; c++) {
			final int sx = gridLeft + c * slotSize;
			final int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
				final int idx = 27 + c;
				final ItemStack slot = inv.get(idx);
				if (Mouse.isButtonDown(0)) {
					final ItemStack tmp = slot;
					inv.set(idx, cursorStack);
					cursorStack = tmp;
					if (showCreativeTab) {
						creativeTab.setCursorStack(cursorStack);
					}
					return;
				}
			}
		}
	}

	/**
	 * False for both a null and an empty stack, whereas getCursorStack may return either.
	 */
	public boolean hasCursorStack() {
		return cursorStack != null && !cursorStack.isEmpty();
	}

	public ItemStack getCursorStack() {
		return cursorStack;
	}

	public void setCursorStack(final ItemStack stack) {
		this.cursorStack = stack;
	}
}
