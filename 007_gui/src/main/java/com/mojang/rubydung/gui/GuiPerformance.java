/*
 * Draws a centered performance dialog with a four-step frame-rate slider and a Close button, and
 * turns mouse input into a chosen frame-rate index. The constructor fixes every rectangle from the
 * screen size once, so a different screen size needs a new instance. Each frame the caller runs
 * render, passes press, drag and release events to handleMouseClick, handleMouseDrag and
 * handleMouseRelease, then polls isCloseRequested and calls resetCloseRequested after acting on
 * it. The selection lives in currentFpsIndex, which both the handle position and getCurrentFps
 * read. Choosing a value only logs it, and the last instance built can be reached through
 * getInstance.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.TextRenderer;

import org.lwjgl.opengl.GL11;

public class GuiPerformance {
    private final TextRenderer textRenderer;
    /**
     * Screen size in pixels, used for the orthographic projection and to flip LWJGL's bottom-up
     * mouse Y into the top-down coordinates the layout uses.
     */
    private int screenWidth;
    private int screenHeight;
    
    // Menu properties
    private static final int MENU_WIDTH = 250;
    private static final int MENU_HEIGHT = 180;
    /**
     * The handle travels over SLIDER_WIDTH - SLIDER_HANDLE_WIDTH = 140 pixels, and both the handle
     * placement and the mouse mapping divide by that span.
     */
    private static final int SLIDER_WIDTH = 150;
    private static final int SLIDER_HEIGHT = 20;
    private static final int SLIDER_HANDLE_WIDTH = 10;
    private static final int SLIDER_HANDLE_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 20;
    
    /**
     * Top-left corners in screen pixels, computed in the constructor; only sliderHandleLeft and
     * sliderHandleTop change later, through updateSliderHandlePosition.
     */
    private int left;
    private int top;
    private int sliderLeft;
    private int sliderTop;
    private int sliderHandleLeft;
    private int sliderHandleTop;
    private int closeButtonLeft;
    private int closeButtonTop;
    
    // State
    private boolean closeRequested = false;
    /**
     * FPS_VALUES and FPS_LABELS are parallel arrays indexed by currentFpsIndex, so they must keep
     * the same length and order; the number of slider steps comes from FPS_VALUES.length.
     */
    private static final int[] FPS_VALUES = {30, 60, 120, -1}; // -1 = unlimited
    private static final String[] FPS_LABELS = {"30", "60", "120", "Unlimited"};
    /**
     * Kept within 0..FPS_VALUES.length-1, because updateSliderFromMouse clamps the index before
     * storing it.
     */
    private int currentFpsIndex = 1; // Default to 60 FPS
    
    // Slider dragging state
    private boolean sliderDragging = false;
    
    // Static instance for global access
    private static GuiPerformance instance = null;
    
    /**
     * Assigns the static instance, so the most recently built dialog is the one getInstance
     * returns. For an 800x600 screen: left=275, top=210, slider at (325, 290), Close button at
     * (370, 350).
     */
    public GuiPerformance(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.textRenderer = new TextRenderer();
        instance = this;
        
        // Center the menu on screen
        this.left = (screenWidth - MENU_WIDTH) / 2;
        this.top = (screenHeight - MENU_HEIGHT) / 2;
        
        // Position slider in middle
        this.sliderLeft = left + 50;
        this.sliderTop = top + 80;
        
        // Position close button at bottom center
        this.closeButtonLeft = left + (MENU_WIDTH - BUTTON_WIDTH) / 2;
        // The Close button sits 40 pixels above the menu bottom, which leaves 20 pixels below its
        // 20-pixel height.
        this.closeButtonTop = top + MENU_HEIGHT - 40;
        
        // Initialize slider handle position
        updateSliderHandlePosition();
    }
    
    /**
     * Turns the index into a fraction of the track and then into pixels. With index 1 of 4 steps,
     * 1/3 of 140 = 46.67 rounds to 47, so the handle sits 47 pixels right of sliderLeft; index 3
     * gives 140, flush with the right end of the track.
     */
    private void updateSliderHandlePosition() {
        float sliderProgress = (float) currentFpsIndex / (FPS_VALUES.length - 1);
        this.sliderHandleLeft = sliderLeft + Math.round(sliderProgress * (SLIDER_WIDTH - SLIDER_HANDLE_WIDTH));
        this.sliderHandleTop = sliderTop;
    }
    
    /**
     * Replaces the projection with a pixel-space orthographic one whose Y grows downward, without
     * saving the old matrix, so the caller must set its own projection again before drawing the
     * world. On return, blending is off and depth testing is on.
     */
    public void render() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0, screenWidth, screenHeight, 0.0, -1.0, 1.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        
        // Draw main menu background
        GL11.glColor4f(0.5F, 0.5F, 0.5F, 0.8F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(left + MENU_WIDTH, top);
        GL11.glVertex2f(left + MENU_WIDTH, top + MENU_HEIGHT);
        GL11.glVertex2f(left, top + MENU_HEIGHT);
        GL11.glEnd();
        
        // Draw border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(left + MENU_WIDTH, top);
        GL11.glVertex2f(left + MENU_WIDTH, top + MENU_HEIGHT);
        GL11.glVertex2f(left, top + MENU_HEIGHT);
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
        
        // Draw title
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        String title = "Performance Settings";
        // Centers the title by subtracting its measured width at scale 1.0 from the menu width and
        // halving the rest.
        int titleX = left + (MENU_WIDTH - textRenderer.getStringWidth(title, 1.0F)) / 2;
        int titleY = top + 15;
        textRenderer.drawString(title, titleX, titleY, 1.0F, 1.0F, 1.0F, 1.0F);
        
        // Draw FPS label
        String fpsLabel = "FPS: " + FPS_LABELS[currentFpsIndex];
        int labelX = left + 50;
        // The label sits 20 pixels above the track and reads FPS_LABELS at the current index, so
        // it always matches the handle.
        int labelY = sliderTop - 20;
        textRenderer.drawString(fpsLabel, labelX, labelY, 0.8F, 1.0F, 1.0F, 1.0F);
        
        // Draw slider track
        GL11.glColor4f(0.3F, 0.3F, 0.3F, 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(sliderLeft, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop + SLIDER_HEIGHT);
        GL11.glVertex2f(sliderLeft, sliderTop + SLIDER_HEIGHT);
        GL11.glEnd();
        
        // Draw slider track border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(sliderLeft, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop + SLIDER_HEIGHT);
        GL11.glVertex2f(sliderLeft, sliderTop + SLIDER_HEIGHT);
        GL11.glEnd();
        
        // Draw slider handle
        int mx = org.lwjgl.input.Mouse.getX();
        // LWJGL reports Y from the bottom of the window, and subtracting it from screenHeight
        // matches the top-down projection set above. Hover is tested against the handle only, not
        // the whole track.
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        boolean hover = mx >= sliderHandleLeft && mx < sliderHandleLeft + SLIDER_HANDLE_WIDTH && 
                       my >= sliderHandleTop && my < sliderHandleTop + SLIDER_HANDLE_HEIGHT;
        
        // A handle being dragged stays highlighted even after the cursor leaves it.
        if (hover || sliderDragging) {
            GL11.glColor4f(0.8F, 0.8F, 0.8F, 1.0F);
        } else {
            GL11.glColor4f(0.6F, 0.6F, 0.6F, 1.0F);
        }
        
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glEnd();
        
        // Draw handle border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glEnd();
        
        // Draw close button
        renderCloseButton();
        
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }
    
    /**
     * Repeats the hover test with the live mouse position, so the highlight follows the cursor
     * each frame without any stored state.
     */
    private void renderCloseButton() {
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        boolean hover = mx >= closeButtonLeft && mx < closeButtonLeft + BUTTON_WIDTH && 
                       my >= closeButtonTop && my < closeButtonTop + BUTTON_HEIGHT;
        
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Flat gray button
        if (hover) {
            GL11.glColor4f(0.7F, 0.7F, 0.7F, 1.0F);
        } else {
            GL11.glColor4f(0.5F, 0.5F, 0.5F, 1.0F);
        }
        
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(closeButtonLeft, closeButtonTop);
        GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop);
        GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop + BUTTON_HEIGHT);
        GL11.glVertex2f(closeButtonLeft, closeButtonTop + BUTTON_HEIGHT);
        GL11.glEnd();
        
        // Simple black border
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(closeButtonLeft, closeButtonTop);
        GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop);
        GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop + BUTTON_HEIGHT);
        GL11.glVertex2f(closeButtonLeft, closeButtonTop + BUTTON_HEIGHT);
        GL11.glEnd();
        
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        String closeText = "Close";
        int textX = closeButtonLeft + (BUTTON_WIDTH - textRenderer.getStringWidth(closeText, 0.8F)) / 2;
        // Centers the text vertically by the measured height of one glyph at scale 0.8, the same
        // scale used for the width.
        int textY = closeButtonTop + (BUTTON_HEIGHT - textRenderer.getStringHeight("A", 0.8F)) / 2;
        textRenderer.drawString(closeText, textX, textY, 0.8F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Reads the current mouse position rather than event data and does not check which button was
     * pressed. A press outside the menu requests closing. Inside the menu, the Close button is
     * tested before the slider, and a press on any other part of the menu does nothing. A press
     * anywhere on the 150-pixel track starts a drag and moves the handle at once.
     */
    public void handleMouseClick() {
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        // Check if click is within menu bounds
        if (mx >= left && mx < left + MENU_WIDTH && my >= top && my < top + MENU_HEIGHT) {
            // Close button click
            if (mx >= closeButtonLeft && mx < closeButtonLeft + BUTTON_WIDTH && 
                my >= closeButtonTop && my < closeButtonTop + BUTTON_HEIGHT) {
                closeRequested = true;
                return;
            }
            
            // Slider click
            if (mx >= sliderLeft && mx < sliderLeft + SLIDER_WIDTH && 
                my >= sliderTop && my < sliderTop + SLIDER_HEIGHT) {
                sliderDragging = true;
                updateSliderFromMouse(mx);
                return;
            }
        } else {
            // Click outside menu - close it
            closeRequested = true;
        }
    }
    
    /**
     * Ends any drag; with no drag active it has no further effect.
     */
    public void handleMouseRelease() {
        sliderDragging = false;
    }
    
    public void handleMouseMove() {
    }
    
    /**
     * Only the horizontal position is used, so a drag keeps working while the cursor moves above
     * or below the track, until handleMouseRelease is called.
     */
    public void handleMouseDrag() {
        if (sliderDragging) {
            int mx = org.lwjgl.input.Mouse.getX();
            updateSliderFromMouse(mx);
        }
    }
    
    /**
     * Clamps X to the handle's 140-pixel travel, not the 150-pixel track, so the last 10 pixels of
     * the track map to the top step. For example, sliderLeft+100 gives 100/140 = 0.714, times 3 =
     * 2.14, which rounds to index 2 (120 FPS); sliderLeft+145 clamps to 140 and gives index 3
     * (Unlimited).
     */
    private void updateSliderFromMouse(int mouseX) {
        // Clamp mouse X to slider bounds
        int clampedX = Math.max(sliderLeft, Math.min(mouseX, sliderLeft + SLIDER_WIDTH - SLIDER_HANDLE_WIDTH));
        
        // Calculate slider position (0.0 to 1.0)
        float position = (float) (clampedX - sliderLeft) / (SLIDER_WIDTH - SLIDER_HANDLE_WIDTH);
        
        // Map to FPS value
        int newIndex = Math.round(position * (FPS_VALUES.length - 1));
        // Bounds the index again even though the clamp above already keeps position within 0..1.
        newIndex = Math.max(0, Math.min(newIndex, FPS_VALUES.length - 1));
        
        // The handle and the log are updated only when the step changes, so dragging within one
        // step prints nothing.
        if (newIndex != currentFpsIndex) {
            currentFpsIndex = newIndex;
            updateSliderHandlePosition();
            applyFpsSetting();
        }
    }
    
    /**
     * A value of -1 in FPS_VALUES is reported as Unlimited; any other value is printed as a
     * number.
     */
    private void applyFpsSetting() {
        int targetFps = FPS_VALUES[currentFpsIndex];
        
        // Only reports the selected value; no frame limit is applied here
        if (targetFps == -1) {
            try {
                System.out.println("FPS set to Unlimited");
            } catch (Exception e) {
                System.err.println("Failed to set unlimited FPS: " + e.getMessage());
            }
        } else {
            try {
                System.out.println("FPS set to " + targetFps);
            } catch (Exception e) {
                System.err.println("Failed to set FPS: " + e.getMessage());
            }
        }
    }
    
    /**
     * Stays true until resetCloseRequested is called; nothing else in this class clears it.
     */
    public boolean isCloseRequested() {
        return closeRequested;
    }
    
    public void resetCloseRequested() {
        closeRequested = false;
    }
    
    /**
     * Returns null until a GuiPerformance has been constructed, and after that the latest one
     * built.
     */
    public static GuiPerformance getInstance() {
        return instance;
    }
    
    // Public methods to check current settings
    public int getCurrentFps() {
        // Returns -1 for the Unlimited step and otherwise the frame rate in frames per second.
        return FPS_VALUES[currentFpsIndex] == -1 ? -1 : FPS_VALUES[currentFpsIndex];
    }
    
    /**
     * Always returns false.
     */
    public boolean isLetterboxModeEnabled() {
        return false;
    }
}
