/*
 * Checks that a fresh 16×16×16 level holds tile 1 at height 10 with 0 above it and outside its
 * bounds, and that a tile set to 28 survives save and reload through level.dat.
 */
package com.mojang.rubydung.level;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class LevelTest {
    @Test
    void generatesGrassOnTopAndSavesAndLoads() {
        new File("level.dat").delete();
        Level level = new Level(16, 16, 16);
        assertEquals(1, level.getTile(3, 10, 3));
        assertEquals(0, level.getTile(3, 11, 3));
        assertEquals(0, level.getTile(-1, 5, 3));
        level.setTile(3, 11, 3, 28);
        level.save();
        assertEquals(28, new Level(16, 16, 16).getTile(3, 11, 3));
        new File("level.dat").delete();
    }
}
