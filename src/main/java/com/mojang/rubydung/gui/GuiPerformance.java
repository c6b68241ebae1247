/*
 * Draws a modal performance settings panel over the current frame with immediate-mode OpenGL and
 * keeps a selected index into a fixed list of frame-rate caps that a slider changes. The
 * constructor and updateScreenDimensions compute every widget position from the screen size, and
 * updateSliderHandlePosition turns the selected index into the handle's x position. Each frame
 * the caller runs
 * render, passes press, drag and release events to handleMouseClick, handleMouseDrag and
 * handleMouseRelease, then polls isCloseRequested and calls resetCloseRequested after acting on
 * it. The selection lives in currentFpsIndex, which both the handle position and getCurrentFps
 * read. A press hits the close button, the Fullscreen and 4:3 buttons or the slider, and one
 * outside the panel closes it. Each index change moves the
 * handle and updates the window title. The chosen cap and a 4:3 viewport rectangle are read back
 * through getters, including static ones that go through the most recently constructed instance.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.TextRenderer;
import com.mojang.rubydung.Textures;

import org.lwjgl.opengl.GL11;

/**
 * Every construction overwrites the static instance, so the static getters report the panel
 * created last, not necessarily the one on screen.
 */
public class GuiPerformance {
    private final TextRenderer textRenderer;
    /**
     * Screen size in pixels, used for the orthographic projection and to flip LWJGL's bottom-up
     * mouse Y into the top-down coordinates the layout uses.
     * Start as the constructor arguments and are later replaced by the Display size in
     * updateScreenDimensions; they drive the ortho projection, the mouse Y flip and the letterbox
     * viewport.
     */
    private int screenWidth, screenHeight;
    
    /**
     * These loads run once, when the class is first initialized, before any instance exists, and
     * every instance shares the resulting texture ids.
     */
    private static final int PERF_MENU_TEX = Textures.loadTexture("/textures/gui/container/perfomance_menu.png", GL11.GL_NEAREST);
    private static final int SLIDER_BG_TEX = Textures.loadTexture("/textures/gui/container/background_slider.png", GL11.GL_NEAREST);
    private static final int SLIDER_HANDLE_TEX = Textures.loadTexture("/textures/gui/container/tab_slider.png", GL11.GL_NEAREST);
    
    // Performance menu main panel dimensions
    private static final int MENU_WIDTH = 300;
    /**
     * The panel is centred on screen; on an 800x600 screen left = (800-300)/2 = 250 and top =
     * (600-200)/2 = 200.
     */
    private static final int MENU_HEIGHT = 200;
    
    // FPS slider dimensions
    private static final int SLIDER_WIDTH = 200;
    private static final int SLIDER_HEIGHT = 20;
    
    // Handle dimensions
    private static final int SLIDER_HANDLE_WIDTH = 10;
    /**
     * The handle is as tall as the track, and sliderHandleTop equals sliderTop, so the handle
     * covers the track vertically.
     */
    private static final int SLIDER_HANDLE_HEIGHT = 20;
    
    // Button dimensions
    private static final int BUTTON_WIDTH = 28;
    private static final int BUTTON_HEIGHT = 28;
    
    // Fullscreen toggle button dimensions
    private static final int FULLSCREEN_BUTTON_WIDTH = 120;
    private static final int FULLSCREEN_BUTTON_HEIGHT = 25;
    
    // Letterbox mode button dimensions
    private static final int LETTERBOX_BUTTON_WIDTH = 120;
    private static final int LETTERBOX_BUTTON_HEIGHT = 25;
    
    // Layout calculation fields
    private int left, top;
    /**
     * All of these are absolute screen coordinates derived from left/top; the constructor and
     * updateScreenDimensions must compute them with identical offsets.
     */
    private int sliderLeft, sliderTop;
    private int sliderHandleLeft, sliderHandleTop;
    private int closeButtonLeft, closeButtonTop;
    private int fullscreenButtonLeft, fullscreenButtonTop;
    private int letterboxButtonLeft, letterboxButtonTop;
    
