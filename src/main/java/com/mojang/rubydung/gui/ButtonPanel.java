/*
 * A dialog over a darkened screen with a title and one column of buttons, drawn like
 * GuiSettings' buttons. GuiWorldBuilding, GuiChangeLayer and GuiPause build on it: render draws
 * the labels they give, and buttonAtMouse tells which button the cursor is over.
 */
package com.mojang.rubydung.gui;

import com.mojang.rubydung.TextRenderer;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

abstract class ButtonPanel {
    /**
     * Layout in pixels: the panel is 300 wide, and each 200x20 button starts 24 below the one
     * before it.
     */
    private static final int MENU_WIDTH = 300;
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_PITCH = 24;
    /**
     * Each panel builds its own TextRenderer, so its glyph atlas is painted and uploaded when the
     * panel is constructed.
     */
    private final TextRenderer textRenderer = new TextRenderer();
    private final int screenWidth;
    private final int screenHeight;

    ButtonPanel(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    abstract String title();

    abstract String[] labels();

    private int menuHeight() {
        // 50 pixels for the title and margins, plus one pitch per button: three labels give 122.
        return 50 + labels().length * BUTTON_PITCH;
    }

    private int left() {
        // Centred on the screen: a width of 854 gives (854 - 300) / 2 = 277.
        return (screenWidth - MENU_WIDTH) / 2;
    }

    private int top() {
        return (screenHeight - menuHeight()) / 2;
    }

    /** Index of the button under the cursor, or -1. */
    int buttonAtMouse() {
        int mx = Mouse.getX();
        // Mouse y counts up from the bottom of the window, so it is flipped to match the top-down
        // projection set in render.
        int my = screenHeight - Mouse.getY();
        // The buttons sit 50 pixels in from the panel's left edge, centring them in the panel.
        int bx = left() + (MENU_WIDTH - BUTTON_WIDTH) / 2;
        for (int i = 0; i < labels().length; i++) {
            int by = top() + 40 + i * BUTTON_PITCH;
            // The ranges are half-open, so the 4-pixel gap between two buttons hits neither one
            // and gives -1.
            if (mx >= bx && mx < bx + BUTTON_WIDTH && my >= by && my < by + BUTTON_HEIGHT) return i;
        }
        return -1;
    }

    public void render() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // A projection with y pointing down, matching the flipped mouse y used by buttonAtMouse.
        GL11.glOrtho(0.0, screenWidth, screenHeight, 0.0, -1.0, 1.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // First a half-transparent black over the whole screen, then the opaque grey panel over
        // it.
        quad(0, 0, screenWidth, screenHeight, 0.0F, 0.0F, 0.0F, 0.5F);
        quad(left(), top(), MENU_WIDTH, menuHeight(), 0.4F, 0.4F, 0.4F, 1.0F);
        String title = title();
        // The title is centred horizontally, 15 pixels below the top of the panel.
        textRenderer.drawString(title, left() + (MENU_WIDTH - textRenderer.getStringWidth(title, 1.0F)) / 2, top() + 15, 1.0F, 1.0F, 1.0F, 1.0F);
        String[] labels = labels();
        int hover = buttonAtMouse();
        int bx = left() + (MENU_WIDTH - BUTTON_WIDTH) / 2;
        for (int i = 0; i < labels.length; i++) {
            int by = top() + 40 + i * BUTTON_PITCH;
            // The button under the cursor is drawn brighter, 0.6 against 0.3.
            float c = i == hover ? 0.6F : 0.3F;
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            quad(bx, by, BUTTON_WIDTH, BUTTON_HEIGHT, c, c, c, 1.0F);
            // The label is centred across the button and drawn 6 pixels below its top.
            textRenderer.drawString(labels[i], bx + (BUTTON_WIDTH - textRenderer.getStringWidth(labels[i], 1.0F)) / 2, by + 6, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        // Puts back blend off, and depth test and culling on, for the scene that draws after the
        // panel.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    private static void quad(float x, float y, float w, float h, float r, float g, float b, float a) {
        GL11.glColor4f(r, g, b, a);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x, y);
        GL11.glVertex2f(x + w, y);
        GL11.glVertex2f(x + w, y + h);
        GL11.glVertex2f(x, y + h);
        GL11.glEnd();
        // Colour goes back to white so that later drawing isn't tinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
