/*
 * Draws a creative-mode item picker as a panel to the right of the centred inventory, with a row
 * of tabs above it, a 9-by-6 grid of icons from the active tab's entry array, a hover tint and the
 * stack held on the cursor. render() and handleMouseClick() each read the LWJGL mouse position
 * themselves and flip its y, so both work in top-down screen pixels. Both rebuild the same grid
 * geometry from left, top and slotSize, so hit-testing matches what is drawn. A left click on a
 * tab changes currentTab, and a left click on a filled cell puts a 64-item stack of that entry
 * into cursorStack. Other code reads or replaces that stack through the cursor accessors.
 *
 * Draws a creative item picker panel and handles its clicks. The panel sits to the right of a
 * centred 176x166 inventory, scaled by 1.25. Two tabs above it choose which fixed entry list fills
 * a 9x6 slot grid. render draws the tabs, the panel, the icons, a hover highlight and the held
 * stack. handleMouseClick tests the tabs first, then the grid; a left click on a filled slot puts
 * a 64-item stack into cursorStack, which outside code reads and replaces through the accessors.
 * Mouse Y is flipped against screenHeight, so every hit test uses a top-left origin.
 *
 * Draws a creative item-picker panel placed to the right of a centred inventory panel, and lets a
 * left click take a full stack from its 9x6 grid. The constructor fixes the panel position from
 * the screen size. render() draws the backing and the tab texture, then icons, a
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
 * Creative-style item picker modeled after Minecraft: 6 rows x 9 columns grid.
 * Uses terrain icons (atlas) to render items by tile index.
 * Creative "Recherche d'objets" tab placed to the right of the inventory panel.
 * Displays a 9x6 grid of block icons from a fixed list of entries.
 */
public class GuiCreativeTab {
    private final Inventory playerInventory;
    /**
     * Both textures are loaded in the static initialiser, once when the class is first initialised
     * rather than per instance; drawTerrainIcon treats TERRAIN_TEX as a 16-by-16 grid of tiles.
     * Static, so both textures are loaded once per class and shared by every instance.
     */
    private static final int TERRAIN_TEX = Textures.loadTexture("/terrain.png", GL11.GL_NEAREST);
    private static final int TAB_TEX = Textures.loadTexture("/textures/gui/container/tab_item_search.png", GL11.GL_NEAREST);

    private final int screenWidth;
    private final int screenHeight;

    // Tabs
    /**
     * 0 selects tab0Entries and any other value selects tab1Entries; handleTabClick only ever
     * writes 0 or 1.
     */
    private int currentTab = 0; // 0 = Blocks, 1 = Hardened clay
    /**
     * handleTabClick and renderTabs loop up to TAB_COUNT, while getCurrentEntries chooses between
     * just two arrays and renderTabs gives the second icon to every tab after the first, so adding
     * a tab means changing all three places.
     */
    private static final int TAB_COUNT = 2;
    /**
     * Tab i starts at left + i * 36, which leaves an 8 px gap between tabs; these tab sizes are
     * not multiplied by uiScale.
     * Tab sizes are in unscaled pixels, unlike the panel, so tab i starts at left + i * 36.
     */
    private final int tabWidth = 28; // Desired: 28x32
    private final int tabHeight = 32;
    private final int tabSpacing = 8;
    // UI scaling & slot dimensions
    /**
     * Slot, icon, panel and grid-offset sizes go through uiScale and Math.round, which rounds .5
     * up; the tabs and their icons stay at their unscaled sizes.
     */
    private final float uiScale = 1.25f; // 1.25x bigger UI

    /**
     * The grid has a fixed 54 cells and no scrolling, so an entry at index 54 or beyond is never
     * drawn or clickable.
     */
    private final int cols = 9;
    private final int rows = 6; // taller
    /**
     * With 23 px slots the grid covers 9 * 23 = 207 by 6 * 23 = 138 px. Starting 10 px in and 25
     * px down, it fits inside the 220-by-208 panel.
     * round(22.5) gives 23, so the grid is 207 wide and 138 tall inside the panel.
     * With uiScale 1.25, 18 * 1.25 = 22.5, which Math.round rounds up to 23 pixels.
     */
    private int slotSize = Math.round(18 * uiScale); // 22.5 -> 23

