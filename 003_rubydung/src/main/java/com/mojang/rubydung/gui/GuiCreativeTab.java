/*
 * Draws a creative item picker panel and handles its clicks. The panel sits to the right of a
 * centred 176x166 inventory, scaled by 1.25. Two tabs above it choose which fixed entry list fills
 * a 9x6 slot grid. render draws the tabs, the panel, the icons, a hover highlight and the held
 * stack. handleMouseClick tests the tabs first, then the grid; a left click on a filled slot puts
 * a 64-item stack into cursorStack, which outside code reads and replaces through the accessors.
 * Mouse Y is flipped against screenHeight, so every hit test uses a top-left origin.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.Textures;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;

import org.lwjgl.input.Mouse;

import static org.lwjgl.opengl.GL11.*;

public class GuiCreativeTab {
    private final Inventory playerInventory;
    /**
     * Static, so both textures are loaded once per class and shared by every instance.
     */
    private static final int TERRAIN_TEX = Textures.loadTexture("/terrain.png", GL_NEAREST);
    private static final int TAB_TEX = Textures.loadTexture("/textures/gui/container/tab_item_search.png", GL_NEAREST);
    private final int screenWidth;
    private final int screenHeight;
    
    /**
     * 0 selects tab0Entries and any other value selects tab1Entries; handleTabClick only ever
     * writes 0 or 1.
     */
    private int currentTab = 0;
    private static final int TAB_COUNT = 2;
    
    /**
     * Tab sizes are in unscaled pixels, unlike the panel, so tab i starts at left + i * 36.
     */
    private final int tabWidth = 28;
    private final int tabHeight = 32;
    private final int tabSpacing = 8;
    
    private final float uiScale = 1.25f;
    
    private final int cols = 9;
    private final int rows = 6;
    
    /**
     * round(22.5) gives 23, so the grid is 207 wide and 138 tall inside the panel.
     */
    private int slotSize = Math.round(18 * 1.25f);
    private int left;
    private int top;
    /**
     * These use the literal 1.25f rather than uiScale, so they give 220x208 whatever uiScale
     * holds; the constructor computes the same size from uiScale.
     */
    private int panelWidth = Math.round(176 * 1.25f);
    private int panelHeight = Math.round(166 * 1.25f);
    
    /**
     * Null or an empty stack both mean nothing is held, as hasCursorStack treats them alike.
     */
    private ItemStack cursorStack = null;
    
    /**
     * A non-null blockTexName draws a whole block texture file; otherwise the item's tile from the
     * terrain atlas is drawn.
     */
    private static class CreativeEntry {
        final Item item;
        final String blockTexName;
        
        CreativeEntry(Item item, String blockTexName) {
            this.item = item;
            this.blockTexName = blockTexName;
        }
    }
    
    /**
     * 45 entries, placed row-major from slot 0, so they fill the first five rows and leave the
     * sixth empty; none sets blockTexName, so all draw from the terrain atlas.
     */
    private final CreativeEntry[] tab0Entries = {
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
     * 17 entries: one full row and eight slots of the second; any entry past 54 would have no slot
     * and would never be drawn or picked.
     */
    private final CreativeEntry[] tab1Entries = {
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
        new CreativeEntry(Item.HARDENED_CLAY_TAINTED_WHITE, null),
    };
    
    /**
     * Also chooses the list that slot indices in render and handleMouseClick are checked against,
     * so both follow a tab change at once.
     */
    private CreativeEntry[] getCurrentEntries() {
        return currentTab == 0 ? tab0Entries : tab1Entries;
    }
    
    public GuiCreativeTab(Inventory playerInventory, int screenWidth, int screenHeight) {
        this.playerInventory = playerInventory;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        // Same 220x208 footprint as the panel, used only to place the panel beside the inventory.
        int invWidth = Math.round(176 * uiScale);
        int invHeight = Math.round(166 * uiScale);
        // For an 854x480 screen: invLeft = (854 - 220) / 2 = 317 and invTop = 136, so left = 317 +
        // 220 + 13 = 550.
        int invLeft = (screenWidth - invWidth) / 2;
        int invTop = (screenHeight - invHeight) / 2;
        
        // panel sits to the right of the centered inventory
        this.left = invLeft + invWidth + Math.round(10 * uiScale);
        this.top = invTop;
    }
    
    /**
     * Reads the live mouse position each call, so the highlight and held icon follow the pointer
     * without any other state.
     */
    public void render() {
        renderTabs();
        
        // draw panel background
        glDisable(GL_TEXTURE_2D);
        // Dark translucent fill, drawn before the textured panel quad covers the same rectangle.
        glColor4f(0.2f, 0.2f, 0.2f, 0.9f);
        glBegin(GL_QUADS);
        glVertex2f(left, top);
        glVertex2f(left + panelWidth, top);
        glVertex2f(left + panelWidth, top + panelHeight);
        glVertex2f(left, top + panelHeight);
        glEnd();
        
        // Texturing was turned off for the untextured fill and must be back on before the panel
        // texture is drawn.
        glEnable(GL_TEXTURE_2D);
        
        Textures.bind(TAB_TEX);
        glColor4f(1f, 1f, 1f, 1f);
        glBegin(GL_QUADS);
        // Maps the top-left 176x166 pixels of a 256-wide image onto the panel, about 0.688 by
        // 0.648 in texture space.
        float u = 176f / 256f;
        float v = 166f / 256f;
        glTexCoord2f(0f, 0f); glVertex2f(left, top);
        glTexCoord2f(u, 0f); glVertex2f(left + panelWidth, top);
        glTexCoord2f(u, v); glVertex2f(left + panelWidth, top + panelHeight);
        glTexCoord2f(0f, v); glVertex2f(left, top + panelHeight);
        glEnd();
        
        // With uiScale 1.25 the grid starts 10 px right of and 25 px below the panel corner.
        int gridLeft = left + Math.round(8 * uiScale);
        int gridTop = top + Math.round(20 * uiScale);
        
        int mx = Mouse.getX();
        // LWJGL counts Y up from the bottom, so it is flipped to match the top-down layout.
        int my = screenHeight - Mouse.getY();
        
        // Slots don't overlap, so at most one matches and the loops stop there; hoverIndex can
        // point at an empty slot, which still gets a highlight.
        int hoverIndex = -1;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int idx = r * cols + c;
                int sx = gridLeft + c * slotSize;
                int sy = gridTop + r * slotSize;
                if (mx >= sx && mx < sx + slotSize && my >= sy && my < sy + slotSize) {
                    hoverIndex = idx;
                    break;
                }
            }
            if (hoverIndex >= 0) break;
        }
        
        // Icons are 20 px, drawn 1 px inside each 23 px slot.
        int iconSize = Math.round(16 * 1.25f);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int idx = r * cols + c;
                // Slots past the end of the current list stay empty.
                if (idx >= getCurrentEntries().length) continue;
                
                CreativeEntry e = getCurrentEntries()[idx];
                int x = gridLeft + c * slotSize + 1;
                int y = gridTop + r * slotSize + 1;
                
                if (e.blockTexName != null) {
                    int texId = getBlockTextureId(e.blockTexName);
                    glEnable(GL_TEXTURE_2D);
                    Textures.bind(texId);
                    drawFullTextureIcon(x, y, iconSize);
                } else if (e.item != null) {
                    glEnable(GL_TEXTURE_2D);
                    Textures.bind(TERRAIN_TEX);
                    drawTerrainIcon(e.item.terrainIndex, x, y, iconSize);
                }
            }
        }
        
        // Drawn after the icons so the translucent white quad lies over the hovered icon.
        if (hoverIndex >= 0 && hoverIndex < cols * rows) {
            int r = hoverIndex / cols;
            int c = hoverIndex % cols;
            int sx = gridLeft + c * slotSize;
            int sy = gridTop + r * slotSize;
            glColor4f(1f, 1f, 1f, 0.3f);
            glBegin(GL_QUADS);
            glVertex2f(sx, sy);
            glVertex2f(sx + slotSize, sy);
            glVertex2f(sx + slotSize, sy + slotSize);
            glVertex2f(sx, sy + slotSize);
            glEnd();
        }
        
        // Drawn last so the held item sits on top of everything; its corner is placed 8 px up and
        // left of the pointer.
        if (cursorStack != null && !cursorStack.isEmpty()) {
            glEnable(GL_TEXTURE_2D);
            drawItemIcon(cursorStack.item, mx - 8, my - 8, iconSize);
        }
    }
    
    /**
     * Builds the path from the name under /textures/blocks/ and loads it on each call.
     */
    private int getBlockTextureId(String name) {
        return Textures.loadTexture("/textures/blocks/" + name + ".png", GL_NEAREST);
    }
    
    private void drawFullTextureIcon(int x, int y, int size) {
        float minU = 0f, minV = 0f, maxU = 1f, maxV = 1f;
        glBegin(GL_QUADS);
        glTexCoord2f(minU, minV); glVertex2f(x, y);
        glTexCoord2f(maxU, minV); glVertex2f(x + size, y);
        glTexCoord2f(maxU, maxV); glVertex2f(x + size, y + size);
        glTexCoord2f(minU, maxV); glVertex2f(x, y + size);
        glEnd();
    }
    
    private void drawTerrainIcon(int tileIndex, int x, int y, int size) {
        // Negative indices fall back to tile 0; only 0 to 255 land inside the atlas.
        int idx = Math.max(0, tileIndex);
        // terrain atlas is a 16x16 grid of tiles
        float tile = 1.0f / 16f;
        // Tile 48 gives column 0, row 3, so minU = 0 and minV = 0.1875; tile 1 gives minU =
        // 0.0625, minV = 0.
        float minU = (idx % 16) * tile;
        float minV = (idx / 16) * tile;
        float maxU = minU + tile;
        float maxV = minV + tile;
        glBegin(GL_QUADS);
        glTexCoord2f(minU, minV); glVertex2f(x, y);
        glTexCoord2f(maxU, minV); glVertex2f(x + size, y);
        glTexCoord2f(maxU, maxV); glVertex2f(x + size, y + size);
        glTexCoord2f(minU, maxV); glVertex2f(x, y + size);
        glEnd();
    }
    
    /**
     * Binds its own texture in both branches, unlike drawTerrainIcon, which draws with whatever
     * the caller bound.
     */
    private void drawItemIcon(com.mojang.rubydung.inventory.Item item, int x, int y, int size) {
        if (item.customIcon != null) {
            int id = Textures.loadTexture("/textures/blocks/" + item.customIcon + ".png", GL_NEAREST);
            Textures.bind(id);
            float minU = 0f, minV = 0f, maxU = 1f, maxV = 1f;
            glBegin(GL_QUADS);
            glTexCoord2f(minU, minV); glVertex2f(x, y);
            glTexCoord2f(maxU, minV); glVertex2f(x + size, y);
            glTexCoord2f(maxU, maxV); glVertex2f(x + size, y + size);
            glTexCoord2f(minU, maxV); glVertex2f(x, y + size);
            glEnd();
        } else {
            Textures.bind(TERRAIN_TEX);
            drawTerrainIcon(item.terrainIndex, x, y, size);
        }
    }
    
    /**
     * Reads live mouse state, so it acts only if button 0 is down at the moment of the call.
     * Clicks outside the tabs and grid leave cursorStack unchanged.
     */
    public void handleMouseClick() {
        int mx = Mouse.getX();
        int my = screenHeight - Mouse.getY();
        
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
                            if (e.item != null) {
                                // Always a stack of 64, whatever the item.
                                cursorStack = new ItemStack(e.item, 64);
                            } else {
                                cursorStack = null;
                            }
                        } else {
                            // Clicking an empty slot clears whatever was held.
                            cursorStack = null;
                        }
                    }
                    return;
                }
            }
        }
    }
    
    public boolean hasCursorStack() {
        return cursorStack != null && !cursorStack.isEmpty();
    }
    
    public ItemStack getCursorStack() {
        return cursorStack;
    }
    
    public void setCursorStack(ItemStack s) {
        this.cursorStack = s;
    }
    
    /**
     * Covers only the panel rectangle, not the tabs above it; expects top-left-origin coordinates
     * like those computed here.
     */
    public boolean isMouseOver(int mx, int my) {
        return mx >= left && mx < left + panelWidth &&
               my >= top && my < top + panelHeight;
    }
    
    public int getLeft() {
        return left;
    }
    
    public int getTop() {
        return top;
    }
    
    public int getCurrentTab() {
        return currentTab;
    }
    
    /**
     * No range check: any value other than 0 shows tab1Entries.
     */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
    }
    
    private boolean handleTabClick(int mx, int my) {
        for (int i = 0; i < TAB_COUNT; i++) {
            int tabX = left + i * (tabWidth + tabSpacing);
            boolean isActive = (i == currentTab);
            // The active tab sits 4 px lower so it overlaps the panel edge; with top = 136 it
            // starts at 108 and an inactive tab at 104.
            int tabY = isActive ? (top - tabHeight + 4) : (top - tabHeight);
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
     * Must run before the panel is drawn so the lowered active tab is partly covered by the panel.
     */
    private void renderTabs() {
        glEnable(GL_TEXTURE_2D);
        Textures.bind(TAB_TEX);
        
        for (int i = 0; i < TAB_COUNT; i++) {
            int tabX = left + i * (tabWidth + tabSpacing);
            boolean isActive = (i == currentTab);
            int tabY = isActive ? (top - tabHeight + 4) : (top - tabHeight);
            
            // The whole tab image is stretched over each 28x32 quad.
            float u = 0f;
            float v = 0f;
            float uWidth = 1f;
            float vHeight = 1f;
            
            glColor4f(1f, 1f, 1f, 1f);
            glBegin(GL_QUADS);
            glTexCoord2f(u, v); glVertex2f(tabX, tabY);
            glTexCoord2f(u + uWidth, v); glVertex2f(tabX + tabWidth, tabY);
            glTexCoord2f(u + uWidth, v + vHeight); glVertex2f(tabX + tabWidth, tabY + tabHeight);
            glTexCoord2f(u, v + vHeight); glVertex2f(tabX, tabY + tabHeight);
            glEnd();
            
            // Tab 0 shows atlas tile 1 and tab 1 tile 48, centred by offsets of (28 - 16) / 2 = 6
            // and (32 - 16) / 2 = 8, plus 2 px down when active.
            if (i == 0) {
                Textures.bind(TERRAIN_TEX);
                glColor4f(1f, 1f, 1f, 1f);
                int iconSize = 16;
                int iconX = tabX + (tabWidth - iconSize) / 2;
                int iconY = tabY + (tabHeight - iconSize) / 2 + (isActive ? 2 : 0);
                drawTerrainIcon(1, iconX, iconY, iconSize);
            } else {
                Textures.bind(TERRAIN_TEX);
                glColor4f(1f, 1f, 1f, 1f);
                int iconSize = 16;
                int iconX = tabX + (tabWidth - iconSize) / 2;
                int iconY = tabY + (tabHeight - iconSize) / 2 + (isActive ? 2 : 0);
                drawTerrainIcon(48, iconX, iconY, iconSize);
            }
            // The icon left the terrain atlas bound, so the tab texture is rebound for the next
            // tab.
            Textures.bind(TAB_TEX);
        }
    }
}
