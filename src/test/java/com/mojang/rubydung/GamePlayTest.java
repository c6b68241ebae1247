/*
 * Plays the running game through GameDriver's robot input and checks its state by reading fields
 * reflectively, one feature per test. The tests run in @Order sequence against a single game
 * started once in start, so each one relies on the world, settings and inventory that the earlier
 * ones left behind. After each test, closePanels presses Escape for any panel still open. Helpers
 * turn panel field positions into window clicks, and screen captures check what is drawn. Many
 * checks await a condition for up to 15 seconds because the game updates on its own thread.
 */
package com.mojang.rubydung;

import static com.mojang.rubydung.GameDriver.await;
import static com.mojang.rubydung.GameDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.rubydung.character.Enemy;
import com.mojang.rubydung.gui.GuiInventory;
import com.mojang.rubydung.gui.GuiPerformance;
import com.mojang.rubydung.gui.GuiSettings;
import com.mojang.rubydung.inventory.Inventory;
import com.mojang.rubydung.inventory.Item;
import com.mojang.rubydung.inventory.ItemStack;
import com.mojang.rubydung.level.Level;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.opengl.Display;

/** One test a feature of the running game, played through keys and clicks in its window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GamePlayTest {
    /**
     * Static because JUnit makes a new instance for each test method, and every test must drive
     * the same running game.
     */
    static GameDriver driver;
    /**
     * AWT's button 3 mask is the right mouse button.
     */
    static final int RIGHT = InputEvent.BUTTON3_DOWN_MASK;

    @BeforeAll
    static void start() throws Exception {
        driver = new GameDriver();
    }

    /** Escape closes whatever a failed or finished test left open. */
    @AfterEach
    void closePanels() {
        // Each flag is read again after the previous Escape, so a panel that an earlier Escape
        // already closed gets no second press.
        for (String open : new String[] {"paused", "settingsOpen", "worldBuildingOpen", "inventoryOpen", "performanceOpen", "changeLayerOpen"}) {
            if (driver.is(open)) {
                driver.key(KeyEvent.VK_ESCAPE);
            }
        }
    }

    static Level level() {
        return (Level) driver.get("level");
    }

    static Player player() {
        return (Player) driver.get("player");
    }

    static GuiSettings settings() {
        return (GuiSettings) driver.get("guiSettings");
    }

    static GuiInventory inventoryScreen() {
        return (GuiInventory) driver.get("guiInventory");
    }

    static Inventory inventory() {
        return (Inventory) driver.get("inventory");
    }

    static int field(Object target, String name) {
        return (Integer) get(target, name);
    }

    /** Clicks button i of a ButtonPanel dialog with n buttons on the 1024x768 window. */
    static void panelButton(int n, int i) {
        // A dialog of n buttons is 50 + n * 24 pixels high and centred in 768; buttons start 40
        // below its top, 24 apart. For n = 3, i = 0: top = (768 - 122) / 2 = 323, click y = 373.
        int top = (768 - (50 + n * 24)) / 2;
        driver.click(512, top + 40 + i * 24 + 10);
    }

    /** Clicks the button of a panel whose fields are prefix + Left / Top. */
    static void button(Object panel, String prefix) {
        // The 5-pixel offset lands inside the button rather than on its edge.
        driver.click(field(panel, prefix + "Left") + 5, field(panel, prefix + "Top") + 5);
    }

    static void settingsButton(String prefix) {
        button(settings(), prefix);
    }

    static void inventoryButton(String prefix) {
        button(inventoryScreen(), prefix);
    }

    /** Clicks inventory slot idx: 0-26 the main rows, 27-35 the hotbar row. */
    static void slot(int idx) {
        int left = field(inventoryScreen(), "left") + 8;
        int top = field(inventoryScreen(), "top");
        // Main rows start 84 below top, 18 pixels apart, and the hotbar row sits at 142; for idx
        // 26 that gives row 2 at top + 120, column 8, and the +9 centres the click in the 18-pixel
        // cell.
        int y = idx < 27 ? top + 84 + idx / 9 * 18 : top + 142;
        driver.click(left + idx % 9 * 18 + 9, y + 9);
    }

    static void lookDown() {
        // Pitch 90 points the view straight down, and face 1 is the top (+y) face, so the wait
        // ends once the block under the player is targeted.
        player().xRotation = 90;
        await(() -> driver.get("hitResult") != null && ((HitResult) driver.get("hitResult")).face == 1);
    }

    static int bright(Rectangle area) {
        BufferedImage image = driver.robot.createScreenCapture(area);
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                // Counts near-white pixels, with all three channels above 200, which is how drawn
                // text is detected.
                if ((rgb >> 16 & 255) > 200 && (rgb >> 8 & 255) > 200 && (rgb & 255) > 200) count++;
            }
        }
        return count;
    }

    /** Colour of window pixel (x, y); every placeholder icon is one flat grey. */
    static Color pixel(int x, int y) {
        return driver.robot.getPixelColor(Display.getX() + x, Display.getY() + y);
    }

    @Test
    @Order(1)
    void startsOnAGrassWorld() {
        Level level = level();
        // The ground surface is tile 1 at height 42, with air at 43 above it.
        assertEquals(256, level.width);
        assertEquals(64, level.depth);
        assertEquals(1, level.getTile(10, 42, 200));
        assertEquals(0, level.getTile(10, 43, 200));
        await(() -> player().onGround);
    }

    @Test
    @Order(2)
    void looksWalksAndJumps() {
        float yRotation = player().yRotation;
        // Moving the pointer right of the 512 centre must turn the player.
        driver.robot.mouseMove(Display.getX() + 700, Display.getY() + 384);
        await(() -> player().yRotation != yRotation);
        double x = player().x, z = player().z, ground = player().y;
        driver.robot.keyPress(KeyEvent.VK_W);
        driver.robot.delay(500);
        driver.robot.keyRelease(KeyEvent.VK_W);
        // Walking forward for 500 ms must cover more than 0.3 blocks in x plus z.
        assertTrue(Math.abs(player().x - x) + Math.abs(player().z - z) > 0.3);
        driver.robot.keyPress(KeyEvent.VK_SPACE);
        await(() -> player().y > ground + 0.3);
        driver.robot.keyRelease(KeyEvent.VK_SPACE);
        // The jump must land back within 0.01 of the starting height.
        await(() -> player().onGround && Math.abs(player().y - ground) < 0.01);
    }

    @Test
    @Order(3)
    void targetsTheBlockUnderTheView() {
        lookDown();
        HitResult hit = (HitResult) driver.get("hitResult");
        // The target is the surface block in the player's own column.
        assertEquals(42, hit.y);
        assertEquals((int) Math.floor(player().x), hit.x);
        assertEquals((int) Math.floor(player().z), hit.z);
    }

    @Test
    @Order(4)
    void rightClickBreaksWithDigSound() {
        driver.key(KeyEvent.VK_P);
        // A single click must leave block sounds on, so this depends on them being off at this
        // point.
        settingsButton("blockSounds");
        assertTrue(GuiSettings.isBlockSoundsEnabledGlobal());
        settingsButton("backButton");
        await(() -> !driver.is("settingsOpen"));
        lookDown();
        HitResult hit = (HitResult) driver.get("hitResult");
        // The output is cleared just before the action, so expectSound can only match a clip
        // started by it.
        driver.output.setLength(0);
        driver.press(RIGHT);
        await(() -> level().getTile(hit.x, hit.y, hit.z) == 0);
        driver.expectSound();
    }

    @Test
    @Order(5)
    void hotbarKeySelectsAndLeftClickPlaces() {
        // Slot 28 is hotbar index 1 (27 + 1), which key 2 selects, so the placed block is bricks.
        inventory().set(28, new ItemStack(Item.BRICKS, 64));
        driver.key(KeyEvent.VK_2);
        await(() -> (Integer) driver.get("selectedHotbar") == 1);
        lookDown();
        HitResult hit = (HitResult) driver.get("hitResult");
        driver.output.setLength(0);
        driver.press(InputEvent.BUTTON1_DOWN_MASK);
        // Placing on the top face fills the cell one above the target.
        await(() -> level().getTile(hit.x, hit.y + 1, hit.z) != 0);
        driver.expectSound();
        // The ground is restored directly so that later tests target the surface again.
        level().setTile(hit.x, hit.y + 1, hit.z, 0);
    }

    @Test
    @Order(6)
    void speedModeRepeatsBreaking() {
        driver.key(KeyEvent.VK_E);
        inventoryButton("speedButton");
        assertTrue(inventoryScreen().isSpeedEnabled());
        driver.key(KeyEvent.VK_E);
        lookDown();
        HitResult under = (HitResult) driver.get("hitResult");
        // With the world building panel open, holding the right button must leave the block under
        // the player in place.
        driver.key(KeyEvent.VK_B);
        driver.robot.mouseMove(Display.getX() + 100, Display.getY() + 100);
        driver.hold(RIGHT, 600);
        assertNotEquals(0, level().getTile(under.x, under.y, under.z));
        driver.key(KeyEvent.VK_ESCAPE);
        lookDown();
        HitResult hit = (HitResult) driver.get("hitResult");
        driver.hold(RIGHT, 600);
        // Counts air cells in the target's column from 0 up to the hit; a 600 ms hold in speed
        // mode must have cleared at least two.
        int dug = 0;
        for (int y = 0; y <= hit.y; y++) {
            if (level().getTile(hit.x, y, hit.z) == 0) dug++;
        }
        assertTrue(dug >= 2, "dug " + dug);
        // Speed mode is switched back off so later digging acts one block per click.
        driver.key(KeyEvent.VK_E);
        inventoryButton("speedButton");
        driver.key(KeyEvent.VK_E);
        assertFalse(inventoryScreen().isSpeedEnabled());
    }

    @Test
    @Order(7)
    void enterSavesAndTheNextStartLoads() {
        File file = new File("level.dat");
        // Deleting first means the wait only succeeds on a file written by this Enter press.
        file.delete();
        level().setTile(5, 42, 5, 0);
        driver.key(KeyEvent.VK_ENTER);
        await(file::exists);
        driver.robot.delay(300);
        // A level of the same size built here must read the saved file, because the cleared cell
        // reads 0 rather than generated grass (tile 1).
        assertEquals(0, new Level(256, 256, 64).getTile(5, 42, 5));
    }

    @Test
    @Order(8)
    void inventoryPicksPlacesSwapsAndDeletes() {
        driver.key(KeyEvent.VK_E);
        await(() -> driver.is("inventoryOpen"));
        GuiInventory screen = inventoryScreen();
        // Picks up the grass in slot 26 and drops it into the empty slot 35, which leaves 26
        // empty.
        slot(26);
        assertEquals(Item.GRASS, screen.getCursorStack().item);
        slot(35);
        assertEquals(Item.GRASS, inventory().get(35).item);
        assertNull(inventory().get(26));
        // Clicking a full slot with a full cursor swaps them: cobblestone goes into 35, and the
        // grass goes back onto the cursor.
        slot(25);
        slot(35);
        assertEquals(Item.COBBLESTONE, inventory().get(35).item);
        assertEquals(Item.GRASS, screen.getCursorStack().item);
        int left = field(screen, "left") + 8, top = field(screen, "top");
        // Waits until the icon drawn at slot 35 matches the one at row 2, column 6 (slot 24), so
        // the swap also shows on screen.
        await(() -> pixel(left + 8 * 18 + 4, top + 146).equals(pixel(left + 6 * 18 + 4, top + 124)));
        inventoryButton("deleteButton");
        // The delete button discards the stack held on the cursor.
        assertFalse(screen.hasCursorStack());
        driver.key(KeyEvent.VK_E);
        await(() -> !driver.is("inventoryOpen"));
    }

    @Test
    @Order(9)
    void creativePickerGivesA64Stack() {
        driver.key(KeyEvent.VK_E);
        inventoryButton("button");
        Object creative = get(inventoryScreen(), "creativeTab");
        assertTrue((Boolean) get(inventoryScreen(), "showCreativeTab"));
        int left = field(creative, "left"), top = field(creative, "top");
        // The tab strip lies 16 pixels above the creative panel; x + 40 falls on tab index 1.
        driver.click(left + 40, top - 16);
        assertEquals(1, field(creative, "currentTab"));
        driver.robot.mouseMove(Display.getX() + left + 21, Display.getY() + top + 36);
        // Hovering the first cell must make its pixel more than 15 redder than the next cell's;
        // after the click, the two match again.
        await(() -> pixel(left + 16, top + 31).getRed() > pixel(left + 39, top + 31).getRed() + 15);
        driver.click(left + 10 + 11, top + 25 + 11);
        await(() -> pixel(left + 16, top + 31).equals(pixel(left + 39, top + 31)));
        ItemStack held = inventoryScreen().getCursorStack();
        assertEquals(64, get(held, "count"));
        slot(0);
        assertEquals(held.item, inventory().get(0).item);
        // The same button hides the creative tab again.
        inventoryButton("button");
        driver.key(KeyEvent.VK_E);
    }

    @Test
    @Order(10)
    void inventoryTogglesActAsLabelled() {
        // This is the game's own list, so spawns and removals show in it directly.
        List<?> enemies = (List<?>) driver.get("enemies");
        driver.key(KeyEvent.VK_E);
        inventoryButton("highlightButton");
        // Highlight starts on; the second click restores it for later tests.
        assertFalse(inventoryScreen().isHighlightEnabled());
        inventoryButton("highlightButton");
        assertTrue(inventoryScreen().isHighlightEnabled());
        // The spawn button toggles: the first click adds one enemy and the second removes it.
        inventoryButton("spawnButton");
        await(() -> enemies.size() == 1);
        inventoryButton("spawnButton");
        await(enemies::isEmpty);
        inventoryButton("settingsButton");
        // The inventory's settings button must swap one panel for the other, not stack them.
        await(() -> driver.is("settingsOpen") && !driver.is("inventoryOpen"));
        settingsButton("backButton");
        await(() -> !driver.is("settingsOpen"));
    }

    @Test
    @Order(11)
    void settingsButtonsChangeTheirOptions() {
        driver.key(KeyEvent.VK_P);
        await(() -> driver.is("settingsOpen"));
        GuiSettings settings = settings();
        settingsButton("blockHighlight");
        assertFalse(settings.isBlockHighlightEnabled());
        settingsButton("placementSpeed");
        assertTrue(settings.isPlacementSpeedEnabled());
        settingsButton("sprintCrouch");
        assertTrue(GuiSettings.isSprintCrouchEnabledGlobal());
        settingsButton("invertMouse");
        assertTrue(settings.isInvertMouseEnabled());
        settingsButton("showPosition");
        assertTrue(settings.isShowPositionEnabled());
        settingsButton("fly");
        assertTrue(GuiSettings.isFlyEnabledGlobal());
        // Flips five options back; invert mouse stays on for the pitch check below.
        for (String name : new String[] {"blockHighlight", "placementSpeed", "sprintCrouch", "showPosition", "fly"}) {
            settingsButton(name);
        }
        settingsButton("backButton");
        await(() -> !driver.is("settingsOpen"));
        player().xRotation = 0;
        // With the mouse inverted, moving the pointer below the centre must drive the pitch
        // negative.
        driver.robot.mouseMove(Display.getX() + 512, Display.getY() + 600);
        await(() -> player().xRotation < -1);
        driver.key(KeyEvent.VK_P);
        settingsButton("invertMouse");
        settingsButton("backButton");
        assertFalse(settings.isInvertMouseEnabled());
    }

    @Test
    @Order(12)
    void enemySpawnStandsThenWalksThenGoes() {
        List<?> enemies = (List<?>) driver.get("enemies");
        driver.key(KeyEvent.VK_P);
        // The first click gives STATIC: one enemy whose x and z are unchanged across 500 ms.
        settingsButton("enemySpawn");
        assertEquals(GuiSettings.SpawnState.STATIC, settings().getEnemySpawnState());
        settingsButton("backButton");
        await(() -> enemies.size() == 1);
        driver.robot.delay(1500);
        double x = (Double) get(enemies.get(0), "x"), z = (Double) get(enemies.get(0), "z");
        driver.robot.delay(500);
        assertEquals(x, (Double) get(enemies.get(0), "x"));
        assertEquals(z, (Double) get(enemies.get(0), "z"));
        driver.key(KeyEvent.VK_P);
        // The second click gives MOVE: a new enemy that must move more than 0.2 blocks.
        settingsButton("enemySpawn");
        assertEquals(GuiSettings.SpawnState.MOVE, settings().getEnemySpawnState());
        settingsButton("backButton");
        await(() -> enemies.size() == 1);
        Object walker = enemies.get(0);
        double startX = (Double) get(walker, "x"), startZ = (Double) get(walker, "z");
        await(() -> Math.abs((Double) get(walker, "x") - startX) + Math.abs((Double) get(walker, "z") - startZ) > 0.2);
        driver.key(KeyEvent.VK_P);
        // The third click turns spawning off and removes the enemy.
        settingsButton("enemySpawn");
        await(enemies::isEmpty);
    }

    @Test
    @Order(13)
    void newWorldIsFreshlyGenerated() {
        List<?> enemies = (List<?>) driver.get("enemies");
        Level old = level();
        // The changed level is saved and an enemy is added, so the new world must ignore both.
        old.setTile(5, 42, 5, 0);
        old.save();
        ((List<Enemy>) enemies).add(new Enemy(old, 10, 50, 10));
        driver.key(KeyEvent.VK_B);
        await(() -> driver.is("worldBuildingOpen"));
        // The world building dialog has three buttons: 0 makes a new world, 1 opens change layer,
        // and 2 closes it.
        panelButton(3, 0);
        await(() -> level() != old);
        assertEquals(1, level().getTile(5, 42, 5));
        // A new world puts the player at x and z 128, the middle of a 256-wide level.
        assertEquals(128.0, player().x);
        assertEquals(128.0, player().z);
        assertTrue(enemies.isEmpty());
        panelButton(3, 2);
        await(() -> !driver.is("worldBuildingOpen"));
    }

    @Test
    @Order(14)
    void changeLayerReplacesTheCurrentLayerBlock() {
        driver.key(KeyEvent.VK_B);
        panelButton(3, 1);
        await(() -> driver.is("changeLayerOpen"));
        // The change layer dialog has nine buttons; 3 and 4 set the surface layer to tiles 15 and
        // 25, the layer below stays 3, and 8 returns to world building.
        panelButton(9, 3);
        await(() -> level().getTile(30, 42, 30) == 15);
        panelButton(9, 4);
        await(() -> level().getTile(30, 42, 30) == 25);
        assertEquals(3, level().getTile(30, 41, 30));
        panelButton(9, 8);
        await(() -> driver.is("worldBuildingOpen") && !driver.is("changeLayerOpen"));
        driver.key(KeyEvent.VK_ESCAPE);
        await(() -> !driver.is("worldBuildingOpen"));
    }

    @Test
    @Order(15)
    void performancePanelSetsTheFrameCapAndLetterbox() {
        driver.key(KeyEvent.VK_H);
        await(() -> driver.is("performanceOpen"));
        GuiPerformance panel = (GuiPerformance) driver.get("guiPerformance");
        int sliderLeft = field(panel, "sliderLeft"), sliderY = field(panel, "sliderTop") + 10;
        // A click at the slider's left end sets the cap to 30, which the window title reports.
        driver.click(sliderLeft + 1, sliderY);
        assertEquals(30, panel.getCurrentFps());
        await(() -> Display.getTitle().endsWith("FPS: 30"));
        driver.robot.mouseMove(Display.getX() + sliderLeft + 1, Display.getY() + sliderY);
        driver.robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        driver.robot.mouseMove(Display.getX() + sliderLeft + 199, Display.getY() + sliderY);
        driver.robot.delay(200);
        driver.robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Dragging 198 pixels to the far end must give -1.
        await(() -> panel.getCurrentFps() == -1);
        button(panel, "letterboxButton");
        assertTrue(panel.isLetterboxModeEnabled());
        player().xRotation = -80;
        // Pitch -80 turns the view toward the sky; the wait ends when the pixel at the left edge,
        // mid-height, has blue above 40.
        await(() -> pixel(20, 384).getBlue() > 40);
        button(panel, "letterboxButton");
        assertFalse(panel.isLetterboxModeEnabled());
        button(panel, "closeButton");
        await(() -> !driver.is("performanceOpen"));
    }

    @Test
    @Order(16)
    void escapePausesTicksAndClosesPanels() {
        driver.key(KeyEvent.VK_ESCAPE);
        await(() -> driver.is("paused"));
        // While paused, holding W must leave x and z exactly where they were.
        double x = player().x, z = player().z;
        driver.robot.keyPress(KeyEvent.VK_W);
        driver.robot.delay(400);
        driver.robot.keyRelease(KeyEvent.VK_W);
        assertEquals(x, player().x);
        assertEquals(z, player().z);
        int limit = (Integer) driver.get("fpsLimit");
        // The pause dialog has two buttons; button 0 must change fpsLimit.
        panelButton(2, 0);
        await(() -> (Integer) driver.get("fpsLimit") != limit);
        driver.key(KeyEvent.VK_ESCAPE);
        await(() -> !driver.is("paused"));
        driver.key(KeyEvent.VK_E);
        await(() -> driver.is("inventoryOpen"));
        // Escape closes the inventory without opening the pause menu.
        driver.key(KeyEvent.VK_ESCAPE);
        await(() -> !driver.is("inventoryOpen"));
        assertFalse(driver.is("paused"));
    }

    @Test
    @Order(17)
    void f3DrawsTheOverlay() {
        // A 300x40 area at the window's top-left; F3 must add more than 30 bright pixels there,
        // and the second press hides the overlay again.
        Rectangle area = new Rectangle(Display.getX() + 5, Display.getY() + 5, 300, 40);
        int before = bright(area);
        driver.key(KeyEvent.VK_F3);
        await(() -> bright(area) > before + 30);
        driver.key(KeyEvent.VK_F3);
    }

    @Test
    @Order(18)
    void panelLabelsAreDrawn() {
        driver.key(KeyEvent.VK_P);
        await(() -> driver.is("settingsOpen"));
        int left = field(settings(), "blockHighlightLeft"), top = field(settings(), "blockHighlightTop");
        // Label text on the first settings button must show as more than 20 bright pixels.
        await(() -> bright(new Rectangle(Display.getX() + left, Display.getY() + top, 200, 20)) > 20);
        settingsButton("backButton");
        assertNotEquals(0, level().width);
    }
}