    // UI state
    private boolean closeRequested = false;
    
    // FPS options
    private static final int[] FPS_VALUES = {30, 60, 90, 120, 144, 165, 240, -1};
    /**
     * Parallel to FPS_VALUES: same length and order, with -1 meaning no cap and shown as
     * "Unlimited". The slider's step count comes from the array length, so adding an entry to both
     * arrays adds a slider step.
     */
    private static final String[] FPS_LABELS = {"30", "60", "90", "120", "144", "165", "240", "Unlimited"};

    /**
     * Starts at index 1, which is 60, the same value the static getters return when no instance
     * exists.
     * Kept within 0..FPS_VALUES.length-1, because updateSliderFromMouse clamps the index before
     * storing it.
     */
    private int currentFpsIndex = 1; // Default to 60 FPS
    
    // Slider dragging state
/**
 * Set when a press lands on the slider, and cleared by handleMouseRelease or when handleMouseMove
 * sees the left button up.
 */
private boolean sliderDragging = false;
    
        // Global instance for accessing current FPS from other contexts
    private static GuiPerformance instance = null;

    /**
     * Captured once at construction and never updated by updateScreenDimensions, so
     * toggleFullscreen restores this size on leaving fullscreen.
     */
    private int originalWidth, originalHeight;

    private static final int FULLSCREEN_4_3_WIDTH = 1024;  // Common 4:3 resolution
    private static final int FULLSCREEN_4_3_HEIGHT = 768;  // Common 4:3 resolution

    /**
     * Selects between the two branches of getLetterboxViewport and sets the letterbox button
     * label; only toggleLetterboxMode changes it.
     */
    private boolean isLetterboxMode = false;
    
    /**
     * Assigns the static instance, so the most recently built dialog is the one getInstance
     * returns, and lays out every widget from the given screen size.
     */
    public GuiPerformance(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.originalWidth = screenWidth;
        this.originalHeight = screenHeight;

        this.textRenderer = new TextRenderer();
        
        // Set global instance
        instance = this;
        
        // Calculate constant positions once in constructor - not every render!
        this.left = (screenWidth - MENU_WIDTH) / 2;
        // Integer division; if the screen is smaller than 300x200, left or top goes negative and
        // the panel extends past the screen edge.
        this.top = (screenHeight - MENU_HEIGHT) / 2;
        
        // Slider centered in panel
        this.sliderLeft = left + 50;
        // The 200-wide track runs from left+50 to left+250, leaving 50 pixels on each side of the
        // 300-wide panel.
        this.sliderTop = top + 80;
        
        // Close button in panel's top-right corner
        this.closeButtonLeft = left + MENU_WIDTH - BUTTON_WIDTH - 10;
        // The 28-pixel button spans left+262 to left+290, which is 10 pixels in from the panel's
        // right and top edges.
        this.closeButtonTop = top + 10;
        
        // Fullscreen button directly under slider
        this.fullscreenButtonLeft = left + 50;
        this.fullscreenButtonTop = top + 120;
        
        // Letterbox mode button next to fullscreen button
        this.letterboxButtonLeft = left + 180;
        // The letterbox button spans left+180 to left+300, ending at the panel's right edge, with
        // a 10-pixel gap after the fullscreen button, which ends at left+170.
        this.letterboxButtonTop = top + 120;
        
        // Initialize slider handle position
        updateSliderHandlePosition();
    }