    // Layout within panel
    /**
     * left and top are the panel's top-left corner, set only in the constructor; the tabs are
     * drawn above top.
     */
    private int left;
    private int top;
    /**
     * The panel works out to 220 by 208 pixels, because 207.5 rounds up. The grid fits inside it:
     * 10 + 9 * 23 = 217 wide and 25 + 6 * 23 = 163 high.
     */
    private int panelWidth = Math.round(176 * uiScale); // 220
    private int panelHeight = Math.round(166 * uiScale); // 207.5 -> 208

    // Creative list entry supporting Item or block texture name
    /**
     * Pairs an item with an optional standalone block texture name. When the name is non-null, the
     * grid draws that whole texture instead of the item's terrain tile, but the click handler only
     * uses item.
     * A non-null blockTexName draws a whole block texture file; otherwise the item's tile from the
     * terrain atlas is drawn.
     */
    private static class CreativeEntry {
        final Item item;
        final String blockTexName; // e.g. "dirt", "cobblestone" if using block textures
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

    // Tab 0: Blocks
    /**
     * An entry with blockTexName set is drawn from that standalone file instead of the terrain
     * atlas. Picking any entry still uses item, so the name only affects how the grid icon looks.
     */
    private final CreativeEntry[] tab0Entries = new CreativeEntry[]{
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
        new CreativeEntry(Item.NETHERRACK, null),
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
        new CreativeEntry(Item.BLUE_WOOL, null),
        new CreativeEntry(Item.REDSTONE_ORE, null),
        new CreativeEntry(Item.COAL_ORE, null),
        new CreativeEntry(Item.IRON_ORE, null),
        new CreativeEntry(Item.LAPIS_ORE, null),
        new CreativeEntry(Item.GOLD_ORE, null),
        new CreativeEntry(Item.DIAMOND_ORE, null),
        new CreativeEntry(Item.SOUL_SAND, null)
    };

    // Tab 1: Hardened clay
    /**
     * 17 entries: one full row and eight slots of the second; any entry past 54 would have no slot
     * and would never be drawn or picked.
     */
    private final CreativeEntry[] tab1Entries = new CreativeEntry[]{
        new CreativeEntry(Item.HARDENED_CLAY, null),
        new CreativeEntry(Item.HARDENED_CLAY_STAINED, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_GREEN, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_GRAY, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_BLUE, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_LIGHT_BLUE, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_BROWN, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_CYAN, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_LIME, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_MAGENTA, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_ORANGE, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_SILVER, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_PINK, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_RED, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_PURPLE, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_YELLOW, null),
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_WHITE, null)
    };

    /**
     * Any currentTab other than 0 selects tab1Entries. tab0Entries holds 52 entries, leaving the
     * last two of the 54 cells empty; tab1Entries holds 17, filling row 0 and the first 8 cells of
     * row 1.
     * Also chooses the list that slot indices in render and handleMouseClick are checked against,
     * so both follow a tab change at once.
     */
    private CreativeEntry[] getCurrentEntries() {
        return currentTab == 0 ? tab0Entries : tab1Entries;
    }

    // Creative cursor stack (what we pick with this GUI)
    /**
     * Null and an empty stack both mean nothing is held; hasCursorStack treats the two the same.
     * Null or an empty stack both mean nothing is held, as hasCursorStack treats them alike.
     */
    private ItemStack cursorStack = null;

