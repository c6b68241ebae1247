/*
 * Draws a modal inventory screen over the game view and routes left clicks to its slots, side
 * buttons and an optional creative panel. render sets a pixel-sized orthographic projection and
 * dims the screen. It then paints the side buttons, the creative panel when shown, the delete
 * button, the 176×166 panel, item icons, grid lines, a hover tint and the carried stack.
 * handleMouseClick tests the same rectangles in a fixed priority order and stops at the first one
 * that takes the click. The carried stack lives in cursorStack and is copied to and from the
 * creative panel while that panel is shown, so both sides see the same item.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.Textures;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class GuiInventory {
	/**
	 * Inventory read and written by slot index: 0–26 are the three main rows, 27–35 the hotbar
	 * row.
	 */
	private final Inventory inv;
	/**
	 * Built once in the constructor with the same screen size, and drawn or clicked only while
	 * showCreativeTab is true.
	 */
	private GuiCreativeTab creativeTab;
	/**
	 * Static, so these texture ids are loaded once when the class is initialized and shared by
	 * every instance.
	 */
	private static final int GUI_TEX =
			Textures.loadTexture("/textures/gui/container/inventory.png", GL11.GL_NEAREST);
	private static final int TERRAIN_TEX =
			Textures.loadTexture("/terrain.png", GL11.GL_NEAREST);
	/**
	 * Fixed at construction; used for the projection and for flipping the mouse Y coordinate in
	 * every method.
	 */
	private final int screenWidth, screenHeight;
	/**
	 * Pitch of one slot in pixels; icons are 16 px and drawn 1 px inside each slot.
	 */
	private final int slotSize = 18;
	private final int cols = 9;
	private final int rows = 3;
	/**
	 * Top-left of the centered 176×166 panel; for an 854×480 screen, left = (854-176)/2 = 339 and
	 * top = (480-166)/2 = 157.
	 */
	private int left, top;
	/**
	 * Stack carried by the mouse; null and an empty stack both mean nothing is carried.
	 */
	private ItemStack cursorStack = null;
	private boolean showCreativeTab = false;
	private static final int BUTTON_WIDTH = 24;
	private static final int BUTTON_HEIGHT = 24;
	private int buttonLeft, buttonTop;
	private static final int HIGHLIGHT_BUTTON_WIDTH = 24;
	private static final int HIGHLIGHT_BUTTON_HEIGHT = 24;
	private int highlightButtonLeft, highlightButtonTop;
	/**
	 * Starts on, flipped by the highlight button and read by callers through isHighlightEnabled.
	 */
	private boolean highlightEnabled = true;
	private static final int HIGHLIGHT_OFF_TEX =
			Textures.loadTexture("/textures/gui/container/off_highlight.png", GL11.GL_NEAREST);
	private static final int HIGHLIGHT_ON_TEX =
			Textures.loadTexture("/textures/gui/container/on_highlight.png", GL11.GL_NEAREST);

	private final int deleteButtonWidth = 80;
	private final int deleteButtonHeight = 20;
	private final int deleteButtonLeft;
	private final int deleteButtonTop;

	/**
	 * Every rectangle is derived here from the screen size, and nothing in this class moves them
	 * later, so a new screen size needs a new instance.
	 */
	public GuiInventory(Inventory inv, int screenWidth, int screenHeight) {
		this.inv = inv;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		left = (screenWidth - 176) / 2;
		top  = (screenHeight - 166) / 2;
		
		// Creative button position (left side)
		buttonLeft = left - BUTTON_WIDTH - 10;
		// Buttons sit 10 px left of the panel: with left 339, buttonLeft = 339 - 24 - 10 = 305.
		buttonTop = top + 10;
		
		// Highlight button position (below creative button)
		highlightButtonLeft = left - HIGHLIGHT_BUTTON_WIDTH - 10;
		// Stacked under the creative button: top + 10 + 24 + 5 puts it 39 px below the panel top.
		highlightButtonTop = top + 10 + BUTTON_HEIGHT + 5; // 5px spacing between buttons

		deleteButtonLeft = left;
		// The panel is 166 px tall, so the delete button begins 5 px under its bottom edge.
		deleteButtonTop = top + 166 + 5; // 5px below inventory

		creativeTab = new GuiCreativeTab(inv, screenWidth, screenHeight);
	}

	/**
	 * Draw order sets overlap: each quad paints over earlier ones, so the panel covers any part of
	 * the creative panel beneath it, and the carried icon comes last so it sits on top.
	 */
	public void render() {
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Top 0 and bottom screenHeight make Y grow downward, matching the flipped mouse
		// coordinates used for hit tests.
		GL11.glOrtho(0, screenWidth, screenHeight, 0, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();

		// dim background
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// Half-transparent black over the whole screen, blended with the scene behind it.
		GL11.glColor4f(0,0,0, 0.5f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0,0);
		GL11.glVertex2f(screenWidth,0);
		GL11.glVertex2f(screenWidth,screenHeight);
		GL11.glVertex2f(0,screenHeight);
		GL11.glEnd();

		renderBlocksButton();
		renderHighlightButton();

		// Render creative tab if visible
		if (showCreativeTab) {
			// The creative panel draws and edits its own copy of the carried stack, so the copy is
			// handed over first and read back after.
			creativeTab.setCursorStack(cursorStack);
			creativeTab.render();
			cursorStack = creativeTab.getCursorStack();
		}

		renderDeleteButton();

		// panel
		GL11.glColor4f(0.2f,0.2f,0.2f, 0.9f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(left, top);
		GL11.glVertex2f(left+176, top);
		GL11.glVertex2f(left+176, top+166);
		GL11.glVertex2f(left, top+166);
		GL11.glEnd();
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		// texture
		Textures.bind(GUI_TEX);
		GL11.glColor4f(1, 1, 1, 1);
		GL11.glBegin(GL11.GL_QUADS);
		// The panel art fills only the top-left 176×166 region of a 256×256 texture, so the
		// coordinates stop at 176/256 and 166/256.
		float u = 176f/256f, v = 166f/256f;
		GL11.glTexCoord2f(0,0);      GL11.glVertex2f(left, top);
		GL11.glTexCoord2f(u,0);      GL11.glVertex2f(left+176, top);
		GL11.glTexCoord2f(u,v);      GL11.glVertex2f(left+176, top+166);
		GL11.glTexCoord2f(0,v);      GL11.glVertex2f(left, top+166);
		GL11.glEnd();

		// compute grid rects
		int gridLeft = left + 8;
		int gridTopMain = top + 84;            // main inventory: 3 rows × 18 px
		// The hotbar starts 58 px below the main grid: three rows of 18 px is 54, plus a 4 px gap.
		int gridTopHotbar = top + 84 + 58;     // hotbar offset (84 + 3*18 + 4)

		// hover detection
		int mx = Mouse.getX(), my = screenHeight - Mouse.getY();
		int hoverIndex = -1;
		// main 3×9 region (slots 0–26)
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 9; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize &&
					my >= sy && my < sy + slotSize) {
					hoverIndex = r * 9 + c;
				}
			}
		}
		// hotbar 1×9 region (slots 27–35)
		for (int c = 0; c < 9; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize &&
				my >= sy && my < sy + slotSize) {
				hoverIndex = 27 + c;  // hotbar slots map to indices 27–35
			}
		}

		// item icons
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		// drawItemIcon binds its own texture for each icon, so this bind only sets the starting
		// state.
		Textures.bind(TERRAIN_TEX);
		// draw main slots
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 9; c++) {
				int idx = r * 9 + c;
				ItemStack stack = inv.get(idx);
				// Null and empty slots are both skipped, leaving the slot blank.
				if (stack != null && !stack.isEmpty()) {
					int x = gridLeft + c * slotSize + 1;
					int y = gridTopMain + r * slotSize + 1;
					drawItemIcon(stack.item, x, y, 16);
				}
			}
		}
		// draw hotbar
		for (int c = 0; c < 9; c++) {
			int idx = 27 + c;
			ItemStack stack = inv.get(idx);
			if (stack != null && !stack.isEmpty()) {
				int x = gridLeft + c * slotSize + 1;
				int y = gridTopHotbar + 1;
				drawItemIcon(stack.item, x, y, 16);
			}
		}

		// gridlines
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(1,1,1, 0.5f);
		// main slots (3×9)
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 9; c++) {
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
		// hotbar slots (1×9)
		for (int c = 0; c < 9; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			GL11.glBegin(GL11.GL_LINE_LOOP);
			GL11.glVertex2f(sx, sy);
			GL11.glVertex2f(sx + slotSize, sy);
			GL11.glVertex2f(sx + slotSize, sy + slotSize);
			GL11.glVertex2f(sx, sy + slotSize);
			GL11.glEnd();
		}

		// hover highlight
		if (hoverIndex >= 0) {
			int sx, sy;
			if (hoverIndex < 27) {
				int r = hoverIndex / 9;
				int c = hoverIndex % 9;
				sx = gridLeft + c * slotSize;
				sy = gridTopMain + r * slotSize;
			} else {
				int c = hoverIndex - 27;
				sx = gridLeft + c * slotSize;
				sy = gridTopHotbar;
			}
			GL11.glColor4f(1,1,1,0.2f);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(sx,sy);
			GL11.glVertex2f(sx+slotSize,sy);
			GL11.glVertex2f(sx+slotSize,sy+slotSize);
			GL11.glVertex2f(sx,sy+slotSize);
			GL11.glEnd();
		}

		// draw the carried stack at the cursor
		if (cursorStack != null && !cursorStack.isEmpty()) {
			if (!showCreativeTab || !creativeTab.isMouseOver(mx, my)) {
				GL11.glEnable(GL11.GL_TEXTURE_2D);
				drawItemIcon(cursorStack.item, mx - 8, my - 8, 16);
			}
		}

		// Restores depth testing and culling for the 3D scene drawn after this screen.
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_CULL_FACE);
	}

	/**
	 * Draws the 24×24 creative toggle; the hover state only raises alpha from 0.9 to 1.
	 */
	private void renderBlocksButton() {
		int mx = Mouse.getX();
		int my = screenHeight - Mouse.getY();
		boolean hover = mx >= buttonLeft && mx < buttonLeft + BUTTON_WIDTH &&
		my >= buttonTop && my < buttonTop + BUTTON_HEIGHT;

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		int iconTexId = Textures.loadTexture("/textures/gui/container/creative_tab_icon.png", GL11.GL_NEAREST);
		Textures.bind(iconTexId);

		GL11.glColor4f(1.0f, 1.0f, 1.0f, hover ? 1.0f : 0.9f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0); GL11.glVertex2f(buttonLeft, buttonTop);
		GL11.glTexCoord2f(1, 0); GL11.glVertex2f(buttonLeft + BUTTON_WIDTH, buttonTop);
		GL11.glTexCoord2f(1, 1); GL11.glVertex2f(buttonLeft + BUTTON_WIDTH, buttonTop + BUTTON_HEIGHT);
		GL11.glTexCoord2f(0, 1); GL11.glVertex2f(buttonLeft, buttonTop + BUTTON_HEIGHT);
		GL11.glEnd();

		// The grey 2 px frame marks the panel as open; line width and texturing are reset after it
		// so later drawing is unchanged.
		if (showCreativeTab) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glColor4f(0.7f, 0.7f, 0.7f, 1.0f); // Grey border when active
			GL11.glLineWidth(2.0f);
			GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex2f(buttonLeft, buttonTop);
				GL11.glVertex2f(buttonLeft + BUTTON_WIDTH, buttonTop);
				GL11.glVertex2f(buttonLeft + BUTTON_WIDTH, buttonTop + BUTTON_HEIGHT);
				GL11.glVertex2f(buttonLeft, buttonTop + BUTTON_HEIGHT);
				GL11.glEnd();
				GL11.glLineWidth(1.0f);
				GL11.glEnable(GL11.GL_TEXTURE_2D);
			}
		}

	/**
	 * Renders the button used to toggle block highlighting.  The button
	 * displays different textures depending on whether the highlighting
	 * feature is enabled.  A subtle hover effect (alpha boost) is applied
	 * similar to the creative tab button.
	 */
	private void renderHighlightButton() {
		// Same pointer flip and half-open hit test as the other buttons.
		int mx = Mouse.getX();
		int my = screenHeight - Mouse.getY();
		boolean hover = mx >= highlightButtonLeft && mx < highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH &&
		my >= highlightButtonTop && my < highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT;
		// Enable textures and bind the appropriate icon for current state
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		// Texture choice follows the flag: enabled binds HIGHLIGHT_OFF_TEX and disabled binds
		// HIGHLIGHT_ON_TEX.
		if (highlightEnabled) {
			Textures.bind(HIGHLIGHT_OFF_TEX);
		} else {
			Textures.bind(HIGHLIGHT_ON_TEX);
		}
		// Draw button background (hover alpha like creative tab)
		GL11.glColor4f(1.0f, 1.0f, 1.0f, hover ? 1.0f : 0.9f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0); GL11.glVertex2f(highlightButtonLeft, highlightButtonTop);
		GL11.glTexCoord2f(1, 0); GL11.glVertex2f(highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH, highlightButtonTop);
		GL11.glTexCoord2f(1, 1); GL11.glVertex2f(highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH, highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT);
		GL11.glTexCoord2f(0, 1); GL11.glVertex2f(highlightButtonLeft, highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT);
		GL11.glEnd();
		// Draw border like the creative tab button when highlighting is disabled
		if (!highlightEnabled) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glColor4f(0.7f, 0.7f, 0.7f, 1.0f);
			GL11.glLineWidth(2.0f);
			GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex2f(highlightButtonLeft, highlightButtonTop);
				GL11.glVertex2f(highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH, highlightButtonTop);
				GL11.glVertex2f(highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH, highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT);
				GL11.glVertex2f(highlightButtonLeft, highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT);
				GL11.glEnd();
				GL11.glLineWidth(1.0f);
				GL11.glEnable(GL11.GL_TEXTURE_2D);
			}
		}
	
		/**
		 * Draws an 80×20 red box with a brighter border and a white X; hovering only shifts the
		 * fill red from 0.7 to 0.8.
		 */
		private void renderDeleteButton() {
			int mx = Mouse.getX();
			int my = screenHeight - Mouse.getY();
			boolean hover = mx >= deleteButtonLeft && mx < deleteButtonLeft + deleteButtonWidth &&
		my >= deleteButtonTop && my < deleteButtonTop + deleteButtonHeight;
	
		// Draw red background rectangle
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(0.7f, 0.1f, 0.1f, 0.9f); // Red with slight transparency
		if (hover) {
			GL11.glColor4f(0.8f, 0.1f, 0.1f, 0.9f); // Slightly lighter red when hovering
		}
	
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(deleteButtonLeft, deleteButtonTop);
		GL11.glVertex2f(deleteButtonLeft + deleteButtonWidth, deleteButtonTop);
		GL11.glVertex2f(deleteButtonLeft + deleteButtonWidth, deleteButtonTop + deleteButtonHeight);
		GL11.glVertex2f(deleteButtonLeft, deleteButtonTop + deleteButtonHeight);
		GL11.glEnd();
	
		// Draw bright red border
		GL11.glColor4f(1.0f, 0.2f, 0.2f, 1.0f);
		GL11.glLineWidth(2.0f);
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(deleteButtonLeft, deleteButtonTop);
		GL11.glVertex2f(deleteButtonLeft + deleteButtonWidth, deleteButtonTop);
		GL11.glVertex2f(deleteButtonLeft + deleteButtonWidth, deleteButtonTop + deleteButtonHeight);
		GL11.glVertex2f(deleteButtonLeft, deleteButtonTop + deleteButtonHeight);
		GL11.glEnd();
		GL11.glLineWidth(1.0f);
	
		// Draw X symbol (simple X using two lines)
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); // White
		GL11.glLineWidth(2.0f);
	
		// Draw X in the center
		float centerX = deleteButtonLeft + deleteButtonWidth / 2.0f;
		float centerY = deleteButtonTop + deleteButtonHeight / 2.0f;
		float offset = 6.0f;
	
		GL11.glBegin(GL11.GL_LINES);
		// First diagonal
		GL11.glVertex2f(centerX - offset, centerY - offset);
		GL11.glVertex2f(centerX + offset, centerY + offset);
		// Second diagonal
		GL11.glVertex2f(centerX + offset, centerY - offset);
		GL11.glVertex2f(centerX - offset, centerY + offset);
		GL11.glEnd();
	
		GL11.glLineWidth(1.0f);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		}
	
	/**
	 * Each action needs the left button to be held at the moment of the call; in a region where it
	 * is not held, the checks go on to the next region.
	 */
	public void handleMouseClick() {
		int mx = Mouse.getX(), my = screenHeight - Mouse.getY();

		// delete button click
		if (mx >= deleteButtonLeft && mx < deleteButtonLeft + deleteButtonWidth &&
			  my >= deleteButtonTop && my < deleteButtonTop + deleteButtonHeight) {
			// Discards the carried stack; it also returns when nothing is carried, so a click on
			// this button never reaches the slots.
			if (Mouse.isButtonDown(0)) {
				if (cursorStack != null && !cursorStack.isEmpty()) {
					cursorStack = null;
					if (showCreativeTab) {
						creativeTab.setCursorStack(null);
					}
				}
				return;
			}
		}

		// creative button click (priority over other clicks)
		if (mx >= buttonLeft && mx < buttonLeft + BUTTON_WIDTH &&
			my >= buttonTop && my < buttonTop + BUTTON_HEIGHT) {
			if (Mouse.isButtonDown(0)) {
				// Only toggles visibility; the carried stack is left as it is.
				showCreativeTab = !showCreativeTab;
				return;
			}
		}

		// highlight button click
		if (mx >= highlightButtonLeft && mx < highlightButtonLeft + HIGHLIGHT_BUTTON_WIDTH &&
			my >= highlightButtonTop && my < highlightButtonTop + HIGHLIGHT_BUTTON_HEIGHT) {
			if (Mouse.isButtonDown(0)) {
				// Toggle the highlighting state
				highlightEnabled = !highlightEnabled;
				return;
			}
		}

		// category tab click (if creative tab is visible)
		if (showCreativeTab) {
			// Tabs are tested before the panel body, and handleTabClick returns false unless the
			// left button is down, so other clicks fall through.
			if (handleTabClick(mx, my)) {
				return;
			}
		}

		// if mouse is over creative tab, handle clicks there
		if (showCreativeTab && creativeTab.isMouseOver(mx, my)) {
			// The panel works on its own copy of the carried stack, so the result is read back
			// into cursorStack.
			creativeTab.handleMouseClick();
			cursorStack = creativeTab.getCursorStack();
			return;
		}

		int gridLeft = left + 8;
		int gridTopMain = top + 84;            // main inventory: 3 rows × 18 px
		int gridTopHotbar = top + 84 + 58;     // hotbar offset (84 + 3×18 + 4)

		// regular inventory slot click
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTopMain + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					int slotIndex = r * cols + c;
					ItemStack slotStack = inv.get(slotIndex);
					if (Mouse.isButtonDown(0)) {
						// swap left-click
						ItemStack tmp = slotStack;
						inv.set(slotIndex, cursorStack);
						cursorStack = tmp;
						
						// sync with creative tab if it exists
						if (showCreativeTab) {
							// Keeps the open creative panel's copy in step right away instead of
							// waiting for the next render.
							creativeTab.setCursorStack(cursorStack);
						}
						return;
					}
				}
			}
		}

		// hotbar slot click
		for (int c = 0; c < cols; c++) {
			int sx = gridLeft + c * slotSize;
			int sy = gridTopHotbar;
			if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
				int slotIndex = 27 + c;
				ItemStack slotStack = inv.get(slotIndex);
				if (Mouse.isButtonDown(0)) {
					ItemStack tmp = slotStack;
					inv.set(slotIndex, cursorStack);
					cursorStack = tmp;
					
					// sync with creative tab if it exists
					if (showCreativeTab) {
						creativeTab.setCursorStack(cursorStack);
					}
					return;
				}
			}
		}
	}

	/** Check if there's an item on the cursor */
	public boolean hasCursorStack() {
		// An empty stack counts as nothing carried, the same as null.
		return cursorStack != null && !cursorStack.isEmpty();
	}
	
	/** Get the item on the cursor */
	public ItemStack getCursorStack() {
		return cursorStack;
	}
	
	/** Set the cursor stack (for sync with creative tab) */
	public void setCursorStack(ItemStack stack) {
		// Only this class's field is set; an open creative panel receives the value at the next
		// render.
		this.cursorStack = stack;
	}

	/**
	 * @return true if block highlighting is currently enabled.
	 */
	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	/**
	 * Draw an icon for an item. If the item has a custom texture (stored in
	 * {@link Item#customIcon}), that texture is loaded from the blocks folder
	 * and drawn full-resolution. Otherwise, the terrain spritesheet is sampled
	 * using the item's {@code terrainIndex}.
	 */
	private void drawItemIcon(Item item, int x, int y, int size) {
		// Custom icons use coordinates 0 to 1, so the whole image fills the square.
		if (item.customIcon != null) {
			// Load and bind custom texture for this item
			int id = Textures.loadTexture("/textures/blocks/" + item.customIcon + ".png", GL11.GL_NEAREST);
			Textures.bind(id);
			float u0 = 0, v0 = 0, u1 = 1, v1 = 1;
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(u0, v0); GL11.glVertex2f(x, y);
			GL11.glTexCoord2f(u1, v0); GL11.glVertex2f(x + size, y);
			GL11.glTexCoord2f(u1, v1); GL11.glVertex2f(x + size, y + size);
			GL11.glTexCoord2f(u0, v1); GL11.glVertex2f(x, y + size);
			GL11.glEnd();
		} else {
			// Fallback to the terrain atlas using the item's terrain index
			Textures.bind(TERRAIN_TEX);
			drawTerrainIcon(item.terrainIndex, x, y, size);
		}
	}

	/**
	 * Draw an item icon from the terrain atlas.
	 * 
	 * terrain.png is organized as a 16x16 grid of tiles.  This method
	 * samples the tile and maps it to the current quad.
	 */
	private void drawTerrainIcon(int tileIndex, int x, int y, int size) {
		// Negative indices are clamped to tile 0.
		int idx = Math.max(0, tileIndex);
		
		// 16-column atlas formula
		final float SHEET = 16f;              // 16x16 tiles
		final float TILE  = 1f / SHEET;       // 1/16
		
		// Integer division gives the row before scaling: index 35 is column 3, row 2, so u =
		// 0.1875 and v = 0.125.
		float uMin = (idx % 16) * TILE;       // column in [0..15]
		float vMin = (idx / 16) * TILE;       // row
		float uMax = uMin + TILE;
		float vMax = vMin + TILE;

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(uMin, vMin); GL11.glVertex2f(x,        y);
		GL11.glTexCoord2f(uMax, vMin); GL11.glVertex2f(x + size, y);
		GL11.glTexCoord2f(uMax, vMax); GL11.glVertex2f(x + size, y + size);
		GL11.glTexCoord2f(uMin, vMax); GL11.glVertex2f(x,        y + size);
		GL11.glEnd();
	}
	
	/**
	 * Two tabs 28 px wide with 8 px between them start at x offsets 0 and 36 from the panel. The
	 * selected tab sits 4 px lower, and each hitbox grows 4 px on every side. With creativeLeft
	 * 300, the second tab spans 336–364 and takes clicks from 332 to 367. The method returns true
	 * only when it selects a tab.
	 */
	private boolean handleTabClick(int mx, int my) {
		// calculate tab clicking
		// this logic should match the creative tab rendering
		int creativeLeft = creativeTab.getLeft();
		int creativeTop = creativeTab.getTop();
		int tabWidth = 28;
		int tabHeight = 32;
		int tabSpacing = 8;
		
		for (int i = 0; i < 2; i++) {
			int tabX = creativeLeft + i * (tabWidth + tabSpacing);
			int tabY = (i == creativeTab.getCurrentTab()) ? 
			creativeTop - tabHeight + 4 : creativeTop - tabHeight;
			
			// Hitbox
			int clickArea = 4;
			
			if (mx >= tabX - clickArea && mx < tabX + tabWidth + clickArea &&
				my >= tabY - clickArea && my < tabY + tabHeight + clickArea) {
					if (Mouse.isButtonDown(0)) {
						creativeTab.setCurrentTab(i);
						return true;
					}
				}
			}
		return false;
	}
}