    /**
     * Maps the index to a fraction of the track. Travel is SLIDER_WIDTH - SLIDER_HANDLE_WIDTH =
     * 190, so the handle never overhangs the track. Example: index 1 of 8 gives 1/7 ≈ 0.143, times
     * 190 is 27.1, rounded to 27, so the handle sits at sliderLeft+27. Index 7 gives 190, putting
     * the handle's right edge at sliderLeft+200.
     */
    private void updateSliderHandlePosition() {
        try {

        
        // Calculate normalized position (0.0 to 1.0)
        float sliderProgress = (float) currentFpsIndex / (FPS_VALUES.length - 1);
        
        // Calculate handle's left edge position along the slider line
        this.sliderHandleLeft = sliderLeft + Math.round(sliderProgress * (SLIDER_WIDTH - SLIDER_HANDLE_WIDTH));
        this.sliderHandleTop = sliderTop;
        } catch (Exception e) { //just in case
            System.err.println("Error in updateSliderHandlePosition: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Replaces the projection with a pixel-space orthographic one whose Y grows downward, without
     * saving the old matrix, so the caller must set its own projection again before drawing the
     * world. On return, blending is off and depth testing is on.
     * Replaces both the projection and modelview matrices each call, so the caller must restore
     * its own camera afterwards. Depth test and culling are switched back on unconditionally at
     * the end, whatever their state was before.
     */
    public void render() {

        // Set up 2D orthographic projection
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Bottom is screenHeight and top is 0, so y grows downward from the top-left corner,
        // matching the layout fields and the flipped mouse Y used for hit tests.
        GL11.glOrtho(0.0, screenWidth, screenHeight, 0.0, -1.0, 1.0);
        
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();

        // Set up basic GL state for 2D rendering
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        // Standard alpha blending, so the 0.7-alpha black quad below darkens the scene without
        // hiding it.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        
        // Render semi-transparent background overlay
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.7F);
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glVertex2f(0.0F, 0.0F);
            GL11.glVertex2f(screenWidth, 0.0F);
            GL11.glVertex2f(screenWidth, screenHeight);
            GL11.glVertex2f(0.0F, screenHeight);
        }
        GL11.glEnd();
        
        // Render performance menu
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bind(PERF_MENU_TEX);
        // Resets the colour to opaque white so the panel texture is not tinted by the translucent
        // black left from the overlay.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            // Texture coordinates 0..1 stretch the whole image over the 300x200 panel.
            float u = 1.0F, v = 1.0F;   
            GL11.glTexCoord2f(0.0F, 0.0F);
            GL11.glVertex2f(left, top);
            GL11.glTexCoord2f(u, 0.0F);
            GL11.glVertex2f(left + MENU_WIDTH, top);
            GL11.glTexCoord2f(u, v);
            GL11.glVertex2f(left + MENU_WIDTH, top + MENU_HEIGHT);
            GL11.glTexCoord2f(0.0F, v);
            GL11.glVertex2f(left, top + MENU_HEIGHT);
        }
        GL11.glEnd();
        
        // Draw border
        GL11.glDisable(GL11.GL_TEXTURE_2D);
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
        // Centres the title: x = left + (300 - text width) / 2, using integer division.
        int titleX = left + (MENU_WIDTH - textRenderer.getStringWidth(title, 1.0F)) / 2;
        int titleY = top + 20;
        textRenderer.drawString(title, titleX, titleY, 1.0F, 1.0F, 1.0F, 1.0F);
        
        // Draw FPS label
        String fpsLabel = "Max Framerate: " + FPS_LABELS[currentFpsIndex];
        // The label sits 20 pixels above the track and reads FPS_LABELS at the current index, so
        // it always matches the handle.
        int fpsLabelX = left + 50;
        int fpsLabelY = top + 60;
        textRenderer.drawString(fpsLabel, fpsLabelX, fpsLabelY, 1.0F, 1.0F, 1.0F, 1.0F);
        
        // Render slider background
        renderSliderBackground();
        
        // Draw slider handle
        renderSliderHandle();
        
        // Draw close button
        renderCloseButton();
        
        // Render fullscreen and letterbox buttons
        renderFullscreenToggle();
        renderLetterboxToggle();
        
        // Clean up OpenGL state
        GL11.glDisable(GL11.GL_BLEND);
        
        // Restores the depth test and culling that were disabled at the start of render.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
    }
    
