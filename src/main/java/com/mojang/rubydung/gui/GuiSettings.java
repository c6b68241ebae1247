/*
 * Draws a modal options dialog over a darkened screen with one column of nine buttons, eight that
 * change gameplay settings and one that closes the dialog, and applies left-button presses to the
 * matching setting. The constructor lays out every button from the screen size once. render draws
 * the buttons with labels built from the current state, and handleMouseClick changes the setting
 * whose rectangle holds the cursor. Other code reads the settings either through instance getters
 * or through static Global methods, which fall back to defaults while no instance exists.
 * closeRequested and spawnRequested are one-shot flags that the caller polls and then clears with
 * the matching reset method.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.TextRenderer;

import org.lwjgl.opengl.GL11;

public class GuiSettings {
    private final TextRenderer textRenderer;
    private final int screenWidth;
    private final int screenHeight;
    
    // Menu properties
    private static final int MENU_WIDTH = 300;
    /**
     * A height of 280 pixels fits the title and nine 20-pixel rows spaced 24 apart, starting 30
     * pixels down: the last row ends at top + 242.
     */
    private static final int MENU_HEIGHT = 280;
    /**
     * Buttons start 50 pixels in from the menu's left edge, so a 200-pixel width ends 50 pixels
     * before the right edge of the 300-pixel menu.
     */
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_SPACING = 4;
    
    /**
     * Top-left corners in screen pixels, fixed by the constructor; the hit tests in
     * handleMouseClick and the drawing in render both read them, so the two always agree.
     */
    private int left;
    private int top;
    private int blockHighlightLeft;
    private int blockHighlightTop;
    private int placementSpeedLeft;
    private int placementSpeedTop;
    private int enemySpawnLeft;
    private int enemySpawnTop;
    private int sprintCrouchLeft;
    private int sprintCrouchTop;
    private int invertMouseLeft;
    private int invertMouseTop;
    private int showPositionLeft;
    private int showPositionTop;
    private int blockSoundsLeft;
    private int blockSoundsTop;
    private int flyLeft;
    private int flyTop;
    private int backButtonLeft;
    private int backButtonTop;
    
    // State
    public enum SpawnState {
        OFF("OFF"),
        STATIC("STATIC"),
        MOVE("MOVE");
        
        private final String displayName;
        
        SpawnState(String displayName) {
            this.displayName = displayName;
        }
        
        public String getDisplayName() {
            return displayName;
        }
        
        /**
         * Cycles OFF to STATIC to MOVE and back to OFF, so three clicks return to the starting
         * state.
         */
        public SpawnState next() {
            switch (this) {
                case OFF: return STATIC;
                case STATIC: return MOVE;
                case MOVE: return OFF;
                default: return OFF;
            }
        }
    }
    
    /**
     * Defaults for a fresh instance. blockHighlightEnabled starts true here, while
     * isBlockHighlightEnabledGlobal reports false before any instance exists.
     */
    private boolean blockHighlightEnabled = true;
    private boolean placementSpeedEnabled = false;
    private SpawnState enemySpawnState = SpawnState.OFF;
    private boolean sprintCrouchEnabled = false;
    private boolean invertMouseEnabled = false;
    private boolean showPositionEnabled = false;
    private boolean blockSoundsEnabled = false;
    private boolean flyEnabled = false;
    /**
     * Set on every left press of Enemy Spawn, including one that cycles back to OFF, and cleared
     * only by resetSpawnRequested.
     */
    private boolean spawnRequested = false;
    private boolean closeRequested = false;
    
    // Static instance for global access
    private static GuiSettings instance = null;
    
    /**
     * Also becomes the static instance that every Global getter reads, replacing any earlier one.
     * For an 800x600 screen: left=250, top=160, and the buttons sit at x=300, from y=190 down to
     * the Back button at y=382.
     */
    public GuiSettings(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.textRenderer = new TextRenderer();
        instance = this;
        
        // Center the menu on screen
        this.left = (screenWidth - MENU_WIDTH) / 2;
        this.top = (screenHeight - MENU_HEIGHT) / 2;
        
        // Position buttons in a single column
        int buttonX = left + 50;
        int buttonStartY = top + 30;
        // 24 is the 20-pixel button height plus a 4-pixel gap, the same gap as BUTTON_SPACING.
        int verticalSpacing = 24; // Space between buttons
        
        this.blockHighlightLeft = buttonX;
        this.blockHighlightTop = buttonStartY;
        
        this.placementSpeedLeft = buttonX;
        this.placementSpeedTop = buttonStartY + verticalSpacing;
        
        this.enemySpawnLeft = buttonX;
        this.enemySpawnTop = buttonStartY + 2 * verticalSpacing;
        
        this.sprintCrouchLeft = buttonX;
        this.sprintCrouchTop = buttonStartY + 3 * verticalSpacing;
        
        this.invertMouseLeft = buttonX;
        this.invertMouseTop = buttonStartY + 4 * verticalSpacing;
        
        this.showPositionLeft = buttonX;
        this.showPositionTop = buttonStartY + 5 * verticalSpacing;
        
        this.blockSoundsLeft = buttonX;
        this.blockSoundsTop = buttonStartY + 6 * verticalSpacing;
        
        this.flyLeft = buttonX;
        this.flyTop = buttonStartY + 7 * verticalSpacing;
        
        // Back button
        this.backButtonLeft = buttonX;
        // The Back button is ninth in the column, at an offset of 8 * 24 = 192.
        this.backButtonTop = buttonStartY + 8 * verticalSpacing;
    }
    
    /**
     * Loads a pixel-space orthographic projection with Y growing downward and replaces the
     * previous projection without saving it. On return, blending is off and depth testing and face
     * culling are on, whatever their state was before.
     */
    public void render() {
        // Disable depth testing and set up orthographic projection
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0, screenWidth, screenHeight, 0.0, -1.0, 1.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        
        // Darken everything behind the dialog
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
        // A half-transparent black quad over the whole screen dims whatever was drawn before this
        // call; blending is enabled above so that its alpha takes effect.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0, 0);
        GL11.glVertex2f(screenWidth, 0);
        GL11.glVertex2f(screenWidth, screenHeight);
        GL11.glVertex2f(0, screenHeight);
        GL11.glEnd();
        
        // Draw main dialog background (solid gray)
        GL11.glColor4f(0.4F, 0.4F, 0.4F, 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(left + MENU_WIDTH, top);
        GL11.glVertex2f(left + MENU_WIDTH, top + MENU_HEIGHT);
        GL11.glVertex2f(left, top + MENU_HEIGHT);
        GL11.glEnd();
        
        // Draw black border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(left + MENU_WIDTH, top);
        GL11.glVertex2f(left + MENU_WIDTH, top + MENU_HEIGHT);
        GL11.glVertex2f(left, top + MENU_HEIGHT);
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
        
        // Draw title (white text)
        String title = "Options...";
        // The title is centered by its measured width at scale 1.0 and placed 15 pixels below the
        // menu top.
        int titleX = left + (MENU_WIDTH - textRenderer.getStringWidth(title, 1.0F)) / 2;
        int titleY = top + 15;
        textRenderer.drawString(title, titleX, titleY, 1.0F, 1.0F, 1.0F, 1.0F);
        
        // Draw buttons
        renderClassicButton(blockHighlightLeft, blockHighlightTop, "Block Highlight: " + (blockHighlightEnabled ? "ON" : "OFF"), blockHighlightEnabled);
        // Each label is rebuilt every frame from the current flag, so a toggle shows on the next
        // render with no extra bookkeeping.
        renderClassicButton(placementSpeedLeft, placementSpeedTop, "Placement Speed: " + (placementSpeedEnabled ? "ON" : "OFF"), placementSpeedEnabled);
        // Enemy Spawn counts as enabled for both STATIC and MOVE.
        renderClassicButton(enemySpawnLeft, enemySpawnTop, "Enemy Spawn: " + enemySpawnState.getDisplayName(), enemySpawnState != SpawnState.OFF);
        renderClassicButton(sprintCrouchLeft, sprintCrouchTop, "Sprint/Crouch: " + (sprintCrouchEnabled ? "ON" : "OFF"), sprintCrouchEnabled);
        renderClassicButton(invertMouseLeft, invertMouseTop, "Invert Mouse: " + (invertMouseEnabled ? "ON" : "OFF"), invertMouseEnabled);
        renderClassicButton(showPositionLeft, showPositionTop, "Show Position: " + (showPositionEnabled ? "ON" : "OFF"), showPositionEnabled);
        renderClassicButton(blockSoundsLeft, blockSoundsTop, "Block Sounds: " + (blockSoundsEnabled ? "ON" : "OFF"), blockSoundsEnabled);
        renderClassicButton(flyLeft, flyTop, "Fly: " + (flyEnabled ? "ON" : "OFF"), flyEnabled);
        // The Back button has a fixed label and always passes false.
        renderClassicButton(backButtonLeft, backButtonTop, "Back to game", false);
        
        // Restore OpenGL state
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
    }
    
    /**
     * Hover is tested against the live mouse position each frame, with LWJGL's bottom-up Y flipped
     * to match the projection; a hovered button is drawn lighter.
     */
    private void renderClassicButton(int buttonX, int buttonY, String text, boolean enabled) {
        // Simple gray button background
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        boolean hover = mx >= buttonX && mx < buttonX + BUTTON_WIDTH && 
                       my >= buttonY && my < buttonY + BUTTON_HEIGHT;
        
        // Flat gray button
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        if (hover) {
            GL11.glColor4f(0.6F, 0.6F, 0.6F, 1.0F); // Lighter when hovering
        } else {
            GL11.glColor4f(0.3F, 0.3F, 0.3F, 1.0F); // Normal gray
        }
        
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(buttonX, buttonY);
        GL11.glVertex2f(buttonX + BUTTON_WIDTH, buttonY);
        GL11.glVertex2f(buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT);
        GL11.glVertex2f(buttonX, buttonY + BUTTON_HEIGHT);
        GL11.glEnd();
        
        // Simple black border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(buttonX, buttonY);
        GL11.glVertex2f(buttonX + BUTTON_WIDTH, buttonY);
        GL11.glVertex2f(buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT);
        GL11.glVertex2f(buttonX, buttonY + BUTTON_HEIGHT);
        GL11.glEnd();
        
        // Draw text (white, centered)
        int textX = buttonX + (BUTTON_WIDTH - textRenderer.getStringWidth(text, 1.0F)) / 2;
        // The text is placed a fixed 6 pixels below the button top rather than centered by its
        // measured height.
        int textY = buttonY + 6;
        textRenderer.drawString(text, textX, textY, 1.0F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Reads the live cursor position but takes the button and press state from the current LWJGL
     * event, so it is meant to be called while events are being processed. Rectangles are tested
     * in order, Back first. A hit on any button returns at once even when the event is not a
     * left-button press, so a right click or a release over a button changes nothing. A click that
     * hits no button is ignored.
     */
    public void handleMouseClick() {
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        // Back to game button
        if (mx >= backButtonLeft && mx < backButtonLeft + BUTTON_WIDTH && 
            my >= backButtonTop && my < backButtonTop + BUTTON_HEIGHT) {
            // getEventButtonState is true for a press, and button 0 is the left button.
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                closeRequested = true;
            }
            return;
        }
        
        // Block Highlight button
        if (mx >= blockHighlightLeft && mx < blockHighlightLeft + BUTTON_WIDTH && 
            my >= blockHighlightTop && my < blockHighlightTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                blockHighlightEnabled = !blockHighlightEnabled;
            }
            return;
        }
        
        // Placement Speed button
        if (mx >= placementSpeedLeft && mx < placementSpeedLeft + BUTTON_WIDTH && 
            my >= placementSpeedTop && my < placementSpeedTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                placementSpeedEnabled = !placementSpeedEnabled;
            }
            return;
        }
        
        // Enemy Spawn button
        if (mx >= enemySpawnLeft && mx < enemySpawnLeft + BUTTON_WIDTH && 
            my >= enemySpawnTop && my < enemySpawnTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                // The flag is raised before the state advances, on every left press, even when the
                // new state is OFF.
                spawnRequested = true;
                enemySpawnState = enemySpawnState.next();
            }
            return;
        }
        
        // Sprint/Crouch button
        if (mx >= sprintCrouchLeft && mx < sprintCrouchLeft + BUTTON_WIDTH && 
            my >= sprintCrouchTop && my < sprintCrouchTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                sprintCrouchEnabled = !sprintCrouchEnabled;
            }
            return;
        }
        
        // Invert Mouse button
        if (mx >= invertMouseLeft && mx < invertMouseLeft + BUTTON_WIDTH && 
            my >= invertMouseTop && my < invertMouseTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                invertMouseEnabled = !invertMouseEnabled;
            }
            return;
        }
        
        // Show Position button
        if (mx >= showPositionLeft && mx < showPositionLeft + BUTTON_WIDTH && 
            my >= showPositionTop && my < showPositionTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                showPositionEnabled = !showPositionEnabled;
            }
            return;
        }
        
        // Block Sounds button
        if (mx >= blockSoundsLeft && mx < blockSoundsLeft + BUTTON_WIDTH && 
            my >= blockSoundsTop && my < blockSoundsTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                blockSoundsEnabled = !blockSoundsEnabled;
            }
            return;
        }
        
        // Fly button
        if (mx >= flyLeft && mx < flyLeft + BUTTON_WIDTH && 
            my >= flyTop && my < flyTop + BUTTON_HEIGHT) {
            if (org.lwjgl.input.Mouse.getEventButtonState() && org.lwjgl.input.Mouse.getEventButton() == 0) {
                flyEnabled = !flyEnabled;
            }
            return;
        }
    }
    
    public boolean isBlockHighlightEnabled() {
        return blockHighlightEnabled;
    }
    
    public boolean isPlacementSpeedEnabled() {
        return placementSpeedEnabled;
    }
    
    public SpawnState getEnemySpawnState() {
        return enemySpawnState;
    }
    
    public boolean isSprintCrouchEnabled() {
        return sprintCrouchEnabled;
    }
    
    public boolean isInvertMouseEnabled() {
        return invertMouseEnabled;
    }
    
    public boolean isShowPositionEnabled() {
        return showPositionEnabled;
    }
    
    public boolean isBlockSoundsEnabled() {
        return blockSoundsEnabled;
    }
    
    public boolean isFlyEnabled() {
        return flyEnabled;
    }
    
    /**
     * Callers poll this and then call resetSpawnRequested; the flag stays true across frames until
     * that call.
     */
    public boolean isSpawnRequested() {
        return spawnRequested;
    }
    
    public void resetSpawnRequested() {
        spawnRequested = false;
    }
    
    /**
     * Set only by the Back button and cleared only through resetCloseRequested.
     */
    public boolean isCloseRequested() {
        return closeRequested;
    }
    
    public void resetCloseRequested() {
        closeRequested = false;
    }
    
    /**
     * Sets the state directly without raising spawnRequested.
     */
    public void setEnemySpawnState(SpawnState state) {
        this.enemySpawnState = state;
    }
    
    // Static getter methods for global access
    public static boolean isBlockHighlightEnabledGlobal() {
        // Each Global getter reads the latest constructed instance. With none, the boolean getters
        // return false and getEnemySpawnStateGlobal returns OFF.
        return instance != null && instance.blockHighlightEnabled;
    }
    
    public static SpawnState getEnemySpawnStateGlobal() {
        return instance != null ? instance.enemySpawnState : SpawnState.OFF;
    }
    
    public static boolean isSprintCrouchEnabledGlobal() {
        return instance != null && instance.sprintCrouchEnabled;
    }
    
    public static boolean isEnemySpawnedGlobal() {
        // True for both STATIC and MOVE.
        return instance != null && instance.enemySpawnState != SpawnState.OFF;
    }
    
    public static boolean isShowPositionEnabledGlobal() {
        return instance != null && instance.showPositionEnabled;
    }
    
    public static boolean isInvertMouseEnabledGlobal() {
        return instance != null && instance.invertMouseEnabled;
    }
    
    public static boolean isBlockSoundsEnabledGlobal() {
        return instance != null && instance.blockSoundsEnabled;
    }
    
    public static boolean isFlyEnabledGlobal() {
        return instance != null && instance.flyEnabled;
    }
}
