/*
 * Draws a creative item-picker panel placed to the right of a centred inventory panel, and lets a
 * left click take a full stack from its 9x6 grid. The constructor fixes the panel position from
 * the screen size. render() draws the backing and the tab texture, then icons, slot outlines, a
 * hover highlight and the held stack at the mouse. handleMouseClick() uses the same grid geometry
 * and the same flipped mouse Y to map the pointer to an entry index, then stores the result in
 * cursorStack. The caller reads that stack through the accessors.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.Textures;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Creative "Recherche d'objets" tab placed to the right of the inventory panel.
 * Displays a 9x6 grid of block icons from a fixed list of entries.
 */
public class GuiCreativeTab {
	private final Inventory playerInventory;
	private static final int TERRAIN_TEX = Textures.loadTexture("/terrain.png", GL11.GL_NEAREST);
	private static final int TAB_TEX = Textures.loadTexture("/textures/gui/container/tab_item_search.png", GL11.GL_NEAREST);

	private final int screenWidth;
	private final int screenHeight;

	// UI scaling & slot dimensions
	private final float uiScale = 1.25f;
	/**
	 * Slot index is r * cols + c, so the grid reads row by row. The 45 entries fill slots 0 to 44,
	 * and slots 45 to 53 stay empty.
	 */
	private final int cols = 9;
	private final int rows = 6; // 6 rows x 9 = 54 slots
	/**
	 * With uiScale 1.25, 18 * 1.25 = 22.5, which Math.round rounds up to 23 pixels.
	 */
	private int slotSize = Math.round(18f * uiScale);

	// Layout within panel
	private int left;
	private int top;
	/**
	 * The panel works out to 220 by 208 pixels, because 207.5 rounds up. The grid fits inside it:
	 * 10 + 9 * 23 = 217 wide and 25 + 6 * 23 = 163 high.
	 */
	private int panelWidth = Math.round(176f * uiScale);
	private int panelHeight = Math.round(166f * uiScale);

	// Creative cursor stack (what we pick with this GUI)
	private ItemStack cursorStack = null;

	// Creative list entry supporting Item or block texture name
	private static class CreativeEntry {
		final Item item; // may be null
		final String blockTexName; // may be null
		CreativeEntry(Item item, String blockTexName) {
			this.item = item;
			this.blockTexName = blockTexName;
		}
	}

	/**
	 * Maps a texture name to a loaded texture id. getBlockTextureId and drawItemIcon share it, so
	 * each file under /textures/blocks is loaded at most once per instance.
	 */
	private final Map<String, Integer> blockTexCache = new HashMap<>();
	/**
	 * An entry with blockTexName set is drawn from that standalone file instead of the terrain
	 * atlas. Picking any entry still uses item, so the name only affects how the grid icon looks.
	 */
	private final CreativeEntry[] entries = new CreativeEntry[] {
			new CreativeEntry(Item.GRASS, null),
			new CreativeEntry(Item.COBBLESTONE, null),
			new CreativeEntry(Item.DIRT, null),
			new CreativeEntry(Item.WOOD, null),
			new CreativeEntry(Item.PLANKS_BIRCH, null),
			new CreativeEntry(Item.PLANKS_SPRUCE, null),
			new CreativeEntry(Item.PLANKS_BIG_OAK, null),
			new CreativeEntry(Item.PLANKS_ACACIA, null),
			new CreativeEntry(Item.PLANKS_JUNGLE, null),

			new CreativeEntry(Item.WOOL, null),
			new CreativeEntry(Item.RED_WOOL, null),
			new CreativeEntry(Item.YELLOW_WOOL, null),
			new CreativeEntry(Item.COAL_BLOCK, null),
			new CreativeEntry(Item.GLOWSTONE, null),

			new CreativeEntry(Item.STONE, null),
			new CreativeEntry(Item.NETHERRACK, "netherrack"),
			new CreativeEntry(Item.SPONGE, null),
			new CreativeEntry(Item.CLAY, null),
			new CreativeEntry(Item.SNOW, null),
			new CreativeEntry(Item.DIAMOND_BLOCK, null),
			new CreativeEntry(Item.GOLD_BLOCK, null),
			new CreativeEntry(Item.IRON_BLOCK, null),
			new CreativeEntry(Item.OBSIDIAN, null),

			new CreativeEntry(Item.SAND, null),
			new CreativeEntry(Item.GRAVEL, null),
			new CreativeEntry(Item.MOSSY_COBBLESTONE, null),
			new CreativeEntry(Item.BRICKS, null),
			new CreativeEntry(Item.SEA_LANTERN, null),
			new CreativeEntry(Item.END_STONE, null),
			new CreativeEntry(Item.LAPIS_BLOCK, null),
			new CreativeEntry(Item.REDSTONE_LAMP_ACTIVATED, null),
			new CreativeEntry(Item.REDSTONE_LAMP, null),

			// Colored wool set
			new CreativeEntry(Item.LIGHT_GRAY_WOOL, null),
			new CreativeEntry(Item.PURPLE_WOOL, null),
			new CreativeEntry(Item.PINK_WOOL, null),
			new CreativeEntry(Item.ORANGE_WOOL, null),
			new CreativeEntry(Item.MAGENTA_WOOL, null),
			new CreativeEntry(Item.LIME_WOOL, null),
			new CreativeEntry(Item.LIGHT_BLUE_WOOL, null),
			new CreativeEntry(Item.DARK_GREEN_WOOL, null),
			new CreativeEntry(Item.BLACK_WOOL, null),

			new CreativeEntry(Item.GRAY_WOOL, null),
			new CreativeEntry(Item.CYAN_WOOL, null),
			new CreativeEntry(Item.BROWN_WOOL, null),
			new CreativeEntry(Item.BLUE_WOOL, null)
	};