    private void renderSliderBackground() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bind(SLIDER_BG_TEX);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glTexCoord2f(0.0F, 0.0F);
            GL11.glVertex2f(sliderLeft, sliderTop);
            GL11.glTexCoord2f(1.0F, 0.0F);
            GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop);
            GL11.glTexCoord2f(1.0F, 1.0F);
            GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop + SLIDER_HEIGHT);
            GL11.glTexCoord2f(0.0F, 1.0F);
            GL11.glVertex2f(sliderLeft, sliderTop + SLIDER_HEIGHT);
        }
        GL11.glEnd();
        
        // Draw slider track border
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(sliderLeft, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop);
        GL11.glVertex2f(sliderLeft + SLIDER_WIDTH, sliderTop + SLIDER_HEIGHT);
        GL11.glVertex2f(sliderLeft, sliderTop + SLIDER_HEIGHT);
        GL11.glEnd();
    }
    
    /**
     * Draws at the cached handle position, which changes only through updateSliderHandlePosition,
     * not from the mouse directly.
     */
    private void renderSliderHandle() {
        int mx = org.lwjgl.input.Mouse.getX();
        // LWJGL reports Y from the bottom of the window, and subtracting it from screenHeight
        // matches the top-down projection set above. Hover is tested against the handle only, not
        // the whole track.
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        boolean hover = mx >= sliderHandleLeft && mx < sliderHandleLeft + SLIDER_HANDLE_WIDTH && 
                       my >= sliderHandleTop && my < sliderHandleTop + SLIDER_HANDLE_HEIGHT;
        
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bind(SLIDER_HANDLE_TEX);
        // A handle being dragged stays highlighted even after the cursor leaves it.
        if (hover || sliderDragging) {
            GL11.glColor4f(0.8F, 0.8F, 0.8F, 1.0F);
        } else {
            GL11.glColor4f(0.6F, 0.6F, 0.6F, 1.0F);
        }
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glTexCoord2f(0.0F, 0.0F);
            GL11.glVertex2f(sliderHandleLeft, sliderHandleTop);
            GL11.glTexCoord2f(1.0F, 0.0F);
            GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop);
            GL11.glTexCoord2f(1.0F, 1.0F);
            GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
            GL11.glTexCoord2f(0.0F, 1.0F);
            GL11.glVertex2f(sliderHandleLeft, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        }
        GL11.glEnd();
        
        // Draw handle border
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glLineWidth(1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop);
        GL11.glVertex2f(sliderHandleLeft + SLIDER_HANDLE_WIDTH, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glVertex2f(sliderHandleLeft, sliderHandleTop + SLIDER_HANDLE_HEIGHT);
        GL11.glEnd();
    }
    
    /**
     * Repeats the hover test with the live mouse position, so the highlight follows the cursor
     * each frame without any stored state.
     */
    private void renderCloseButton() {
        int mx = org.lwjgl.input.Mouse.getX();
        // LWJGL counts mouse Y from the bottom of the window, so it is flipped to the top-down
        // layout space; with screenHeight 600, a Mouse.getY() of 590 gives my = 10.
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        // The ranges are half-open: x = closeButtonLeft + 28 already falls outside the button.
        boolean hover = mx >= closeButtonLeft && mx < closeButtonLeft + BUTTON_WIDTH && 
                       my >= closeButtonTop && my < closeButtonTop + BUTTON_HEIGHT;
        
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Hovering raises the red channel from 0.8 to 0.9.
        GL11.glColor4f(hover ? 0.9F : 0.8F, 0.2F, 0.2F, 1.0F);
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glVertex2f(closeButtonLeft, closeButtonTop);
            GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop);
            GL11.glVertex2f(closeButtonLeft + BUTTON_WIDTH, closeButtonTop + BUTTON_HEIGHT);
            GL11.glVertex2f(closeButtonLeft, closeButtonTop + BUTTON_HEIGHT);
        }
        GL11.glEnd();
        
        // Draw X
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glLineWidth(3.0F);
        
        float centerX = closeButtonLeft + BUTTON_WIDTH / 2.0F;
        float centerY = closeButtonTop + BUTTON_HEIGHT / 2.0F;
        // With an offset of 12 on a 28-pixel button (half-size 14), each stroke of the X stops 2
        // pixels inside the button edges.
        float offset = 12.0F;
        
        GL11.glBegin(GL11.GL_LINES);
        {
            GL11.glVertex2f(centerX - offset, centerY - offset);
            GL11.glVertex2f(centerX + offset, centerY + offset);
            GL11.glVertex2f(centerX + offset, centerY - offset);
            GL11.glVertex2f(centerX - offset, centerY + offset);
        }
        GL11.glEnd();
        
        GL11.glLineWidth(1.0F);
    }
    
    private void renderFullscreenToggle() {
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        boolean hover = mx >= fullscreenButtonLeft && mx < fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH && 
                       my >= fullscreenButtonTop && my < fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT;
        
        boolean isFullscreen = org.lwjgl.opengl.Display.isFullscreen();
        // The label names the mode that a switch would enter, so it reads "Windowed" while the
        // display is already fullscreen.
        String buttonText = isFullscreen ? "Windowed" : "Fullscreen";
        
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(hover ? 0.3F : 0.2F, 0.4F, hover ? 0.7F : 0.6F, 1.0F);
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glVertex2f(fullscreenButtonLeft, fullscreenButtonTop);
            GL11.glVertex2f(fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH, fullscreenButtonTop);
            GL11.glVertex2f(fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH, fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT);
            GL11.glVertex2f(fullscreenButtonLeft, fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT);
        }
        GL11.glEnd();
        
        GL11.glColor4f(0.3F, 0.5F, 0.8F, 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        {
            GL11.glVertex2f(fullscreenButtonLeft, fullscreenButtonTop);
            GL11.glVertex2f(fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH, fullscreenButtonTop);
            GL11.glVertex2f(fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH, fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT);
            GL11.glVertex2f(fullscreenButtonLeft, fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT);
        }
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
        
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        int textX = fullscreenButtonLeft + (FULLSCREEN_BUTTON_WIDTH - textRenderer.getStringWidth(buttonText, 0.8F)) / 2;
        // Centres the text both ways using its width and height measured at the same 0.8 scale
        // passed to drawString.
        int textY = fullscreenButtonTop + (FULLSCREEN_BUTTON_HEIGHT - textRenderer.getStringHeight(buttonText, 0.8F)) / 2;
        textRenderer.drawString(buttonText, textX, textY, 0.8F, 1.0F, 1.0F, 1.0F);
    }

    private void renderLetterboxToggle() {
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        boolean hover = mx >= letterboxButtonLeft && mx < letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH && 
                       my >= letterboxButtonTop && my < letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT;
        
        // As with the fullscreen button, the label names the state the toggle would switch to.
        String buttonText = isLetterboxMode ? "Normal" : "4:3 Mode";
        
        // Draw letterbox button background
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(hover ? 0.6F : 0.5F, 0.3F, hover ? 0.4F : 0.3F, 1.0F);
        
        GL11.glBegin(GL11.GL_QUADS);
        {
            GL11.glVertex2f(letterboxButtonLeft, letterboxButtonTop);
            GL11.glVertex2f(letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH, letterboxButtonTop);
            GL11.glVertex2f(letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH, letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT);
            GL11.glVertex2f(letterboxButtonLeft, letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT);
        }
        GL11.glEnd();
        
        // Border for letterbox button
        GL11.glColor4f(0.7F, 0.4F, 0.5F, 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        {
            GL11.glVertex2f(letterboxButtonLeft, letterboxButtonTop);
            GL11.glVertex2f(letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH, letterboxButtonTop);
            GL11.glVertex2f(letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH, letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT);
            GL11.glVertex2f(letterboxButtonLeft, letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT);
        }
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
        
        // Draw text
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        int textX = letterboxButtonLeft + (LETTERBOX_BUTTON_WIDTH - textRenderer.getStringWidth(buttonText, 0.8F)) / 2;
        int textY = letterboxButtonTop + (LETTERBOX_BUTTON_HEIGHT - textRenderer.getStringHeight(buttonText, 0.8F)) / 2;
        textRenderer.drawString(buttonText, textX, textY, 0.8F, 1.0F, 1.0F, 1.0F);
    }
    
    /**
     * Reads the live mouse position and button state, and acts only while the left button is
     * down. A press outside the menu requests closing. Inside the menu, the Close button is
     * tested before the slider, and a press on any other part of the menu does nothing. A press
     * on the Fullscreen or 4:3 button switches that mode, and one anywhere on the 200-pixel track
     * starts a drag and moves the handle at once.
     */
    public void handleMouseClick() {
        try {
        // Reads the live state of button 0 rather than an input event, so the call does nothing
        // unless the left button is still held when it runs.
        boolean isLeftClick = org.lwjgl.input.Mouse.isButtonDown(0);
        
        if (!isLeftClick) return;
        
        int mx = org.lwjgl.input.Mouse.getX();
        int my = screenHeight - org.lwjgl.input.Mouse.getY();
        
        // Check if click is within menu bounds
        if (mx >= left && mx < left + MENU_WIDTH && my >= top && my < top + MENU_HEIGHT) {
            // Close button click
            if (mx >= closeButtonLeft && mx < closeButtonLeft + BUTTON_WIDTH &&
                my >= closeButtonTop && my < closeButtonTop + BUTTON_HEIGHT) {
                // Returning here keeps a close click from also changing the slider; the caller is
                // expected to poll isCloseRequested and then call resetCloseRequested.
                closeRequested = true;
                return;
            }
            
            if (mx >= fullscreenButtonLeft && mx < fullscreenButtonLeft + FULLSCREEN_BUTTON_WIDTH &&
                my >= fullscreenButtonTop && my < fullscreenButtonTop + FULLSCREEN_BUTTON_HEIGHT) {
                toggleFullscreen();
                return;
            }
            
            if (mx >= letterboxButtonLeft && mx < letterboxButtonLeft + LETTERBOX_BUTTON_WIDTH &&
                my >= letterboxButtonTop && my < letterboxButtonTop + LETTERBOX_BUTTON_HEIGHT) {
                toggleLetterboxMode();
                return;
            }
            
            // Slider click
            if (mx >= sliderLeft && mx < sliderLeft + SLIDER_WIDTH &&
                my >= sliderTop && my < sliderTop + SLIDER_HEIGHT) {
                // The handle and the title update only on an actual change, but dragging starts even
                // when the clicked step is the current one.
                updateSliderFromMouse(mx);
                sliderDragging = true;
            }
        } else {
            // Click outside menu - close it
            closeRequested = true;
        }
        } catch (Exception e) {
            System.err.println("Error in handleMouseClick: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Ends any drag once the left button is up; the main class calls it every frame, so a drag
     * held across frames goes on while the button stays down.
     */
    public void handleMouseRelease() {
        if (!org.lwjgl.input.Mouse.isButtonDown(0)) {
            sliderDragging = false;
        }
    }
    
    /**
     * Uses only the x coordinate, so a drag keeps working when the pointer leaves the track
     * vertically. Clamping to 0..1 means any position left of the track selects 30 and any
     * position right of it selects Unlimited.
     */
    public void handleMouseMove() {
        if (sliderDragging && org.lwjgl.input.Mouse.isButtonDown(0)) {
            int mx = org.lwjgl.input.Mouse.getX();
            updateSliderFromMouse(mx);
        } else {
            // Reset drag state if mouse button is not pressed
            sliderDragging = false;
        }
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
     * Maps X onto the full 200-pixel track. Example: mouseX - sliderLeft = 100 gives 0.5, and
     * 0.5 * 7 = 3.5 rounds to 4, which selects 144.
     */
    private void updateSliderFromMouse(int mouseX) {
        // Clamp mouse X to slider bounds
        int clampedX = Math.max(sliderLeft, Math.min(mouseX, sliderLeft + SLIDER_WIDTH));
        
        // Calculate slider position (0.0 to 1.0)
        float position = (float) (clampedX - sliderLeft) / SLIDER_WIDTH;
        
        // Map to FPS value
        int newIndex = Math.round(position * (FPS_VALUES.length - 1));
        // Bounds the index again even though the clamp above already keeps position within 0..1.
        newIndex = Math.max(0, Math.min(newIndex, FPS_VALUES.length - 1));
        
        // The handle and the log are updated only when the step changes, so dragging within one
        // step prints nothing.
        if (newIndex != currentFpsIndex) {
            currentFpsIndex = newIndex;
            updateSliderHandlePosition();
            applyFramerateLimit();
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
    
    private void applyFramerateLimit() {
        // Changes only the window title; nothing here alters frame timing, and -1 is shown as
        // "Unlimited".
        int fpsValue = FPS_VALUES[currentFpsIndex];
        
        try {
            // Update display title with FPS info
            if (fpsValue == -1) {
                org.lwjgl.opengl.Display.setTitle("RubyDung - FPS: Unlimited");
            } else {
                org.lwjgl.opengl.Display.setTitle("RubyDung - FPS: " + fpsValue);
            }
            
        } catch (Exception e) {
            // Log error without crashing
            System.err.println("Failed to update title: " + e.getMessage());
        }
    }

    
    /**
     * On leaving fullscreen, fullscreen is turned off before the windowed size is set; on
     * entering, the desktop mode is set before fullscreen is turned on. If either call throws, the
     * error is printed and the layout is not recomputed.
     */
    private void toggleFullscreen() {
        try {
            if (org.lwjgl.opengl.Display.isFullscreen()) {
                // Going from fullscreen to windowed
                org.lwjgl.opengl.Display.setFullscreen(false);
                // Restore original resolution
                org.lwjgl.opengl.Display.setDisplayMode(new org.lwjgl.opengl.DisplayMode(originalWidth, originalHeight));
                System.out.println("Switched to windowed mode: " + originalWidth + "x" + originalHeight);
            } else {
                // Going from windowed to fullscreen
                // Use the desktop resolution
                org.lwjgl.opengl.DisplayMode desktopMode = org.lwjgl.opengl.Display.getDesktopDisplayMode();
                org.lwjgl.opengl.Display.setDisplayMode(desktopMode);
                org.lwjgl.opengl.Display.setFullscreen(true);
                System.out.println("Switched to fullscreen mode: " + desktopMode.getWidth() + "x" + desktopMode.getHeight());
            }
            
            // Update screen dimensions and UI layout
            updateScreenDimensions();
            
        } catch (Exception e) {
            System.err.println("Failed to toggle fullscreen: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void toggleLetterboxMode() {
        // Only flips the flag; the viewport is recomputed from it on each call to
        // getLetterboxViewport.
        isLetterboxMode = !isLetterboxMode;
        System.out.println("4:3 letterbox mode: " + (isLetterboxMode ? "ON" : "OFF"));
    }

    public boolean isLetterboxModeEnabled() {
        return isLetterboxMode;
    }

    /**
     * Returns a new {x, y, width, height} array on each call, in pixels. Example, 1920x1080: the
     * aspect 1.78 exceeds 1.33, so height = 1080, width = (int)(1080 * 4/3) = 1440 and x =
     * (1920-1440)/2 = 240. A screen that is exactly 4:3 does not compare greater, so it takes the
     * second branch.
     */
    public int[] getLetterboxViewport() {
        if (!isLetterboxMode) {
            return new int[]{0, 0, screenWidth, screenHeight}; // Full screen
        }
        
        float screenAspect = (float) screenWidth / screenHeight;
        float targetAspect = 4.0f / 3.0f; // 4:3
        
        int viewportX, viewportY, viewportWidth, viewportHeight;
        
        if (screenAspect > targetAspect) {
            // Screen is wider than 4:3 - add pillarboxing (black bars on sides)
            viewportHeight = screenHeight;
            viewportWidth = (int)(screenHeight * targetAspect);
            viewportX = (screenWidth - viewportWidth) / 2;
            viewportY = 0;
        } else {
            // Screen is taller than 4:3 - add letterboxing (black bars top/bottom)
            viewportWidth = screenWidth;
            // The cast truncates, so any rounding error in the division can only shrink the
            // viewport height, never enlarge it.
            viewportHeight = (int)(screenWidth / targetAspect);
            viewportX = 0;
            viewportY = (screenHeight - viewportHeight) / 2;
        }
        
        return new int[]{viewportX, viewportY, viewportWidth, viewportHeight};
    }

    /**
     * Repeats the constructor's layout offsets; if one of the two copies changes, the other must
     * change with it, or the drawn widgets and their hit areas will drift apart after a fullscreen
     * toggle.
     */
    private void updateScreenDimensions() {
        this.screenWidth = org.lwjgl.opengl.Display.getWidth();
        this.screenHeight = org.lwjgl.opengl.Display.getHeight();
        
        // Recalculate all positions based on new screen dimensions
        this.left = (screenWidth - MENU_WIDTH) / 2;
        this.top = (screenHeight - MENU_HEIGHT) / 2;
        
        this.sliderLeft = left + 50;
        this.sliderTop = top + 80;
        
        this.closeButtonLeft = left + MENU_WIDTH - BUTTON_WIDTH - 10;
        this.closeButtonTop = top + 10;
        
        this.fullscreenButtonLeft = left + 50;
        this.fullscreenButtonTop = top + 120;

        this.letterboxButtonLeft = left + 180;
        this.letterboxButtonTop = top + 120;
        
        // Called last because the handle position depends on the freshly computed sliderLeft and
        // sliderTop.
        updateSliderHandlePosition();
        
        System.out.println("Updated screen dimensions: " + screenWidth + "x" + screenHeight);
    }
    
    // Getters and utility methods
    /**
     * Stays true until resetCloseRequested is called; nothing else in this class clears it.
     */
    public boolean isCloseRequested() { return closeRequested; }
    public void resetCloseRequested() { closeRequested = false; }
    /**
     * Returns -1 for the Unlimited entry, so callers must treat -1 as no cap rather than as a
     * rate.
     */
    // Public methods to check current settings
    public int getCurrentFps() {
        // Returns -1 for the Unlimited step and otherwise the frame rate in frames per second.
        return FPS_VALUES[currentFpsIndex];
    }
    public String getCurrentFpsLabel() { return FPS_LABELS[currentFpsIndex]; }
    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    
    // Static method to access global FPS value
    /**
     * Returns null until a GuiPerformance has been constructed, and after that the latest one
     * built.
     */
    public static GuiPerformance getInstance() {
        return instance;
    }
    public static int getCurrentFpsGlobal() { 
        // Returns 60 when no panel has been constructed, which matches the default index 1.
        return instance != null ? instance.getCurrentFps() : 60; 
    }
    public static String getCurrentFpsLabelGlobal() {
        return instance != null ? instance.getCurrentFpsLabel() : "60";
    }
}