    /**
     * Rebuilds the inventory panel's rectangle from the same 176-by-166 base size, centred on
     * screen, then places this panel to its right, top-aligned, with a round(12.5) = 13 px gap. On
     * an 854-by-480 screen: invLeft = (854 - 220) / 2 = 317 and invTop = (480 - 208) / 2 = 136, so
     * left = 317 + 220 + 13 = 550.
     * Centres a 220x208 inventory rectangle and places this panel 13 pixels to its right, since
     * 12.5 rounds to 13. On an 854x480 screen, invLeft = (854 - 220) / 2 = 317 and left = 317 +
     * 220 + 13 = 550. top is (480 - 208) / 2 = 136.
     */
    public GuiCreativeTab(Inventory playerInventory, int screenWidth, int screenHeight) {
        this.playerInventory = playerInventory;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Position next to the inventory GUI (slightly spaced)
        // Inventory origin is centered on screen (size/2 offset)
        // Place to the right of the inventory panel with gap
        // Same 220x208 footprint as the panel, used only to place the panel beside the inventory.
        int invWidth = Math.round(176 * uiScale);
        int invHeight = Math.round(166 * uiScale);
        // For an 854x480 screen: invLeft = (854 - 220) / 2 = 317 and invTop = 136, so left = 317 +
        // 220 + 13 = 550.
        int invLeft = (screenWidth - invWidth) / 2;
        int invTop = (screenHeight - invHeight) / 2;
        // panel sits to the right of the centered inventory
        left = invLeft + invWidth + Math.round(10 * uiScale);
        top = invTop;
    }

    /**
     * Draws back to front: tabs, dark fill, textured border, icons, hover tint, then the cursor
     * stack. Each later draw covers the earlier ones, so changing this order changes what is
     * visible.
     * Reads the live mouse position each call, so the highlight and held icon follow the pointer
     * without any other state.
     */
    public void render() {
        // Render tabs above the panel
        renderTabs();

        // Panel bg
        // draw panel background
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // The fill is untextured and 90% opaque, and the textured quad after it covers the same
        // rectangle.
        // Dark translucent fill, drawn before the textured panel quad covers the same rectangle.
        GL11.glColor4f(0.2f, 0.2f, 0.2f, 0.9f);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(left + panelWidth, top);
        GL11.glVertex2f(left + panelWidth, top + panelHeight);
        GL11.glVertex2f(left, top + panelHeight);
        GL11.glEnd();

        // Panel border (use custom tab texture for items window)
        // Draw the custom tab background texture stretched to the panel rect
        // Texturing was turned off for the untextured fill and must be back on before the panel
        // texture is drawn.
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bind(TAB_TEX);
        GL11.glColor4f(1f, 1f, 1f, 1f);
        GL11.glBegin(GL11.GL_QUADS);
        // stretch the used part of the tab texture over the window
        // Maps the top-left 176x166 pixels of a 256-wide image onto the panel, about 0.688 by
        // 0.648 in texture space.
        float u = 176f / 256f;
        float v = 166f / 256f;
        GL11.glTexCoord2f(0, 0); GL11.glVertex2f(left, top);
        GL11.glTexCoord2f(u, 0); GL11.glVertex2f(left + panelWidth, top);
        GL11.glTexCoord2f(u, v); GL11.glVertex2f(left + panelWidth, top + panelHeight);
        GL11.glTexCoord2f(0, v); GL11.glVertex2f(left, top + panelHeight);
        GL11.glEnd();

        // The base offsets 8 and 20 scale to 10 and 25. handleMouseClick repeats these exact
        // offsets, so the two places must change together.
        // Grid area offset within the panel
        // With uiScale 1.25 the grid starts 10 px right of and 25 px below the panel corner.
        int gridLeft = left + Math.round(8 * uiScale);
        int gridTop = top + Math.round(20 * uiScale);

        // Hover highlight
        // Compute hovered slot index for highlight
        int mx = Mouse.getX();
        // LWJGL's Mouse measures y from the bottom of the window, so it is flipped to match the
        // top-down coordinates used for drawing.
        // LWJGL counts Y up from the bottom, so it is flipped to match the top-down layout.
        // LWJGL reports mouse Y from the bottom of the window. Subtracting it from screenHeight
        // gives the top-down coordinates this layout uses.
        int my = screenHeight - Mouse.getY();
        // Slots don't overlap, so at most one matches and the loops stop there; hoverIndex can
        // point at an empty slot, which still gets a highlight.
        int hoverIndex = -1;
        // break only leaves the inner loop, so the outer condition stops the search once a cell is
        // found. All 54 cells are tested, so empty cells can be highlighted too.
        for (int r = 0; r < rows && hoverIndex < 0; r++) {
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
        }

        // Draw items (scaled icons)
        // Draw items (block icons or standard items)
        // Icons are 20 px, drawn 1 px inside each 23 px slot.
        int iconSize = Math.round(16 * uiScale);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int idx = r * cols + c;
                // Slots past the end of the current list stay empty.
                // The loop still walks all 54 slots, but slots past the last entry get no icon.
                if (idx >= getCurrentEntries().length) continue; // unused cells
                CreativeEntry e = getCurrentEntries()[idx];
                int x = gridLeft + c * slotSize + 1;
                int y = gridTop + r * slotSize + 1;
                if (e.blockTexName != null) {
                    // draw block face from block texture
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

        // Highlight overlay
        // Drawn after the icons so the translucent white quad lies over the hovered icon.
        if (hoverIndex >= 0 && hoverIndex < cols * rows) {
            // Turns the cell index back into row and column; for example, 12 gives r = 12 / 9 = 1
            // and c = 12 % 9 = 3.
            int r = hoverIndex / cols;
            int c = hoverIndex % cols;
            int sx = gridLeft + c * slotSize;
            int sy = gridTop + r * slotSize;
            // A 30% white tint drawn after the icons, so they still show through it.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1f, 1f, 1f, 0.3f);
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(sx, sy);
            GL11.glVertex2f(sx + slotSize, sy);
            GL11.glVertex2f(sx + slotSize, sy + slotSize);
            GL11.glVertex2f(sx, sy + slotSize);
            GL11.glEnd();
        }

        // Draw cursor-held stack (if any)
        // Draw held stack at cursor if any
        // Drawn last so the held item sits on top of everything; its corner is placed 8 px up and
        // left of the pointer.
        if (cursorStack != null && !cursorStack.isEmpty()) {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1f, 1f, 1f, 1f);
            // Subtracting 8 puts the pointer near the icon's centre.
            drawItemIcon(cursorStack.item, mx - 8, my - 8, iconSize);
        }
    }