	/**
	 * Centres a 220x208 inventory rectangle and places this panel 13 pixels to its right, since
	 * 12.5 rounds to 13. On an 854x480 screen, invLeft = (854 - 220) / 2 = 317 and left = 317 +
	 * 220 + 13 = 550. top is (480 - 208) / 2 = 136.
	 */
	public GuiCreativeTab(Inventory playerInventory, int screenWidth, int screenHeight) {
		this.playerInventory = playerInventory;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Place to the right of the inventory panel with gap
		int invWidth = Math.round(176f * uiScale);
		int invHeight = Math.round(166f * uiScale);
		int invLeft = (screenWidth - invWidth) / 2;
		int invTop = (screenHeight - invHeight) / 2;
		int gap = Math.round(10f * uiScale);
		this.left = invLeft + invWidth + gap;
		this.top = invTop;
	}

	/**
	 * The steps draw in order: solid backing, textured tab, icons, outlines, hover fill and held
	 * stack. Each later layer covers the earlier ones.
	 */
	public void render() {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(0.2f, 0.2f, 0.2f, 0.9f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(left, top);
		GL11.glVertex2f(left + panelWidth, top);
		GL11.glVertex2f(left + panelWidth, top + panelHeight);
		GL11.glVertex2f(left, top + panelHeight);
		GL11.glEnd();

		// Draw the custom tab background texture stretched to the panel rect
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bind(TAB_TEX);
		GL11.glColor4f(1f, 1f, 1f, 1f);
		GL11.glBegin(GL11.GL_QUADS);
		// uses only top-left 88x83 px of a 128x128 texture
		float u = 88f / 128f;
		float v = 83f / 128f;
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(left, top);
		GL11.glTexCoord2f(u, 0);
		GL11.glVertex2f(left + panelWidth, top);
		GL11.glTexCoord2f(u, v);
		GL11.glVertex2f(left + panelWidth, top + panelHeight);
		GL11.glTexCoord2f(0, v);
		GL11.glVertex2f(left, top + panelHeight);
		GL11.glEnd();


		// Grid area offset within the panel
		int gridLeft = left + Math.round(10f);
		int gridTop = top + Math.round(25f);

		// Compute hovered slot index for highlight
		int mx = Mouse.getX();
		// LWJGL reports mouse Y from the bottom of the window. Subtracting it from screenHeight
		// gives the top-down coordinates this layout uses.
		int my = screenHeight - Mouse.getY();
		int hoverIndex = -1;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int idx = r * cols + c;
				int sx = gridLeft + c * slotSize;
				int sy = gridTop + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					hoverIndex = idx;
					// The inner break stops only the column loop. The check after it ends the row
					// loop too, so the first matching slot wins.
					break;
				}
			}
			if (hoverIndex >= 0) break;
		}

		// Draw items (block icons or standard items)
		int iconSize = Math.round(16f * uiScale);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int idx = r * cols + c;
				// The loop still walks all 54 slots, but slots past the last entry get no icon.
				if (idx >= entries.length) continue;
				CreativeEntry e = entries[idx];
				// The 1-pixel inset keeps a 20-pixel icon inside the 23-pixel slot, clear of the
				// outline drawn later.
				int x = gridLeft + c * slotSize + 1;
				int y = gridTop + r * slotSize + 1;
				if (e.blockTexName != null) {
					int texId = getBlockTextureId(e.blockTexName);
					GL11.glEnable(GL11.GL_TEXTURE_2D);
					Textures.bind(texId);
					// Draw full texture (no terrain atlas sub-rect)
					drawFullTextureIcon(x, y, iconSize);
				} else if (e.item != null) {
					GL11.glEnable(GL11.GL_TEXTURE_2D);
					Textures.bind(TERRAIN_TEX);
					drawTerrainIcon(e.item.terrainIndex, x, y, iconSize);
				}
			}
		}

		// Slot outlines
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(1f, 1f, 1f, 0.5f);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int sx = gridLeft + c * slotSize;
				int sy = gridTop + r * slotSize;
				GL11.glBegin(GL11.GL_LINE_LOOP);
				GL11.glVertex2f(sx, sy);
				GL11.glVertex2f(sx + slotSize, sy);
				GL11.glVertex2f(sx + slotSize, sy + slotSize);
				GL11.glVertex2f(sx, sy + slotSize);
				GL11.glEnd();
			}
		}

		// Hover highlight
		if (hoverIndex >= 0 && hoverIndex < rows * cols) {
			int r = hoverIndex / cols;
			int c = hoverIndex % cols;
			int sx = gridLeft + c * slotSize;
			int sy = gridTop + r * slotSize;
			GL11.glColor4f(1f, 1f, 1f, 0.3f);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(sx, sy);
			GL11.glVertex2f(sx + slotSize, sy);
			GL11.glVertex2f(sx + slotSize, sy + slotSize);
			GL11.glVertex2f(sx, sy + slotSize);
			GL11.glEnd();
		}

		// Draw held stack at cursor if any
		if (cursorStack != null && !cursorStack.isEmpty()) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			// Subtracting 8 puts the pointer near the icon's centre.
			drawItemIcon(cursorStack.item, mx - 8, my - 8, iconSize);
		}
	}

	/**
	 * Loads on the first request for a name and returns the cached id after that. For example,
	 * "netherrack" reads /textures/blocks/netherrack.png once.
	 */
	private int getBlockTextureId(String name) {
		Integer id = blockTexCache.get(name);
		if (id != null) return id;
		int tex = Textures.loadTexture("/textures/blocks/" + name + ".png", GL11.GL_NEAREST);
		blockTexCache.put(name, tex);
		return tex;
	}

	private void drawFullTextureIcon(int x, int y, int size) {
		float minU = 0f, minV = 0f;
		float maxU = 1f, maxV = 1f;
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
	 * Treats the terrain texture as a 16x16 grid of tiles. Index 35 gives column 35 % 16 = 3 and
	 * row 35 / 16 = 2, so U runs from 0.1875 to 0.25 and V from 0.125 to 0.1875. A negative index
	 * is clamped to tile 0.
	 */
	private void drawTerrainIcon(int tileIndex, int x, int y, int size) {
		int idx = Math.max(0, tileIndex);
		float tile = 1f / 16f;
		float minU = (idx % 16) * tile;
		float minV = (idx / 16) * tile;
		float maxU = minU + tile;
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
	 * A customIcon name takes priority over terrainIndex. It draws the whole named block texture
	 * and goes through the same cache as the grid entries.
	 */
	private void drawItemIcon(Item item, int x, int y, int size) {
		if (item.customIcon != null) {
			Integer id = blockTexCache.get(item.customIcon);
			if (id == null) {
				id = Textures.loadTexture("/textures/blocks/" + item.customIcon + ".png", GL11.GL_NEAREST);
				blockTexCache.put(item.customIcon, id);
			}
			Textures.bind(id);
			float minU = 0f, minV = 0f;
			float maxU = 1f, maxV = 1f;
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(minU, minV); GL11.glVertex2f(x, y);
			GL11.glTexCoord2f(maxU, minV); GL11.glVertex2f(x + size, y);
			GL11.glTexCoord2f(maxU, maxV); GL11.glVertex2f(x + size, y + size);
			GL11.glTexCoord2f(minU, maxV); GL11.glVertex2f(x, y + size);
			GL11.glEnd();
		} else {
			Textures.bind(TERRAIN_TEX);
			drawTerrainIcon(item.terrainIndex, x, y, size);
		}
	}

	/**
	 * This acts only when button 0 is down at the time of the call. A press on a filled slot
	 * replaces cursorStack with a fresh stack of 64 of that item. A press on an empty slot clears
	 * it. The method returns at the first slot that contains the pointer, whether or not a button
	 * is down. A pointer outside the grid leaves cursorStack unchanged.
	 */
	public void handleMouseClick() {
		int mx = Mouse.getX();
		int my = screenHeight - Mouse.getY();
		int gridLeft = left + Math.round(10f);
		int gridTop = top + Math.round(25f);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int idx = r * cols + c;
				int sx = gridLeft + c * slotSize;
				int sy = gridTop + r * slotSize;
				if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
					if (Mouse.isButtonDown(0)) {
						if (idx < entries.length) {
							CreativeEntry e = entries[idx];
							cursorStack = (e.item != null) ? new ItemStack(e.item, 64) : null; // full stack of 64
						} else {
							cursorStack = null;
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * A stack that is present but empty counts as nothing held.
	 */
	public boolean hasCursorStack() { return cursorStack != null && !cursorStack.isEmpty(); }
	public ItemStack getCursorStack() { return cursorStack; }
	public void setCursorStack(ItemStack s) { this.cursorStack = s; }

	// Hit test against the panel rect
	public boolean isMouseOver(int mx, int my) {
		// Covers the whole panel rectangle, including the header above the grid and the margins
		// around it. It expects coordinates already flipped to top-down.
		return mx >= left && mx < left + panelWidth && my >= top && my < top + panelHeight;
	}
}
