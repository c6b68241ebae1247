/*
 * World building panel: New World, Change Layer and Back. Each click raises a one-shot flag that
 * the main class polls and clears with the matching reset method.
 */
package com.mojang.rubydung.gui;

public class GuiWorldBuilding extends ButtonPanel {
    private boolean closeRequested = false;
    private boolean changeLayerRequested = false;
    private boolean resetRequested = false;

    public GuiWorldBuilding(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    String title() {
        return "World Building";
    }

    String[] labels() {
        return new String[]{"New World", "Change Layer", "Back"};
    }

    public void handleMouseClick() {
        switch (buttonAtMouse()) {
            case 0: resetRequested = true; break;
            case 1: changeLayerRequested = true; break;
            case 2: closeRequested = true; break;
            default: break;
        }
    }

    public boolean isCloseRequested() { return closeRequested; }
    public void resetCloseRequested() { closeRequested = false; }
    public boolean isChangeLayerRequested() { return changeLayerRequested; }
    public void resetChangeLayerRequested() { changeLayerRequested = false; }
    public boolean isResetRequested() { return resetRequested; }
    public void resetResetRequested() { resetRequested = false; }
}
