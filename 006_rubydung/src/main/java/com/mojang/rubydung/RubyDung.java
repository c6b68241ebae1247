/*
 * Runs a block-building game on one thread: it opens an LWJGL window, builds a level with sizes
 * 256, 256 and 64, a renderer, a player and a 36-slot inventory, then loops until the window is
 * asked to close. Each pass of the loop throttles the frame rate, advances the timer, runs game
 * ticks unless paused, and renders. Rendering also handles input each frame: it picks the block
 * under the screen centre with OpenGL selection mode into hitResult, and the mouse handlers use
 * that result to break or place blocks. The paused and inventoryOpen flags decide whether input
 * goes to the world, the pause screen or the inventory screen, and values chosen on the pause
 * screen are copied back into fpsLimit and vsyncEnabled. Leaving the loop for any reason saves the
 * level and tears down the window.
 */
package com.mojang.rubydung;

import com.mojang.rubydung.character.Enemy;
import com.mojang.rubydung.gui.GuiInventory;
import com.mojang.rubydung.gui.GuiPause;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;
import com.mojang.rubydung.level.Chunk;
import com.mojang.rubydung.level.Level;
import com.mojang.rubydung.level.LevelRenderer;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class RubyDung implements Runnable {
    /**
     * Supplies timer.ticks, the number of tick() calls to run this frame, and timer.partialTicks,
     * the fraction used to interpolate positions between ticks.
     */
    private final Timer timer = new Timer(60.0f);
    private boolean inventoryOpen = false;
    private Inventory inventory;
    private GuiInventory guiInventory;
    private GuiPause guiPause;
    /**
     * Hotbar index 0 to 8, read as inventory slot 27 plus this value, so slots 27 to 35. It stays
     * -1 until a number key is pressed, and placing is skipped while it is negative.
     */
    private int selectedHotbar = -1;
    private TextRenderer textRenderer;
    private boolean paused = false;
    /**
     * Frame cap in frames per second. limitFPS ignores zero or below, so the initial -1 means
     * uncapped.
     */
    private int fpsLimit = -1;
    /**
     * Time limitFPS last finished. A value of 0 means there was no earlier capped frame, so that
     * frame never sleeps.
     */
    private long lastFrameTime = 0;
    private boolean vsyncEnabled = false;
    private Level level;
    private LevelRenderer levelRenderer;
    private Player player;
    private List<Enemy> enemies = new ArrayList<>();
    private boolean showDebugInfo = false;
    private long lastFPSUpdate = 0;
    private int frameCount = 0;
    private int currentFPS = 0;
    private long lastBlockPlaceTime = 0;
    private long lastBlockBreakTime = 0;
    /**
     * Milliseconds between repeated actions while a button is held in speed mode, compared against
     * System.currentTimeMillis.
     */
    private static final long BLOCK_PLACE_DELAY = 50;
    private static final long BLOCK_BREAK_DELAY = 50;

    private final FloatBuffer fogColor = BufferUtils.createFloatBuffer(4);
    /**
     * Fixed window size, also used for the projection aspect ratio, the GUI sizes and the pick
     * point at the screen centre, (512, 384).
     */
    private final int width = 1024;
    private final int height = 768;
    private final IntBuffer viewportBuffer = BufferUtils.createIntBuffer(16);
    /**
     * Receives the selection-mode hit records that pick reads back, 2000 ints in all.
     */
    private final IntBuffer selectBuffer = BufferUtils.createIntBuffer(2000);

    /**
     * Block under the crosshair from the latest pick, or null. Picking stops while the inventory
     * or pause screen is open, so the field keeps its last value during that time.
     */
    private HitResult hitResult;

    public void init() throws LWJGLException {
        // Flipped so glFog reads the four components from position 0.
        fogColor.put(new float[]{0.05490196f, 0.043137256f, 0.039215688f, 1.0f}).flip();
        Display.setDisplayMode(new DisplayMode(this.width, this.height));

        // The display, keyboard and mouse are created only if no display exists yet; a display
        // that already exists is reused.
        if (!Display.isCreated()) {
            Display.create();
            Keyboard.create();
            Mouse.create();
        }

        applyVsyncSettings();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glClearColor(0.5f, 0.8f, 1.0f, 0.0f);
        GL11.glClearDepth(1.0);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glDepthFunc(GL11.GL_LEQUAL);

        this.level = new Level(256, 256, 64);
        this.levelRenderer = new LevelRenderer(this.level);
        this.player = new Player(this.level);


        this.inventory = new Inventory(36);

        // Starting stacks of 64 go in slots 19 to 26, which lie below the hotbar slots 27 to 35.
        this.inventory.set(26, new ItemStack(Item.GRASS, 64));
        this.inventory.set(25, new ItemStack(Item.COBBLESTONE, 64));
        this.inventory.set(24, new ItemStack(Item.STONE, 64));
        this.inventory.set(23, new ItemStack(Item.PLANKS_BIRCH, 64));
        this.inventory.set(22, new ItemStack(Item.PLANKS_SPRUCE, 64));
        this.inventory.set(21, new ItemStack(Item.PLANKS_BIG_OAK, 64));
        this.inventory.set(20, new ItemStack(Item.PLANKS_ACACIA, 64));
        this.inventory.set(19, new ItemStack(Item.PLANKS_JUNGLE, 64));

        this.guiInventory = new GuiInventory(this.inventory, this.width, this.height);
        this.guiPause = new GuiPause(this.width, this.height);

        this.textRenderer = new TextRenderer();
        // Grabbing the mouse hides the cursor and makes getDX and getDY report look motion.
        Mouse.setGrabbed(true);
    }

    /**
     * Saves the level before the window teardown, so an error during teardown cannot lose it.
     * Errors from the teardown itself are ignored.
     */
    public void destroy() {
        this.level.save();
        Textures.cleanup();
        try {
            if (Display.isCreated()) {
                Mouse.destroy();
                Keyboard.destroy();
                Display.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    public void run() {
        try {
            // If init fails, the error is shown in a dialog and the process exits, so the loop
            // never runs without a display.
            this.init();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e, "Failed to start RubyDung", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        int frames = 0;
        long lastTime = System.currentTimeMillis();

        try {
            while (!Display.isCloseRequested()) {
                this.limitFPS();

                this.timer.advanceTime();
                if (!paused) {

                    // Runs as many fixed ticks as the timer reports for this frame, which may be
                    // zero, so the game speed does not depend on the frame rate.
                    for (int i = 0; i < this.timer.ticks; ++i) {
                        this.tick();
                    }
                }

                this.render(this.timer.partialTicks);
                ++frames;

                // A while loop, not an if, so that after a stall of several seconds lastTime still
                // catches up to within one second of now. Chunk.updates is reset once per elapsed
                // second.
                while (System.currentTimeMillis() >= lastTime + 1000L) {
                    lastTime += 1000L;
                    Chunk.updates = 0;
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on a normal close and after any exception in the loop, which is swallowed, so
            // the level is always saved.
            this.destroy();
        }
    }

    /**
     * Advances the player first and then each enemy in list order, once per fixed tick.
     */
    private void tick() {
        this.player.tick();
        for (Enemy enemy : this.enemies) {
            enemy.tick();
        }
    }

    /**
     * Returns at once when vsync is on, so vsync replaces the software cap. Example: with fpsLimit
     * 60, integer division gives a 16 ms target; if 10 ms have passed since the last frame, the
     * thread sleeps 6 ms. Because the target is rounded down, the rate tops out near 62 frames per
     * second.
     */
    private void limitFPS() {
        if (vsyncEnabled) return;

        if (fpsLimit > 0) {
            long currentTime = System.currentTimeMillis();
            long targetFrameTime = 1000 / fpsLimit;

            if (lastFrameTime > 0) {
                long elapsed = currentTime - lastFrameTime;
                if (elapsed < targetFrameTime) {
                    try {
                        Thread.sleep(targetFrameTime - elapsed);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that the caught exception cleared.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Stamped after any sleep, so the next frame measures the full time since this point.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * Only logs when the setting fails and does not rethrow, so a display that rejects vsync keeps
     * running without it.
     */
    private void applyVsyncSettings() {
        try {
            Display.setVSyncEnabled(vsyncEnabled);
            System.out.println("Vsync applied: " + vsyncEnabled);
        } catch (Exception e) {
            System.out.println("Vsync application failed: " + e.getMessage());
        }
    }

    /**
     * Steps back 0.3, applies pitch and then yaw, then translates by the negated position so the
     * world moves opposite to the eye. The position is interpolated between ticks: with prevX 10,
     * x 11 and partialTicks 0.25, x becomes 10.25.
     */
    private void moveCameraToPlayer(float partialTicks) {
        Player player = this.player;
        GL11.glTranslatef(0.0F, 0.0F, -0.3F);
        GL11.glRotatef(player.xRotation, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(player.yRotation, 0.0F, 1.0F, 0.0F);
        double x = player.prevX + (player.x - player.prevX) * (double) partialTicks;
        double y = player.prevY + (player.y - player.prevY) * (double) partialTicks;
        double z = player.prevZ + (player.z - player.prevZ) * (double) partialTicks;
        GL11.glTranslated(-x, -y, -z);
    }

    /**
     * 70 degree field of view, near plane 0.05 and far plane 1000, followed by the player view on
     * the modelview matrix.
     */
    private void setupCamera(float partialTicks) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GLU.gluPerspective(70.0F, (float) this.width / this.height, 0.05F, 1000.0F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        this.moveCameraToPlayer(partialTicks);
    }

    /**
     * Same projection as setupCamera, but gluPickMatrix first narrows it to a 5 by 5 pixel window
     * around (x, y), so only geometry there produces hits. The perspective values must match
     * setupCamera, or the picked block would not be the one under the crosshair.
     */
    private void setupPickCamera(float partialTicks, int x, int y) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Cleared before the read, so glGetInteger writes from position 0 whatever was left from
        // the previous frame.
        this.viewportBuffer.clear();
        GL11.glGetInteger(GL11.GL_VIEWPORT, this.viewportBuffer);
        this.viewportBuffer.flip();
        this.viewportBuffer.limit(16);
        GLU.gluPickMatrix((float) x, (float) y, 5.0F, 5.0F, this.viewportBuffer);
        GLU.gluPerspective(70.0F, (float) this.width / (float) this.height, 0.05F, 1000.0F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        this.moveCameraToPlayer(partialTicks);
    }

    /**
     * Draws candidate faces in selection mode through levelRenderer.pick. Switching back to
     * GL_RENDER returns the hit count. Each hit record holds a name count, a minimum depth, a
     * maximum depth and then the names.
     */
    private void pick(float partialTicks) {
        this.selectBuffer.clear();
        GL11.glSelectBuffer(this.selectBuffer);
        GL11.glRenderMode(GL11.GL_SELECT);
        this.setupPickCamera(partialTicks, this.width / 2, this.height / 2);
        this.levelRenderer.pick(this.player);
        this.selectBuffer.flip();
        // Reads start at 0 across the full capacity, whatever position and limit OpenGL left on
        // the buffer.
        this.selectBuffer.limit(this.selectBuffer.capacity());
        long closest = 0L;
        int[] names = new int[10];
        int hitNameCount = 0;
        int hits = GL11.glRenderMode(GL11.GL_RENDER);

        int hitIndex;
        int nameCount;
        int nameIndex;
        // Keep the names of the hit record with the smallest minimum depth
        for (hitIndex = 0; hitIndex < hits; hitIndex++) {
            nameCount = this.selectBuffer.get();
            long minZ = this.selectBuffer.get();
            // The maximum depth is not used.
            this.selectBuffer.get();
            // The first record is always taken. Later records replace it only when strictly
            // closer, so on a tie the earlier record wins.
            if (!(minZ >= closest) || hitIndex == 0) {
                closest = minZ;
                hitNameCount = nameCount;

                for (nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                    names[nameIndex] = this.selectBuffer.get();
                }
            } else {
                // The names of farther records are still read, to move the buffer position on to
                // the next record.
                for (nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                    this.selectBuffer.get();
                }
            }
        }

        // The first five names of the winning record build the HitResult. No hits, or a record
        // with no names, clears it.
        if (hitNameCount > 0) {
            this.hitResult = new HitResult(names[0], names[1], names[2], names[3], names[4]);
        } else {
            this.hitResult = null;
        }
    }

    private void render(float partialTicks) {
        // Read every frame even when unused, because LWJGL returns the movement since the last
        // call. Motion made while a screen is open is dropped instead of turning the view when the
        // screen closes.
        float motionX = Mouse.getDX();
        float motionY = Mouse.getDY();


        if (!inventoryOpen && !paused) {
            this.player.turn(motionX, motionY);
            this.pick(partialTicks);
        }

        // While paused, the pause screen's values are copied back. A vsync change is applied at
        // once, and a new fps cap takes effect in the next limitFPS call.
        if (paused) {
            guiPause.handleMouseInput();

            int newFpsLimit = guiPause.getFPSLimit();
            boolean newVsync = guiPause.isVsyncEnabled();

            if (newFpsLimit != fpsLimit) {
                System.out.println("FPS Limit changed: " + fpsLimit + " -> " + newFpsLimit);
                fpsLimit = newFpsLimit;
            }

            if (newVsync != vsyncEnabled) {
                System.out.println("Vsync changed: " + vsyncEnabled + " -> " + newVsync);
                vsyncEnabled = newVsync;
                applyVsyncSettings();
            }
        }


        // Drains all queued mouse events. With the inventory open, any press goes to the inventory
        // screen; while paused, events are discarded.
        while (Mouse.next()) {
            if (inventoryOpen) {
                if (Mouse.getEventButtonState()) {
                    guiInventory.handleMouseClick();
                }
            } else if (!paused) {
                // A right-button press (button 1) breaks the target block by writing tile 0.
                if (Mouse.getEventButton() == 1 && Mouse.getEventButtonState() && this.hitResult != null) {
                    this.level.setTile(this.hitResult.x, this.hitResult.y, this.hitResult.z, 0);
                }


                // A left-button press places a block beside the face that was hit: faces 0 and 1
                // change y by -1 and +1, faces 2 and 3 change z, faces 4 and 5 change x. Example:
                // a hit at (4, 10, 7) on face 1 places at (4, 11, 7). Items that map to 0 place
                // nothing.
                if (Mouse.getEventButton() == 0 && Mouse.getEventButtonState() && this.hitResult != null && selectedHotbar >= 0) {
                    ItemStack selected = this.inventory.get(27 + selectedHotbar);
                    if (selected != null && !selected.isEmpty()) {
                        int x = this.hitResult.x;
                        int y = this.hitResult.y;
                        int z = this.hitResult.z;
                        if (this.hitResult.face == 0) --y;
                        if (this.hitResult.face == 1) ++y;
                        if (this.hitResult.face == 2) --z;
                        if (this.hitResult.face == 3) ++z;
                        if (this.hitResult.face == 4) --x;
                        if (this.hitResult.face == 5) ++x;
                        int id = mapItemToBlockId(selected.item);
                        if (id != 0) {
                            this.level.setTile(x, y, z, id);
                        }
                    }
                }
            }
        }

        while (Keyboard.next()) {
            // Key releases are skipped, so each action fires on the press event only.
            if (!Keyboard.getEventKeyState()) continue;

            // Escape is checked before the paused and inventory checks, so it toggles pause from
            // any state. The mouse stays grabbed only while unpaused.
            if (Keyboard.getEventKey() == Keyboard.KEY_ESCAPE) {
                paused = !paused;
                Mouse.setGrabbed(!paused);

                if (paused) {
                    // Seeds the pause screen with the current settings, so its controls start from
                    // the values in use.
                    guiPause.setFPSLimit(fpsLimit);
                    guiPause.setVsyncEnabled(vsyncEnabled);

                    System.out.println("=== PAUSE OPENED ===");
                    System.out.println("Current FPS Limit: " + fpsLimit);
                    System.out.println("Current Vsync: " + vsyncEnabled);
                    System.out.println("==================");
                } else {
                    System.out.println("=== PAUSE CLOSED ===");
                }
                continue;
            }

            if (Keyboard.getEventKey() == Keyboard.KEY_LMETA || Keyboard.getEventKey() == Keyboard.KEY_RMETA) {
                continue;
            }

            // While paused, every key except Escape is ignored.
            if (paused) {
                continue;
            }

            // E opens or closes the inventory and releases the cursor while it is open.
            if (Keyboard.getEventKey() == Keyboard.KEY_E) {
                inventoryOpen = !inventoryOpen;
                Mouse.setGrabbed(!inventoryOpen);
            }

            // The range check relies on KEY_1 to KEY_9 being consecutive codes. KEY_3 minus KEY_1
            // gives 2, which selects inventory slot 29.
            if (Keyboard.getEventKey() >= Keyboard.KEY_1 && Keyboard.getEventKey() <= Keyboard.KEY_9) {
                selectedHotbar = Keyboard.getEventKey() - Keyboard.KEY_1;
            }

            if (Keyboard.getEventKey() == Keyboard.KEY_RETURN) {
                this.level.save();
            }


            if (Keyboard.getEventKey() == Keyboard.KEY_H) {
            }

            if (Keyboard.getEventKey() == Keyboard.KEY_F3) {
                showDebugInfo = !showDebugInfo;
            }
        }

        // Each spawn request is handled once and then cleared. At most one enemy exists; it
        // appears 3 along x, 2 up and 3 along z from the player, and switching the option off
        // removes all enemies.
        if (guiInventory.isSpawnRequested()) {
            if (guiInventory.isEntitySpawned()) {
                if (enemies.isEmpty()) {
                    enemies.add(new Enemy(level, player.x + 3, player.y + 2, player.z + 3));
                }
            } else {
                if (!enemies.isEmpty()) {
                    enemies.clear();
                }
            }
            guiInventory.resetSpawnRequested();
        }

        // Speed mode repeats break and place every 50 ms while a button is held, in addition to
        // the click handling above. Each timestamp moves only when its action happens, so a failed
        // placement is retried on the next frame.
        if (guiInventory.isSpeedEnabled() && !inventoryOpen) {
            long currentTime = System.currentTimeMillis();

            if (Mouse.isButtonDown(1) && this.hitResult != null) {
                if (currentTime - lastBlockBreakTime >= BLOCK_BREAK_DELAY) {
                    this.level.setTile(this.hitResult.x, this.hitResult.y, this.hitResult.z, 0);
                    lastBlockBreakTime = currentTime;
                }
            }

            if (Mouse.isButtonDown(0) && this.hitResult != null && selectedHotbar >= 0) {
                if (currentTime - lastBlockPlaceTime >= BLOCK_PLACE_DELAY) {
                    ItemStack selected = this.inventory.get(27 + selectedHotbar);
                    if (selected != null && !selected.isEmpty()) {
                        int x = this.hitResult.x;
                        int y = this.hitResult.y;
                        int z = this.hitResult.z;
                        if (this.hitResult.face == 0) --y;
                        if (this.hitResult.face == 1) ++y;
                        if (this.hitResult.face == 2) --z;
                        if (this.hitResult.face == 3) ++z;
                        if (this.hitResult.face == 4) --x;
                        if (this.hitResult.face == 5) ++x;
                        int id = mapItemToBlockId(selected.item);
                        if (id != 0) {
                            this.level.setTile(x, y, z, id);
                            lastBlockPlaceTime = currentTime;
                        }
                    }
                }
            }
        }

        // Clears the screen before setting up the view camera, which replaces the pick projection
        // used earlier in this frame.
        GL11.glClear(16640);
        this.setupCamera(partialTicks);
        // Fog is configured once and then toggled: layer 0 is drawn without fog and layer 1 with
        // it.
        GL11.glEnable(GL11.GL_FOG);
        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GL11.glFogf(GL11.GL_FOG_START, -10.0F);
        GL11.glFogf(GL11.GL_FOG_END, 20.0F);
        GL11.glFog(GL11.GL_FOG_COLOR, this.fogColor);
        GL11.glDisable(GL11.GL_FOG);
        this.levelRenderer.render(0);
        GL11.glEnable(GL11.GL_FOG);
        this.levelRenderer.render(1);
        // Texturing stays off for the highlight and the later draws; renderDebugInfo switches it
        // back on.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        if (this.hitResult != null && guiInventory.isHighlightEnabled()) {
            this.levelRenderer.renderHit(this.hitResult);
        }

        GL11.glDisable(GL11.GL_FOG);
        // Enemies are drawn without fog, interpolated with the same partialTicks as the camera.
        for (Enemy enemy : enemies) {
            enemy.render(timer.partialTicks);
        }

        // Overlays are drawn after the world so they appear on top, and the debug text comes last.
        if (inventoryOpen) {
            guiInventory.render();
        }

        if (paused) {
            guiPause.render();
        }

        if (showDebugInfo) {
            renderDebugInfo();
        }

        // Counts one frame per render, then Display.update shows the frame and polls the input for
        // the next one.
        updateFPS();
        Display.update();
    }

    /**
     * Returns 0 for null or for any item not listed. Callers treat 0 as nothing to place, and 0 is
     * also the tile that breaking writes.
     */
    private int mapItemToBlockId(Item item) {
        if (item == null) return 0;
        switch (item) {
            case GRASS:
                return 1;
            case COBBLESTONE:
                return 2;
            case DIRT:
                return 3;
            case WOOD:
                return 4;
            case PLANKS_BIRCH:
                return 5;
            case PLANKS_SPRUCE:
                return 6;
            case PLANKS_BIG_OAK:
                return 7;
            case PLANKS_ACACIA:
                return 8;
            case PLANKS_JUNGLE:
                return 9;
            case WOOL:
                return 10;
            case RED_WOOL:
                return 11;
            case YELLOW_WOOL:
                return 12;
            case COAL_BLOCK:
                return 13;
            case GLOWSTONE:
                return 14;
            case STONE:
                return 15;
            case NETHERRACK:
                return 17;
            case SPONGE:
                return 18;
            case CLAY:
                return 19;
            case SNOW:
                return 20;
            case DIAMOND_BLOCK:
                return 21;
            case GOLD_BLOCK:
                return 22;
            case IRON_BLOCK:
                return 23;
            case OBSIDIAN:
                return 24;
            case SAND:
                return 25;
            case GRAVEL:
                return 26;
            case MOSSY_COBBLESTONE:
                return 27;
            case BRICKS:
                return 28;
            case SEA_LANTERN:
                return 29;
            case END_STONE:
                return 30;
            case LAPIS_BLOCK:
                return 32;
            case REDSTONE_LAMP_ACTIVATED:
                return 33;
            case REDSTONE_LAMP:
                return 34;
            case LIGHT_GRAY_WOOL:
                return 35;
            case PURPLE_WOOL:
                return 36;
            case PINK_WOOL:
                return 37;
            case ORANGE_WOOL:
                return 38;
            case MAGENTA_WOOL:
                return 39;
            case LIME_WOOL:
                return 40;
            case LIGHT_BLUE_WOOL:
                return 41;
            case DARK_GREEN_WOOL:
                return 42;
            case BLACK_WOOL:
                return 43;
            case GRAY_WOOL:
                return 44;
            case CYAN_WOOL:
                return 45;
            case BROWN_WOOL:
                return 46;
            case BLUE_WOOL:
                return 47;
            case HARDENED_CLAY:
                return 48;
            case HARDENED_CLAY_STAINED:
                return 49;
            case HARDENED_CLAY_TAINTED_GREEN:
                return 50;
            case HARDENED_CLAY_TAINTED_GRAY:
                return 51;
            case HARDENED_CLAY_TAINTED_BLUE:
                return 52;
            case HARDENED_CLAY_TAINTED_LIGHT_BLUE:
                return 53;
            case HARDENED_CLAY_TAINTED_BROWN:
                return 54;
            case HARDENED_CLAY_TAINTED_CYAN:
                return 55;
            case HARDENED_CLAY_TAINTED_LIME:
                return 56;
            case HARDENED_CLAY_TAINTED_MAGENTA:
                return 57;
            case HARDENED_CLAY_TAINTED_ORANGE:
                return 58;
            case HARDENED_CLAY_TAINTED_SILVER:
                return 59;
            case HARDENED_CLAY_TAINTED_PINK:
                return 60;
            case HARDENED_CLAY_TAINTED_RED:
                return 61;
            case HARDENED_CLAY_TAINTED_PURPLE:
                return 62;
            case HARDENED_CLAY_TAINTED_YELLOW:
                return 63;
            case HARDENED_CLAY_TAINTED_WHITE:
                return 64;
            default:
                return 0;
        }
    }

    /**
     * Depth testing and texturing are turned off so the scene cannot hide the text, then both are
     * turned back on. The lines are drawn at y 10 and 25.
     */
    private void renderDebugInfo() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        int y = 10;
        int lineHeight = 15;

        String fpsText = "FPS: " + getFPS();
        textRenderer.drawString(fpsText, 10, y, 1.0f, 1.0f, 1.0f, 1.0f);
        y += lineHeight;

        String posText = String.format("Position: %.2f %.2f %.2f", player.x, player.y, player.z);
        textRenderer.drawString(posText, 10, y, 1.0f, 1.0f, 1.0f, 1.0f);
        y += lineHeight;

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    private int getFPS() {
        return currentFPS;
    }

    /**
     * On the first call lastFPSUpdate is 0, so currentFPS becomes 1 at once. After that it holds
     * the number of frames counted in each window of at least one second.
     */
    private void updateFPS() {
        frameCount++;
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastFPSUpdate >= 1000) {
            currentFPS = frameCount;
            frameCount = 0;
            lastFPSUpdate = currentTime;
        }
    }

    /**
     * Starts the game on a new thread. run creates the display there and issues every GL call, so
     * all OpenGL work stays on that one thread.
     */
    public static void main(String[] args) {
        (new Thread(new RubyDung())).start();
    }
}
