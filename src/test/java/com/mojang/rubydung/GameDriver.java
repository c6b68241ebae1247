package com.mojang.rubydung;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.lwjgl.opengl.Display;

/**
 * Starts the game the way main does, on its own thread, and plays it through the X server with
 * java.awt.Robot; state is read back from the game's fields.
 */
final class GameDriver {
    final RubyDung game = new RubyDung();
    final Robot robot;
    /** What the game printed since the last reset; the sound stand-in reports clips here. */
    final StringBuffer output = new StringBuffer();

    GameDriver() throws Exception {
        new File("level.dat").delete();
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                output.append(line).append('\n');
                super.println(line);
            }
        });
        Thread thread = new Thread(game);
        thread.setDaemon(true);
        thread.start();
        robot = new Robot();
        robot.setAutoDelay(30);
        await(() -> get(game, "textRenderer") != null && get(game, "hotbar") != null);
        robot.delay(1500);
    }

    static Object get(Object target, String name) {
        try {
            Field field = field(target.getClass(), name);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    Object get(String name) {
        return get(game, name);
    }

    boolean is(String name) {
        return (Boolean) get(game, name);
    }

    /** Presses and releases an AWT key code. */
    void key(int keyCode) {
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        robot.delay(150);
    }

    /** Moves the pointer to window pixel (x, y), top-left origin, and clicks a button mask. */
    void click(int x, int y, int buttonMask) {
        robot.mouseMove(Display.getX() + x, Display.getY() + y);
        robot.delay(100);
        press(buttonMask);
    }

    /** Presses and releases a button mask where the pointer is. */
    void press(int buttonMask) {
        hold(buttonMask, 80);
        robot.delay(150);
    }

    /** Holds a button mask down where the pointer is for the given milliseconds. */
    void hold(int buttonMask, int millis) {
        robot.mousePress(buttonMask);
        robot.delay(millis);
        robot.mouseRelease(buttonMask);
    }

    /** With the sound stand-in on the class path, a clip has been started since output was reset. */
    void expectSound() {
        try {
            Class.forName("stubsound.StubClip");
        } catch (ClassNotFoundException e) {
            return;
        }
        await(() -> output.indexOf("[sound stand-in] clip started") >= 0);
    }

    void click(int x, int y) {
        click(x, y, InputEvent.BUTTON1_DOWN_MASK);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
