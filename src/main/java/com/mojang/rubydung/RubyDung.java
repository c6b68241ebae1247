/*
 * Runs the game loop. One thread creates the LWJGL display and input, builds a 256×256×64 level,
 * its renderer, the player and a 36-slot inventory, then repeats until the window closes: some
 * fixed-rate ticks, then one frame. Each frame, render() reads input and also draws. It turns the
 * player, picks the block at screen centre using OpenGL selection mode, and sends mouse and key
 * events to the open GUI panel or to block breaking and placing. It then reads the panels' request
 * flags to switch panels, spawn enemies, rebuild the world or swap a layer's block. The open-panel
 * booleans are shared state that gate ticking, mouse look, picking and input routing.
 *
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
import com.mojang.rubydung.gui.GuiChangeLayer;
import com.mojang.rubydung.gui.GuiInventory;
import com.mojang.rubydung.gui.GuiPause;
import com.mojang.rubydung.gui.GuiPerformance;
import com.mojang.rubydung.gui.GuiSettings;
import com.mojang.rubydung.gui.GuiWorldBuilding;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;
import com.mojang.rubydung.level.Chunk;
import com.mojang.rubydung.level.Level;
import com.mojang.rubydung.level.LevelRenderer;
import com.mojang.rubydung.level.Tile;
import com.mojang.rubydung.phys.AABB;
import com.mojang.rubydung.sound.SoundManager;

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

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.util.glu.GLU.*;

public class RubyDung implements Runnable {

    /**
     * Tells each frame how many ticks to run and the fraction reached into the next tick, which
     * moveCameraToPlayer uses to interpolate the eye position.
     * Supplies timer.ticks, the number of tick() calls to run this frame, and timer.partialTicks,
     * the fraction used to interpolate positions between ticks.
     */
    private final Timer timer = new Timer(60.0f);

    /**
     * The inventory flag does not pause ticking. Any of the other panel flags freezes the player
     * and enemies in tick. Any of the five stops mouse look and picking in render.
     */
    private boolean inventoryOpen = false;
    private boolean settingsOpen = false;
    private boolean closeRequested = false;
    private boolean layerChanged = false;
    
    private boolean worldBuildingOpen = false;
    private boolean performanceOpen = false;
    private boolean changeLayerOpen = false; // State for ChangeLayer GUI
    /**
     * Block id that changeWorldLayer searches for. After a change it takes the new id, so
     * successive changes chain: grass to stone, then stone to the next choice.
     */
    private int currentLayerBlockId = 1; // 1 = grass layer (default)
    
    
    
    private Inventory inventory;
    private GuiInventory guiInventory;
    private GuiSettings guiSettings;
    private GuiWorldBuilding guiWorldBuilding;
    private GuiPerformance guiPerformance;
    private GuiChangeLayer guiChangeLayer; // GUI for changing layer block
    private GuiPause guiPause;
    private Hotbar hotbar;

    /**
     * -1 means no hotbar slot is chosen, and placing is disabled. Keys 1–9 set 0–8, which are read
     * as inventory slot 27 plus this index, so slots 27–35 act as the hotbar.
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

    // Danh sách enemies
    private List<Enemy> enemies = new ArrayList<>();

    // Debug info
    private boolean showDebugInfo = false;
    /**
     * updateFPS counts frames and copies the count into currentFPS once a second or more has
     * passed since lastFPSUpdate.
     */
    private long lastFPSUpdate = 0;
    private int frameCount = 0;
    private int currentFPS = 0;
    
    // Speed mode variables
    private long lastBlockPlaceTime = 0;
    private long lastBlockBreakTime = 0;
    /**
     * Minimum milliseconds between repeated actions while speed mode holds a button down. At 50 ms
     * that is at most 20 breaks or 20 places per second.
     * Milliseconds between repeated actions while a button is held in speed mode, compared against
     * System.currentTimeMillis.
     */
    private static final long BLOCK_PLACE_DELAY = 50;
    private static final long BLOCK_BREAK_DELAY = 50;

    /**
     * RGBA fog colour. init fills it once and flips it so glFog reads all four floats from
     * position 0.
     */
    private final FloatBuffer fogColor = BufferUtils.createFloatBuffer(4);

    /**
     * Fixed window size. It is also passed to every GUI panel for layout, and pick aims at its
     * centre, (512, 384).
     * Fixed window size, also used for the projection aspect ratio, the GUI sizes and the pick
     * point at the screen centre, (512, 384).
     */
    private final int width = 1024;
    private final int height = 768;

    /**
     * Reused on each pick to hold the current viewport for gluPickMatrix.
     */
    private final IntBuffer viewportBuffer = BufferUtils.createIntBuffer(16);
    /**
     * Receives selection hit records. Each record holds a name count, a min depth, a max depth,
     * then the names, so the capacity limits how many hits one pick can report.
     * Receives the selection-mode hit records that pick reads back, 2000 ints in all.
     */
    private final IntBuffer selectBuffer = BufferUtils.createIntBuffer(2000);
    /**
     * Block and face under the crosshair from the last pick, or null. pick is skipped while a
     * panel is open, so the value stays as it was last computed.
     * Block under the crosshair from the latest pick, or null. Picking stops while the inventory
     * or pause screen is open, so the field keeps its last value during that time.
     */
    private HitResult hitResult;

    /**
     * Must run on the loop thread before any drawing, because an OpenGL context is bound to the
     * thread that creates it.
     */
    public void init() throws LWJGLException {
        // Flipped so glFog reads the four components from position 0.
        fogColor.put(new float[]{0.05490196f, 0.043137256f, 0.039215688f, 1.0f}).flip();

        Display.setDisplayMode(new DisplayMode(width, height));
        
        // Creates the window and input devices only if they are absent, so a repeated call keeps
        // the existing window and only reapplies the display mode.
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

        // Sky clear colour. applyLetterboxViewport restores this same value after painting its
        // bars.
        GL11.glClearColor(0.5f, 0.8f, 1.0f, 0.0f);
        GL11.glClearDepth(1.0D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
        // LEQUAL lets fragments at exactly the stored depth still draw, so later passes over the
        // same surfaces are not rejected.
        GL11.glDepthFunc(GL11.GL_LEQUAL);

        // Polygon offset pushes filled polygons slightly deeper, so lines drawn at the same depth
        // are not hidden behind them.
        GL11.glEnable(GL11.GL_POLYGON_OFFSET_FILL);
        GL11.glPolygonOffset(1.0f, 1.0f);
        GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);

        // changeWorldLayer walks x over width, z over height and y over depth, so the 64 is the
        // vertical extent. The reset code uses the same sizes.
        level = new Level(256, 256, 64);
        levelRenderer = new LevelRenderer(level);
        player = new Player(level);

        // The hotbar that placing reads is slots 27–35. The stacks seeded into 19–26 lie outside
        // it.
        inventory = new Inventory(36);

        // Starting stacks of 64 go in slots 19 to 26, which lie below the hotbar slots 27 to 35.
        inventory.set(26, new ItemStack(Item.GRASS, 64));
        inventory.set(25, new ItemStack(Item.COBBLESTONE, 64));
        inventory.set(24, new ItemStack(Item.STONE, 64));
        inventory.set(23, new ItemStack(Item.PLANKS_BIRCH, 64));
        inventory.set(22, new ItemStack(Item.PLANKS_SPRUCE, 64));
        inventory.set(21, new ItemStack(Item.PLANKS_BIG_OAK, 64));
        inventory.set(20, new ItemStack(Item.PLANKS_ACACIA, 64));
        inventory.set(19, new ItemStack(Item.PLANKS_JUNGLE, 64));

        guiInventory = new GuiInventory(inventory, width, height);
        guiSettings = new GuiSettings(width, height);
        
        guiWorldBuilding = new GuiWorldBuilding(width, height);
        guiPerformance = new GuiPerformance(width, height);
        this.guiPause = new GuiPause(this.width, this.height);
        
        // The change-layer panel is optional. If construction throws, the field stays null, and
        // every later use checks for null, so the rest of the game still runs.
        try {
            guiChangeLayer = new GuiChangeLayer(width, height);
            System.out.println("GuiChangeLayer initialized successfully");
        } catch (Exception e) {
            System.out.println("GuiChangeLayer initialization failed: " + e.getMessage());
            e.printStackTrace();
            guiChangeLayer = null; // Set to null if initialization fails
        }
        
        textRenderer = new TextRenderer();
        hotbar = new Hotbar();
        
        // Initialize sound system
        SoundManager.init();

        // A grabbed mouse hides the cursor and gives relative motion deltas for mouse look.
        // Grabbing the mouse hides the cursor and makes getDX and getDY report look motion.
        Mouse.setGrabbed(true);
    }
    
    /**
     * Called from run's finally block, so it runs after a normal window close and after a loop
     * exception. The level is saved before textures, sound and the window are released.
     * Saves the level before the window teardown, so an error during teardown cannot lose it.
     * Errors from the teardown itself are ignored.
     */
    public void destroy() {
        level.save();
        
        // Cleanup resources
        Textures.cleanup();
        SoundManager.cleanup();
        
        // Destroy LWJGL components only if they're created
        try {
            // Tearing down an absent display would fail, so the input devices and window are
            // destroyed only if the display exists, and any error is swallowed so shutdown
            // finishes.
            if (Display.isCreated()) {
                Mouse.destroy();
                Keyboard.destroy();
                Display.destroy();
            }
        } catch (Exception e) {
            // Ignore destroy errors
        }
    }

    /**
     * Thread body. If initialisation fails, a dialog is shown and the JVM exits. Otherwise it
     * loops until the window's close button is pressed.
     */
    public void run() {
        try {
            // If init fails, the error is shown in a dialog and the process exits, so the loop
            // never runs without a display.
            init();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e, "Failed to start RubyDung", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        int frames = 0;
        long lastTime = System.currentTimeMillis();
        try {
            while (!Display.isCloseRequested()) {
                this.limitFPS();

                timer.advanceTime();
                if (!paused) {

                    // Zero, one or several ticks may run per frame, which keeps game logic at the
                    // timer's rate whatever the frame rate.
                    // Runs as many fixed ticks as the timer reports for this frame, which may be
                    // zero, so the game speed does not depend on the frame rate.
                    for (int i = 0; i < timer.ticks; i++) {
                        tick();
                    }
                }

                render(timer.partialTicks);
                frames++;

                // A while rather than an if, so after a stall of several seconds lastTime moves
                // forward in whole seconds instead of jumping to now. Chunk.updates is zeroed once
                // per second.
                // A while loop, not an if, so that after a stall of several seconds lastTime still
                // catches up to within one second of now. Chunk.updates is reset once per elapsed
                // second.
                while (System.currentTimeMillis() >= lastTime + 1000L) {
                    Chunk.updates = 0;
                    lastTime += 1000L;
                }
            }
        } catch (Exception e) {
            // Errors end the game loop; the cause is printed
            e.printStackTrace();
        } finally {
            // Runs on a normal close and after any exception in the loop, which is printed, so
            // the level is always saved.
            destroy();
        }
    }

    /**
     * Advances the player and then every enemy by one tick, unless a pausing panel is open.
     * Advances the player first and then each enemy in list order, once per fixed tick.
     */
    private void tick() {
        if(!settingsOpen && !worldBuildingOpen && !performanceOpen && !changeLayerOpen) {
            player.tick();
        
            // Tick tất cả enemies
            for (Enemy enemy : enemies) {
                enemy.tick();
            }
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
     * Builds the view transform: a 0.3 step back, pitch about X, yaw about Y, then a move by the
     * negated eye position, so the world turns about the player. For example, prevX 10, x 11 and
     * partialTicks 0.25 give an eye x of 10.25.
     * Steps back 0.3, applies pitch and then yaw, then translates by the negated position so the
     * world moves opposite to the eye. The position is interpolated between ticks: with prevX 10,
     * x 11 and partialTicks 0.25, x becomes 10.25.
     */
    private void moveCameraToPlayer(float partialTicks) {
        glTranslatef(0.0f, 0.0f, -0.3f);
        glRotatef(player.xRotation, 1.0f, 0.0f, 0.0f);
        glRotatef(player.yRotation, 0.0f, 1.0f, 0.0f);

        double x = this.player.prevX + (this.player.x - this.player.prevX) * partialTicks;
        double y = this.player.prevY + (this.player.y - this.player.prevY) * partialTicks;
        double z = this.player.prevZ + (this.player.z - this.player.prevZ) * partialTicks;
        glTranslated(-x, -y, -z);
    }

    /**
     * With letterbox off, the viewport is the full window. With it on, the viewport becomes the
     * largest centred 4:3 rectangle, and the rest of the screen gets black bars.
     */
    private void applyLetterboxViewport() {
        if (guiPerformance == null || !guiPerformance.isLetterboxModeEnabled()) {
            glViewport(0, 0, Display.getWidth(), Display.getHeight());
            return;
        }
        
        // Lấy kích thước màn hình thực tế
        int screenWidth = Display.getWidth();
        int screenHeight = Display.getHeight();
        
        // Tính toán aspect ratio mong muốn (4:3)
        float targetAspect = 4.0f / 3.0f;
        float screenAspect = (float) screenWidth / screenHeight;
        
        int viewportX, viewportY, viewportWidth, viewportHeight;
        
        // Wider than 4:3 means pillarbox. For a 1920×1080 window the viewport width is 1440 and x
        // is (1920−1440)/2 = 240, with height 1080.
        if (screenAspect > targetAspect) {
            // Màn hình quá rộng - thêm black bars trái phải
            viewportHeight = screenHeight;
            viewportWidth = (int) (screenHeight * targetAspect);
            viewportX = (screenWidth - viewportWidth) / 2;
            viewportY = 0;
            
            // Clear the whole screen with sky blue first
            glViewport(0, 0, screenWidth, screenHeight);
            glClearColor(0.5f, 0.8f, 1.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
            
            glViewport(0, 0, viewportX, screenHeight); // Left black bar
            glScissor(0, 0, viewportX, screenHeight);
            glEnable(GL_SCISSOR_TEST);
            glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
            
            glViewport(viewportX + viewportWidth, 0, screenWidth - (viewportX + viewportWidth), screenHeight); // Right black bar
            glScissor(viewportX + viewportWidth, 0, screenWidth - (viewportX + viewportWidth), screenHeight);
            glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
        } else {
            // Màn hình quá cao - thêm black bars trên dưới
            viewportWidth = screenWidth;
            // Taller than 4:3 means bars above and below. For a 1024×1024 window the viewport
            // height is 768 and y is (1024−768)/2 = 128.
            viewportHeight = (int) (screenWidth / targetAspect);
            viewportX = 0;
            viewportY = (screenHeight - viewportHeight) / 2;
            
            // Clear the whole screen with sky blue first
            glViewport(0, 0, screenWidth, screenHeight);
            glClearColor(0.5f, 0.8f, 1.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
            
            glViewport(0, 0, screenWidth, viewportY); // Bottom black bar
            glScissor(0, 0, screenWidth, viewportY);
            glEnable(GL_SCISSOR_TEST);
            glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
            
            glViewport(0, viewportY + viewportHeight, screenWidth, screenHeight - (viewportY + viewportHeight)); // Top black bar
            glScissor(0, viewportY + viewportHeight, screenWidth, screenHeight - (viewportY + viewportHeight));
            glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
        }
        glDisable(GL_SCISSOR_TEST);
        
        // Leaves this rectangle active for the 3D pass, so setupCamera's projection maps into it.
        glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        
        // Reset clear color về sky blue cho viewport chính
        glClearColor(0.5f, 0.8f, 1.0f, 0.0f);
    }

    /**
     * Resets the projection to a 70-degree perspective with near plane 0.1 and far plane 500, then
     * the modelview to the player's view at the interpolated position.
     */
    private void setupCamera(float partialTicks) {
        glMatrixMode(GL_PROJECTION);
        glLoadIdentity();
        
        // Aspect ratio is 4:3 with or without letterbox
        float aspectRatio;
        if (guiPerformance != null && guiPerformance.isLetterboxModeEnabled()) {
            aspectRatio = 4.0f / 3.0f;
        } else {
            aspectRatio = 4.0f / 3.0f; // 1.333
        }
        
        gluPerspective(70.0f, aspectRatio, 0.1f, 500.0f);
        glMatrixMode(GL_MODELVIEW);
        glLoadIdentity();

        moveCameraToPlayer(partialTicks);
    }

    /**
     * Uses the same projection as setupCamera, but gluPickMatrix narrows the view first to a 5×5
     * pixel region around (x, y). Only geometry under that spot then produces selection hits.
     */
    /*
     * Same projection as setupCamera, but gluPickMatrix first narrows it to a 5 by 5 pixel window
     * around (x, y), so only geometry there produces hits. The perspective values must match
     * setupCamera, or the picked block would not be the one under the crosshair.
     */
    private void setupPickCamera(float partialTicks, int x, int y) {
        glMatrixMode(GL_PROJECTION);
        glLoadIdentity();
        // Reads the live viewport fresh each pick, so letterbox changes are respected. flip and
        // limit make the buffer readable from the start.
        // Cleared before the read, so glGetInteger writes from position 0 whatever was left from
        // the previous frame.
        viewportBuffer.clear();
        glGetInteger(GL_VIEWPORT, viewportBuffer);
        viewportBuffer.flip();
        viewportBuffer.limit(16);
        gluPickMatrix(x, y, 5.0f, 5.0f, viewportBuffer);
        gluPerspective(70.0f, 1.3333334f, 0.1f, 500.0f);
        glMatrixMode(GL_MODELVIEW);
        glLoadIdentity();

        moveCameraToPlayer(partialTicks);
    }

    /**
     * Draws pickable blocks in GL_SELECT mode and keeps the names of the nearest hit record. The
     * first five names go to HitResult, whose x, y, z and face fields are used for breaking and
     * placing.
     * Draws candidate faces in selection mode through levelRenderer.pick. Switching back to
     * GL_RENDER returns the hit count. Each hit record holds a name count, a minimum depth, a
     * maximum depth and then the names.
     */
    private void pick(float partialTicks) {
        selectBuffer.clear();
        glSelectBuffer(selectBuffer);
        glRenderMode(GL_SELECT);

        // Always the centre of the fixed 1024×768 size, which is where the crosshair is.
        int xMouse = width / 2;
        int yMouse = height / 2;
        setupPickCamera(partialTicks, xMouse, yMouse);
        levelRenderer.pick(player);

        selectBuffer.flip();
        // Reads start at 0 across the full capacity, whatever position and limit OpenGL left on
        // the buffer.
        selectBuffer.limit(selectBuffer.capacity());

        long closest = 0;
        int[] names = new int[10];
        int hitNameCount = 0;
        // Switching back to render mode returns the number of hit records written during the
        // selection pass.
        int hits = glRenderMode(GL_RENDER);

        // Keep the names of the hit record with the smallest minimum depth
        for (int hitIndex = 0; hitIndex < hits; ++hitIndex) {
            int nameCount = selectBuffer.get();
            // Each record starts with its name count, then its min and max depth. The max depth is
            // read and thrown away.
            // The maximum depth is not used.
            long minZ = selectBuffer.get();

            selectBuffer.get();

            // The first record is always taken, and a later one replaces it only when its min
            // depth is strictly smaller. Records that are skipped still have their names read, so
            // the next record starts at the right place.
            // The first record is always taken. Later records replace it only when strictly
            // closer, so on a tie the earlier record wins.
            if (minZ >= closest && hitIndex != 0) {
                // The names of farther records are still read, to move the buffer position on to
                // the next record.
                for (int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                    selectBuffer.get();
                }
            } else {
                closest = minZ;
                hitNameCount = nameCount;

                for (int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                    names[nameIndex] = selectBuffer.get();
                }
            }
        }

        // If no hit carried names, the result is null, which turns off breaking, placing and the
        // highlight.
        // The first five names of the winning record build the HitResult. No hits, or a record
        // with no names, clears it.
        if (hitNameCount > 0) {
            hitResult = new HitResult(names[0], names[1], names[2], names[3], names[4]);

        } else {
            hitResult = null;
        }
    }

    /**
     * One frame: mouse look and picking, input events, panel and spawn requests, speed-mode
     * repeats, then 3D drawing, GUI and debug text. Display.update swaps buffers and polls input
     * for the next frame.
     */
    private void render(float partialTicks) {
        // Read every frame even when unused, because LWJGL returns the movement since the last
        // call. Motion made while a screen is open is dropped instead of turning the view when the
        // screen closes.
        float motionX = Mouse.getDX();
        float motionY = Mouse.getDY();

        // Skipped while any panel is open, so the view does not spin under a menu and hitResult
        // keeps its old value.
        if (!inventoryOpen && !settingsOpen && !worldBuildingOpen && !performanceOpen && !changeLayerOpen && !paused) {
            // Apply mouse invert setting
            if (guiSettings.isInvertMouseEnabled()) {
                motionY = -motionY;
            }
            
            player.turn(motionX, motionY);
            pick(partialTicks);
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

        // Xử lý Mouse Events
        // Drains all queued mouse events. With the inventory open, any press goes to the inventory
        // screen; while paused, events are discarded.
        while (Mouse.next()) {
            if (paused) {
                continue;
            }

            if (inventoryOpen) {
                if (Mouse.getEventButtonState()) {
                    guiInventory.handleMouseClick();
                }
                continue;
            }

            if (settingsOpen) {
                if (Mouse.getEventButtonState()) {
                    guiSettings.handleMouseClick();
                }
                continue;
            }
            
            if (worldBuildingOpen) {
                if (Mouse.getEventButtonState()) {
                    guiWorldBuilding.handleMouseClick();
                }
                continue;
            }
            
            if (performanceOpen) {
                if (Mouse.getEventButtonState()) {
                    guiPerformance.handleMouseClick();
                }
                continue;
            }
            
            if (changeLayerOpen) {
                if (guiChangeLayer != null && Mouse.getEventButtonState()) {
                    guiChangeLayer.handleMouseClick();
                }
                continue;
            }

            // Right button: the targeted block becomes tile 0 and the dig sound plays.
            // A right-button press (button 1) breaks the target block by writing tile 0.
            if (Mouse.getEventButton() == 1 && Mouse.getEventButtonState()) {
                if (hitResult != null) {
                    level.setTile(hitResult.x, hitResult.y, hitResult.z, 0);
                    SoundManager.playDigSound();
                }
            }

            // Left button: places the selected hotbar item in the cell next to the face that was
            // hit. Nothing happens without a target or a chosen slot.
            // A left-button press places a block beside the face that was hit: faces 0 and 1
            // change y by -1 and +1, faces 2 and 3 change z, faces 4 and 5 change x. Example:
            // a hit at (4, 10, 7) on face 1 places at (4, 11, 7). Items that map to 0 place
            // nothing.
            if (Mouse.getEventButton() == 0 && Mouse.getEventButtonState()) {
                if (hitResult != null && selectedHotbar >= 0) {
                    ItemStack sel = inventory.get(27 + selectedHotbar);

                    // An empty or missing stack ends handling of this event only, and the loop
                    // moves on to the next one.
                    if (sel == null || sel.isEmpty()) continue;

                    int x = hitResult.x;
                    int y = hitResult.y;
                    int z = hitResult.z;

                    // Face 0/1 step y down or up, 2/3 step z, 4/5 step x. For example, a hit at
                    // (10,5,7) on face 1 places at (10,6,7).
                    if (hitResult.face == 0) y--;
                    if (hitResult.face == 1) y++;

                    if (hitResult.face == 2) z--;
                    if (hitResult.face == 3) z++;

                    if (hitResult.face == 4) x--;
                    if (hitResult.face == 5) x++;

                    // Items with no tile mapping give 0 and are not placed.
                    int id = mapItemToBlockId(sel.item);
                    if (id != 0) {
                        level.setTile(x, y, z, id);
                        SoundManager.playPlaceSound();
                    }
                }
            }
        }
        
        // Mouse release, drag and move for the performance GUI
        if (performanceOpen) {
            guiPerformance.handleMouseRelease();
            guiPerformance.handleMouseDrag();
            guiPerformance.handleMouseMove();
        }
        
        // Xử lý Keyboard Events
        while (Keyboard.next()) {
            // Only key presses are handled. Releases are ignored.
            // Key releases are skipped, so each action fires on the press event only.
            if (Keyboard.getEventKeyState()) {
                // Escape closes the first open panel among settings, world building, inventory,
                // performance and change layer, regrabs the mouse, and is then consumed. With no
                // panel open it toggles pause. The mouse stays grabbed only while unpaused.
                if (Keyboard.getEventKey() == Keyboard.KEY_ESCAPE) {
                    if (paused || !(settingsOpen || worldBuildingOpen || inventoryOpen || performanceOpen || changeLayerOpen)) {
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
                    } else if (settingsOpen) {
                        settingsOpen = false;
                        Mouse.setGrabbed(true);
                    } else if (worldBuildingOpen) {
                        worldBuildingOpen = false;
                        Mouse.setGrabbed(true);
                    } else if (inventoryOpen) {
                        inventoryOpen = false;
                        Mouse.setGrabbed(true);
                    } else if (performanceOpen) {
                        // Close Performance GUI with ESC
                        performanceOpen = false;
                        Mouse.setGrabbed(true);
                    } else if (changeLayerOpen) {
                        changeLayerOpen = false;
                        Mouse.setGrabbed(true);
                    }
                    continue;
                }

                if (Keyboard.getEventKey() == Keyboard.KEY_LMETA || Keyboard.getEventKey() == Keyboard.KEY_RMETA) {
                    // Meta keys are ignored
                    continue;
                }

                // While paused, every key except Escape is ignored.
                if (paused) {
                    continue;
                }

                // E toggles the inventory unless settings is open. The mouse is free while the
                // inventory shows.
                // E opens or closes the inventory and releases the cursor while it is open.
                if (Keyboard.getEventKey() == Keyboard.KEY_E) {
                    if (!settingsOpen) {
                        inventoryOpen = !inventoryOpen;
                        Mouse.setGrabbed(!inventoryOpen);
                    }
                }
                
                // B toggles the world building panel, but not over the inventory, settings or
                // change-layer panels.
                if (Keyboard.getEventKey() == Keyboard.KEY_B) {
                    if (!inventoryOpen && !settingsOpen && !changeLayerOpen) {
                        worldBuildingOpen = !worldBuildingOpen;
                        if (worldBuildingOpen) {
                            Mouse.setGrabbed(false);
                        } else {
                            Mouse.setGrabbed(true);
                        }
                    }
                }
                
                // P toggles settings, but not over the inventory or world building.
                if (Keyboard.getEventKey() == Keyboard.KEY_P) {
                    if (!inventoryOpen && !worldBuildingOpen) {
                        settingsOpen = !settingsOpen;
                        if (settingsOpen) {
                            Mouse.setGrabbed(false);
                        } else {
                            Mouse.setGrabbed(true);
                        }
                    }
                }


                // Don't allow hotbar selection when settings, world building or performance is open
                if (!settingsOpen && !worldBuildingOpen && !performanceOpen && Keyboard.getEventKey() >= Keyboard.KEY_1 && Keyboard.getEventKey() <= Keyboard.KEY_9) {
                    // LWJGL gives KEY_1 through KEY_9 the codes 2 to 10, so subtracting 2 gives
                    // slot indices 0–8.
                    // The range check relies on KEY_1 to KEY_9 being consecutive codes. KEY_3 minus KEY_1
                    // gives 2, which selects inventory slot 29.
                    selectedHotbar = Keyboard.getEventKey() - Keyboard.KEY_1;
                }
                
                if (!settingsOpen && !worldBuildingOpen && !performanceOpen && Keyboard.getEventKey() == Keyboard.KEY_RETURN) {
                    level.save();
                }

                // H toggles the performance panel, but not over the inventory, settings, world
                // building or change-layer panels.
                if (Keyboard.getEventKey() == Keyboard.KEY_H) {
                    if (!inventoryOpen && !settingsOpen && !worldBuildingOpen && !changeLayerOpen) {
                        performanceOpen = !performanceOpen;
                        Mouse.setGrabbed(!performanceOpen);
                    }
                }
                
                // F3 toggles the FPS and position overlay.
                if (!settingsOpen && !worldBuildingOpen && !performanceOpen && Keyboard.getEventKey() == Keyboard.KEY_F3) {
                    showDebugInfo = !showDebugInfo;
                }
            }
        }

        // Handle spawn entity request
        // Each spawn request is handled once and then cleared. At most one enemy exists; it
        // appears 3 along x, 2 up and 3 along z from the player, and switching the option off
        // removes all enemies.
        if (guiInventory.isSpawnRequested()) {
            if (guiInventory.isEntitySpawned()) {
                // Spawn enemy if not already spawned
                if (enemies.isEmpty()) {
                    enemies.add(new Enemy(level, player.x + 3, player.y + 2, player.z + 3));
                }
            } else {
                // Remove all enemies
                if (!enemies.isEmpty()) {
                    enemies.clear();
                }
            }
            guiInventory.resetSpawnRequested();
        }

        // The settings panel always clears existing enemies first, so each request leaves at most
        // one enemy: static, moving, or none for OFF.
        if (guiSettings.isSpawnRequested()) {
            GuiSettings.SpawnState spawnState = guiSettings.getEnemySpawnState();
            
            // Remove all existing enemies first
            if (!enemies.isEmpty()) {
                enemies.clear();
            }
            
            if (spawnState != GuiSettings.SpawnState.OFF) {
                // Spawn 3 blocks away from the player on X and Z, 1.5 below the player's Y
                double spawnX = player.x + 3;
                double spawnY = player.y - 1.5;
                double spawnZ = player.z + 3;
                
                Enemy enemy = new Enemy(level, spawnX, spawnY, spawnZ);
                
                if (spawnState == GuiSettings.SpawnState.STATIC) {
                    enemy.setStatic(true);
                    System.out.println("Spawning STATIC enemy at: " + spawnX + ", " + spawnY + ", " + spawnZ);
                } else if (spawnState == GuiSettings.SpawnState.MOVE) {
                    enemy.setStatic(false);
                    System.out.println("Spawning MOVING enemy at: " + spawnX + ", " + spawnY + ", " + spawnZ);
                }
                
                enemies.add(enemy);
            } else {
                System.out.println("Removing all enemies (Spawn: OFF)");
            }
            
            guiSettings.resetSpawnRequested();
        }

        // Handle settings request from inventory
        if (inventoryOpen && guiInventory.isSettingsRequested()) {
            inventoryOpen = false;
            settingsOpen = true;
            Mouse.setGrabbed(false);
            guiInventory.resetSettingsRequested();
        }

        // Handle settings close button
        if (guiSettings.isCloseRequested()) {
            settingsOpen = false;
            Mouse.setGrabbed(true);
            guiSettings.resetCloseRequested();
        }
        
        // Handle world building close button
        if (guiWorldBuilding.isCloseRequested()) {
            worldBuildingOpen = false;
            Mouse.setGrabbed(true);
            guiWorldBuilding.resetCloseRequested();
        }
        
        // Handle change layer request from WorldBuilding GUI
        if (guiWorldBuilding.isChangeLayerRequested()) {
            worldBuildingOpen = false;
            changeLayerOpen = true;
            Mouse.setGrabbed(false);
            guiWorldBuilding.resetChangeLayerRequested();
        }
        
        // Handle change layer close button
        if (guiChangeLayer != null && guiChangeLayer.isCloseRequested()) {
            changeLayerOpen = false;
            worldBuildingOpen = true; // Return to W.B GUI
            guiChangeLayer.resetCloseRequested();
            Mouse.setGrabbed(false);
        }
        
        // Handle change layer
        if (guiChangeLayer != null && guiChangeLayer.isLayerChanged()) {
            int newBlockId = guiChangeLayer.getCurrentLayerBlock();
            System.out.println("Changing world layer to block ID: " + newBlockId);
            changeWorldLayer(newBlockId);
            guiChangeLayer.resetLayerChanged();
            System.out.println("World layer change completed");
        }
        
        // Handle performance close button
        if (guiPerformance.isCloseRequested()) {
            performanceOpen = false;
            Mouse.setGrabbed(true);
            guiPerformance.resetCloseRequested();
        }
        
        // Handle new world button
        if (guiWorldBuilding.isResetRequested()) {
            // Tạo Level mới
            level = new Level(256, 256, 64);
            level.generateMap();
            levelRenderer = new LevelRenderer(level);
            player.updateLevel(level);
            player.x = 128.0;
            player.y = 65.0;
            player.z = 128.0;
            // Reset lại boundingBox cho player
            float w = 0.3f;
            float h = 0.9f;
            player.boundingBox = new AABB(player.x - w, player.y - h, player.z - w,
                                        player.x + w, player.y, player.z + w);
            // Xóa tất cả enemies
            enemies.clear();
            currentLayerBlockId = 1;
            guiWorldBuilding.resetResetRequested();
        }
        
        // Handle speed mode for continuous block placing/breaking
        // Speed mode repeats break and place every 50 ms while a button is held, in addition to
        // the click handling above. Each timestamp moves only when its action happens, so a failed
        // placement is retried on the next frame.
        if ((guiSettings.isPlacementSpeedEnabled() || guiInventory.isSpeedEnabled()) && !inventoryOpen && !settingsOpen && !worldBuildingOpen && !performanceOpen && !changeLayerOpen && !paused) {
            long currentTime = System.currentTimeMillis();
            
            // Continuous block breaking
            if (Mouse.isButtonDown(1) && hitResult != null) {
                if (currentTime - lastBlockBreakTime >= BLOCK_BREAK_DELAY) {
                    level.setTile(hitResult.x, hitResult.y, hitResult.z, 0);
                    SoundManager.playDigSound();
                    lastBlockBreakTime = currentTime;
                }
            }
            
            // Continuous block placing
            if (Mouse.isButtonDown(0) && hitResult != null && selectedHotbar >= 0) {
                // The place timer only advances when a block is actually placed, so a slot with
                // nothing to place does not delay the next try.
                if (currentTime - lastBlockPlaceTime >= BLOCK_PLACE_DELAY) {
                    ItemStack sel = inventory.get(27 + selectedHotbar);
                    
                    if (sel != null && !sel.isEmpty()) {
                        int x = hitResult.x;
                        int y = hitResult.y;
                        int z = hitResult.z;

                        if (hitResult.face == 0) y--;
                        if (hitResult.face == 1) y++;

                        if (hitResult.face == 2) z--;
                        if (hitResult.face == 3) z++;

                        if (hitResult.face == 4) x--;
                        if (hitResult.face == 5) x++;

                        int id = mapItemToBlockId(sel.item);
                        if (id != 0) {
                            level.setTile(x, y, z, id);
                            SoundManager.playPlaceSound();
                            lastBlockPlaceTime = currentTime;
                        }
                    }
                }
            }
        }

        // Rendering pipeline
        // Clears the screen before setting up the view camera, which replaces the pick projection
        // used earlier in this frame.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        
        // Apply viewport letterbox nếu cần
        applyLetterboxViewport();
        
        setupCamera(partialTicks);
        // Sets up linear fog, with start −10 and end 20 (full fog at 20 units), then turns it off:
        // layer 0 is drawn without fog and layer 1 with it.
        // Fog is configured once and then toggled: layer 0 is drawn without fog and layer 1 with
        // it.
        glEnable(GL_FOG);
        glFogi(GL_FOG_MODE, GL_LINEAR);
        glFogf(GL_FOG_START, -10.0f);
        glFogf(GL_FOG_END, 20.0f);
        glFog(GL_FOG_COLOR, fogColor);
        glDisable(GL_FOG);

        levelRenderer.render(0);
        glEnable(GL_FOG);
        levelRenderer.render(1);
        // Texturing is switched off so the hit highlight draws untextured.
        glDisable(GL_TEXTURE_2D);
        
        // Check if block highlight should be rendered
        boolean shouldRenderHighlight = guiSettings.isBlockHighlightEnabled() && guiInventory.isHighlightEnabled();
        if (hitResult != null && shouldRenderHighlight) {
            levelRenderer.renderHit(hitResult);
        }
        glDisable(GL_FOG);

        // Render enemies
        // Enemies are drawn without fog, interpolated with the same partialTicks as the camera.
        for (Enemy enemy : enemies) {
            enemy.render(timer.partialTicks);
        }

        // The hotbar shows inventory slots 27 to 35 under every panel.
        Tile[] hotbarTiles = new Tile[9];
        for (int i = 0; i < hotbarTiles.length; i++) {
            ItemStack stack = inventory.get(27 + i);
            hotbarTiles[i] = stack == null || stack.isEmpty() ? null : Tile.tiles[mapItemToBlockId(stack.item)];
        }
        renderHotbar(hotbarTiles);

        // Render GUI
        // Overlays are drawn after the world so they appear on top, and the debug text comes last.
        if (inventoryOpen) guiInventory.render();
        if (settingsOpen) guiSettings.render();
        if (worldBuildingOpen) guiWorldBuilding.render();
        // The change-layer panel is drawn only when no other panel is open, so menus never
        // overlap.
        if (changeLayerOpen && guiChangeLayer != null && !inventoryOpen && !settingsOpen && !worldBuildingOpen && !performanceOpen) {
            guiChangeLayer.render();
        }
        if (performanceOpen) guiPerformance.render();

        if (paused) {
            guiPause.render();
        }
        
        // Render debug info
        if (showDebugInfo || guiSettings.isShowPositionEnabled()) {
            renderDebugInfo();
        }
        
        // Update FPS counter
        // Counts one frame per render, then Display.update shows the frame and polls the input for
        // the next one.
        updateFPS();
        
        // Apply FPS limit through VSync
        applyFPSLimit();

        Display.update();
    }
    
    // Track current FPS setting to avoid repeated VSync calls
    private int currentFpsSetting = 60;
    
    /**
     * Limits frames only through VSync: on for targets of 60 or more, off below 60 and off for -1
     * (unlimited). For example, 30 turns VSync off and no other limit is applied.
     */
    private void applyFPSLimit() {
        if (guiPerformance != null) {
            int targetFPS = guiPerformance.getCurrentFps();
            
            // Only update if FPS setting changed
            if (targetFPS != currentFpsSetting) {
                currentFpsSetting = targetFPS;
                
                if (targetFPS != -1) {
                    // VSync on at 60 FPS or more, off below
                    try {
                        if (targetFPS >= 60) {
                            Display.setVSyncEnabled(true);
                            System.out.println("VSync enabled for " + targetFPS + " FPS");
                        } else {
                            Display.setVSyncEnabled(false);
                            System.out.println("VSync disabled for " + targetFPS + " FPS");
                        }
                    } catch (Exception e) {
                        System.err.println("Failed to set VSync: " + e.getMessage());
                    }
                } else {
                    // Unlimited FPS - disable VSync
                    try {
                        Display.setVSyncEnabled(false);
                        System.out.println("VSync disabled for Unlimited FPS");
                    } catch (Exception e) {
                        System.err.println("Failed to disable VSync: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Turns an inventory item into the tile id written by level.setTile. Null or an unlisted item
     * returns 0, which callers treat as nothing to place. 0 is also the id used when breaking
     * blocks.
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
            case REDSTONE_ORE:
                return 65;
            case COAL_ORE:
                return 66;
            case IRON_ORE:
                return 67;
            case LAPIS_ORE:
                return 68;
            case GOLD_ORE:
                return 69;
            case DIAMOND_ORE:
                return 70;
            case SOUL_SAND:
                return 71;
            default:
                return 0;
        }
    }
    
    /**
     * Visits every cell, 256×256×64 = 4,194,304 reads, and rewrites each one equal to
     * currentLayerBlockId, wherever it lies. The new id becomes the layer id, so the next change
     * also replaces any blocks of that id placed by the player.
     */
    private void changeWorldLayer(int newBlockId) {
        // Change all blocks that match the current layer block to the new block
        int blocksChanged = 0;
        for (int x = 0; x < level.width; x++) {
            for (int z = 0; z < level.height; z++) {
                for (int y = 0; y < level.depth; y++) {
                    if (level.getTile(x, y, z) == currentLayerBlockId) {
                        level.setTile(x, y, z, newBlockId);
                        blocksChanged++;
                    }
                }
            }
        }
        currentLayerBlockId = newBlockId;
        System.out.println("Changed " + blocksChanged + " blocks (layer ID " + 
            (newBlockId == 1 ? "grass" : newBlockId) + ") to ID " + newBlockId);
    }
    
    /**
     * Depth testing and texturing are turned off so the scene cannot hide the text, then both are
     * turned back on. The lines are drawn at y 10 and 25.
     */
    private void renderDebugInfo() {
        // Disable 3D rendering for text
        glDisable(GL_TEXTURE_2D);
        glDisable(GL_DEPTH_TEST);
        
        int y = 10;
        int lineHeight = 15;
        
        // Render FPS
        String fpsText = "FPS: " + getFPS();
        textRenderer.drawString(fpsText, 10, y, 1.0f, 1.0f, 1.0f, 1.0f);
        y += lineHeight;
        
        // Render player position
        String posText = String.format("Position: %.2f %.2f %.2f", player.x, player.y, player.z);
        textRenderer.drawString(posText, 10, y, 1.0f, 1.0f, 1.0f, 1.0f);
        y += lineHeight;
        
        
        // Re-enable 3D rendering
        glEnable(GL_DEPTH_TEST);
        glEnable(GL_TEXTURE_2D);
    }
    
    /**
     * Draws the hotbar at scale 2 over a screen-sized orthographic projection with the top-left
     * corner at the origin, marking the slot chosen with keys 1 to 9.
     */
    private void renderHotbar(Tile[] tiles) {
        glMatrixMode(GL_PROJECTION);
        glLoadIdentity();
        glOrtho(0.0, width, height, 0.0, -100.0, 100.0);
        glMatrixMode(GL_MODELVIEW);
        glLoadIdentity();
        glDisable(GL_DEPTH_TEST);
        glEnable(GL_TEXTURE_2D);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        hotbar.render(tiles, selectedHotbar, width, height, 2);
        glDisable(GL_BLEND);
        glEnable(GL_DEPTH_TEST);
    }

    private int getFPS() {
        return currentFPS;
    }
    
    /**
     * Called once per rendered frame. For example, 58 frames counted within a one-second window
     * makes currentFPS 58 for the next second.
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
     * Starts the loop on a new thread, so the display, GL context and input all belong to that
     * thread rather than the main thread.
     * run creates the display there and issues every GL call, so
     * all OpenGL work stays on that one thread.
     */
    public static void main(String[] args) {
        new Thread(new RubyDung()).start();
    }
}