    /**
     * Builds a path under /textures/blocks/ and calls Textures.loadTexture. render calls this
     * every frame for each entry that has a texture name.
     * Loads on the first request for a name and returns the cached id after that. For example,
     * "netherrack" reads /textures/blocks/netherrack.png once.
     */
    private int getBlockTextureId(String name) {
        Integer id = blockTexCache.get(name);
        if (id != null) return id;
        // Load from textures/blocks/<name>.png with nearest-neighbor
        int tex = Textures.loadTexture("/textures/blocks/" + name + ".png", GL11.GL_NEAREST);
        blockTexCache.put(name, tex);
        return tex;
    }

    /**
     * The caller must already have bound the texture; all of it is mapped onto a size-by-size
     * square at (x, y).
     */
    private void drawFullTextureIcon(int x, int y, int size) {
        // Use full 0..1 UVs since the texture is a single icon
        float minU = 0f, minV = 0f, maxU = 1f, maxV = 1f;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(minU, minV); GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(maxU, minV); GL11.glVertex2f(x + size, y);
        GL11.glTexCoord2f(maxU, maxV); GL11.glVertex2f(x + size, y + size);
        GL11.glTexCoord2f(minU, maxV); GL11.glVertex2f(x, y + size);
        GL11.glEnd();
    }

