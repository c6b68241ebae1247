/*
 * Pause screen: a button that steps the frame cap through 30, 60, 120 and none (-1), and one that
 * toggles vsync. The main class reads both back while paused and applies them to the loop.
 */
package com.mojang.rubydung.gui;

import org.lwjgl.input.Mouse;

public class GuiPause extends ButtonPanel {
    private static final int[] FPS_LIMITS = {30, 60, 120, -1};
    private int fpsLimit = -1;
    private boolean vsyncEnabled = false;

    public GuiPause(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    String title() {
        return "Paused";
    }

    String[] labels() {
        return new String[]{"FPS Limit: " + (fpsLimit > 0 ? String.valueOf(fpsLimit) : "Unlimited"),
                "Vsync: " + (vsyncEnabled ? "ON" : "OFF")};
    }

    /** Drains the mouse events and acts on each left press. */
    public void handleMouseInput() {
        while (Mouse.next()) {
            if (Mouse.getEventButton() != 0 || !Mouse.getEventButtonState()) continue;
            int button = buttonAtMouse();
            if (button == 0) {
                int next = 0;
                for (int i = 0; i < FPS_LIMITS.length; i++) {
                    if (FPS_LIMITS[i] == fpsLimit) next = (i + 1) % FPS_LIMITS.length;
                }
                fpsLimit = FPS_LIMITS[next];
            } else if (button == 1) {
                vsyncEnabled = !vsyncEnabled;
            }
        }
    }

    public int getFPSLimit() { return fpsLimit; }
    public void setFPSLimit(int fpsLimit) { this.fpsLimit = fpsLimit; }
    public boolean isVsyncEnabled() { return vsyncEnabled; }
    public void setVsyncEnabled(boolean vsyncEnabled) { this.vsyncEnabled = vsyncEnabled; }
}
