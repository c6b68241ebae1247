/*
 * Change layer panel: a button for each block a layer can become, and Back. A block click stores
 * its tile id and raises layerChanged; the main class then rewrites the current layer.
 */
package com.mojang.rubydung.gui;

public class GuiChangeLayer extends ButtonPanel {
    private static final String[] NAMES = {"Grass", "Cobblestone", "Dirt", "Stone", "Sand", "Snow", "Bricks", "Obsidian"};
    private static final int[] BLOCK_IDS = {1, 2, 3, 15, 25, 20, 28, 24};
    private boolean closeRequested = false;
    private boolean layerChanged = false;
    private int currentLayerBlock = 1;

    public GuiChangeLayer(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    String title() {
        return "Change Layer";
    }

    String[] labels() {
        String[] labels = new String[NAMES.length + 1];
        System.arraycopy(NAMES, 0, labels, 0, NAMES.length);
        labels[NAMES.length] = "Back";
        return labels;
    }

    public void handleMouseClick() {
        int button = buttonAtMouse();
        if (button == NAMES.length) {
            closeRequested = true;
        } else if (button >= 0) {
            currentLayerBlock = BLOCK_IDS[button];
            layerChanged = true;
        }
    }

    public int getCurrentLayerBlock() { return currentLayerBlock; }
    public boolean isCloseRequested() { return closeRequested; }
    public void resetCloseRequested() { closeRequested = false; }
    public boolean isLayerChanged() { return layerChanged; }
    public void resetLayerChanged() { layerChanged = false; }
}