    /**
     * Finds a tile in a 16-column atlas: column = index % 16, row = index / 16, each cell 1/16
     * wide. Tile 48 gives column 0, row 3, so UVs (0, 0.1875) to (0.0625, 0.25). Negative indices
     * become tile 0, and indices of 256 or more give V values above 1. The caller must bind the
     * atlas first.
     * Treats the terrain texture as a 16x16 grid of tiles. Index 35 gives column 35 % 16 = 3 and
     * row 35 / 16 = 2, so U runs from 0.1875 to 0.25 and V from 0.125 to 0.1875. A negative index
     * is clamped to tile 0.
     */
    private void drawTerrainIcon(int tileIndex, int x, int y, int size) {
        // Negative indices fall back to tile 0; only 0 to 255 land inside the atlas.
        int idx = Math.max(0, tileIndex);
        // terrain atlas is a 16x16 grid of tiles
        float tile = 1.0f / 16.0f;
        // Tile 48 gives column 0, row 3, so minU = 0 and minV = 0.1875; tile 1 gives minU =
        // 0.0625, minV = 0.
        float minU = (idx % 16) * tile;
        float minV = (idx / 16) * tile;
        float maxU = minU + tile;
        float maxV = minV + tile;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(minU, minV); GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(maxU, minV); GL11.glVertex2f(x + size, y);
        GL11.glTexCoord2f(maxU, maxV); GL11.glVertex2f(x + size, y + size);
        GL11.glTexCoord2f(minU, maxV); GL11.glVertex2f(x, y + size);
        GL11.glEnd();
    }

    /**
     * Unlike the grid loop, which checks the entry's blockTexName, this checks the item's
     * customIcon. A non-null value selects a standalone block texture; otherwise it uses the
     * terrain tile. It binds whichever texture it uses itself.
     * Binds its own texture in both branches, unlike drawTerrainIcon, which draws with whatever
     * the caller bound.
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
            float minU = 0f, minV = 0f, maxU = 1f, maxV = 1f;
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
     * Checks the button state itself, so it acts only if the left button is down during the call;
     * tabs are tested first, and a tab hit ends the call. A hit on a filled cell replaces
     * cursorStack with a new 64-item stack, a hit on an empty cell clears it, and a click outside
     * the grid leaves it unchanged. The loop returns at the first cell under the pointer even when
     * the button is up.
     * Reads live mouse state, so it acts only if button 0 is down at the moment of the call.
     * Clicks outside the tabs and grid leave cursorStack unchanged.
     * This acts only when button 0 is down at the time of the call. A press on a filled slot
     * replaces cursorStack with a fresh stack of 64 of that item. A press on an empty slot clears
     * it. The method returns at the first slot that contains the pointer, whether or not a button
     * is down. A pointer outside the grid leaves cursorStack unchanged.
     */
    public void handleMouseClick() {
        int mx = Mouse.getX();
        int my = screenHeight - Mouse.getY();
        // Handle tab clicks first
        // A tab hit consumes the click so it can't also pick a slot.
        if (handleTabClick(mx, my)) return;

        int gridLeft = left + Math.round(8 * uiScale);
        int gridTop = top + Math.round(20 * uiScale);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int idx = r * cols + c;
                int sx = gridLeft + c * slotSize;
                int sy = gridTop + r * slotSize;
                if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
                    // Without the left button the method still returns at the first slot under the
                    // pointer, changing nothing.
                    if (Mouse.isButtonDown(0)) {
                        if (idx < getCurrentEntries().length) {
                            CreativeEntry e = getCurrentEntries()[idx];
                            // Always a stack of 64, whatever the item.
                            if (e.item != null) cursorStack = new ItemStack(e.item, 64); else cursorStack = null;
                        } else {
                            // Clicking an empty slot clears whatever was held.
                            cursorStack = null; // empty cell
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * getCursorStack can return an empty stack, so use this to ask whether anything is actually
     * held.
     * A stack that is present but empty counts as nothing held.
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

    // Hit test against the panel rect
    /**
     * Tests only the panel rectangle; the tabs above top lie outside it.
     * Covers only the panel rectangle, not the tabs above it; expects top-left-origin coordinates
     * like those computed here.
     */
    public boolean isMouseOver(int mx, int my) {
        // Covers the whole panel rectangle, including the header above the grid and the margins
        // around it. It expects coordinates already flipped to top-down.
        return mx >= left && mx < left + panelWidth && my >= top && my < top + panelHeight;
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }

    public int getCurrentTab() { return currentTab; }
    /**
     * No range check: a value outside 0..1 highlights no tab, while the grid shows tab1Entries.
     * No range check: any value other than 0 shows tab1Entries.
     */
    public void setCurrentTab(int tab) { this.currentTab = tab; }

    /**
     * Rebuilds each tab rectangle exactly as renderTabs does, including the active tab's 4 px
     * drop, then widens it by 4 px on every side. Tabs start 36 px apart, so tab 0's widened area
     * ends at left + 32, where tab 1's begins, and the two never overlap. Under the active tab the
     * widened bottom edge reaches top + 8, well above the grid at top + 25. Returns true only when
     * the pointer is on a tab and the left button is down.
     */
    private boolean handleTabClick(int mx, int my) {
        for (int i = 0; i < TAB_COUNT; i++) {
            int tabX = left + i * (tabWidth + tabSpacing);
            boolean isActive = (i == currentTab);
            // The active tab sits 4 px lower so it overlaps the panel edge; with top = 136 it
            // starts at 108 and an inactive tab at 104.
            int tabY = isActive ? (top - tabHeight + 4) : (top - tabHeight);
            // Add small padding buffer for easier clicking
            // The hit box grows 4 px on every side, making it 36 by 40 px.
            int clickArea = 4;
            if (mx >= tabX - clickArea && mx < tabX + tabWidth + clickArea &&
                my >= tabY - clickArea && my < tabY + tabHeight + clickArea) {
                // A hover without the left button falls through to the next tab and finally to
                // false, so the grid is then tested.
                if (Mouse.isButtonDown(0)) {
                    currentTab = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each tab gets an untextured fill (darker grey when active), a grey outline, then a 16 px
     * terrain icon centred in it.
     * Must run before the panel is drawn so the lowered active tab is partly covered by the panel.
     */
    private void renderTabs() {
        for (int i = 0; i < TAB_COUNT; i++) {
            int tabX = left + i * (tabWidth + tabSpacing);
            boolean isActive = (i == currentTab);
            int tabY = isActive ? (top - tabHeight + 4) : (top - tabHeight); // active closer to panel

            // Background fill
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            if (isActive) GL11.glColor4f(0.7f, 0.7f, 0.7f, 1f);
            else GL11.glColor4f(0.9f, 0.9f, 0.9f, 1f);
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(tabX, tabY);
            GL11.glVertex2f(tabX + tabWidth, tabY);
            GL11.glVertex2f(tabX + tabWidth, tabY + tabHeight);
            GL11.glVertex2f(tabX, tabY + tabHeight);
            GL11.glEnd();

            // Border
            GL11.glColor4f(0.4f, 0.4f, 0.4f, 1f);
            GL11.glLineWidth(1f);
            GL11.glBegin(GL11.GL_LINE_LOOP);
            GL11.glVertex2f(tabX, tabY);
            GL11.glVertex2f(tabX + tabWidth, tabY);
            GL11.glVertex2f(tabX + tabWidth, tabY + tabHeight);
            GL11.glVertex2f(tabX, tabY + tabHeight);
            GL11.glEnd();

            // Icon (terrain tile): tab 0 -> tile 1, tab 1 -> tile 48
            // Tab 0 shows atlas tile 1 and tab 1 tile 48, centred by offsets of (28 - 16) / 2 = 6
            // and (32 - 16) / 2 = 8, plus 2 px down when active.
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            if (i == 0) {
                Textures.bind(TERRAIN_TEX);
                GL11.glColor4f(1f, 1f, 1f, 1f);
                int iconSize = 16;
                // (28 - 16) / 2 = 6 and (32 - 16) / 2 = 8 centre the icon; on the active tab 2 px
                // more puts it 10 px below tabY.
                int iconX = tabX + (tabWidth - iconSize) / 2;
                int iconY = tabY + (tabHeight - iconSize) / 2 + (isActive ? 2 : 0);
                drawTerrainIcon(1, iconX, iconY, iconSize);
            } else {
                Textures.bind(TERRAIN_TEX);
                GL11.glColor4f(1f, 1f, 1f, 1f);
                int iconSize = 16;
                int iconX = tabX + (tabWidth - iconSize) / 2;
                int iconY = tabY + (tabHeight - iconSize) / 2 + (isActive ? 2 : 0);
                drawTerrainIcon(48, iconX, iconY, iconSize);
            }
        }
    }
}
