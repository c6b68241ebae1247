/*
 * Enumerates item kinds, each pairing a fixed integer terrain index with an optional custom icon
 * string set at construction. Declaration order fixes ordinal() and values() order, which is
 * independent of the index numbers, and those numbers skip some values such as 16, 17 and 31.
 */
package com.mojang.rubydung.inventory;

public enum Item {
    GRASS(1),
    COBBLESTONE(2),
    DIRT(3),
    WOOD(4),
    PLANKS_BIRCH(5),
    PLANKS_SPRUCE(6),
    PLANKS_BIG_OAK(7),
    PLANKS_ACACIA(8),
    PLANKS_JUNGLE(9),
    WOOL(10),
    RED_WOOL(11),
    YELLOW_WOOL(12),
    COAL_BLOCK(13),
    GLOWSTONE(14),
    STONE(15),
    /**
     * Only constant built with the two-argument constructor; it shares terrain index 1 with GRASS,
     * so only customIcon tells the two apart.
     */
    NETHERRACK(1, "netherrack"),
    SPONGE(18),
    CLAY(19),
    SNOW(20),
    DIAMOND_BLOCK(21),
    GOLD_BLOCK(22),
    IRON_BLOCK(23),
    OBSIDIAN(24),
    SAND(25),
    GRAVEL(26),
    MOSSY_COBBLESTONE(27),
    BRICKS(28),
    SEA_LANTERN(29),
    END_STONE(30),
    LAPIS_BLOCK(32),
    REDSTONE_LAMP_ACTIVATED(33),
    REDSTONE_LAMP(34),

    LIGHT_GRAY_WOOL(35),
    PURPLE_WOOL(36),
    PINK_WOOL(37),
    ORANGE_WOOL(38),
    MAGENTA_WOOL(39),
    LIME_WOOL(40),
    LIGHT_BLUE_WOOL(41),
    DARK_GREEN_WOOL(42),
    BLACK_WOOL(43),
    GRAY_WOOL(44),
    CYAN_WOOL(45),
    BROWN_WOOL(46),
    BLUE_WOOL(47),

    HARDENED_CLAY(48),
    HARDENED_CLAY_STAINED(49),
    HARDENED_CLAY_TAINTED_GREEN(50),
    HARDENED_CLAY_TAINTED_GRAY(51),
    HARDENED_CLAY_TAINTED_BLUE(52),
    HARDENED_CLAY_TAINTED_LIGHT_BLUE(53),
    HARDENED_CLAY_TAINTED_BROWN(54),
    HARDENED_CLAY_TAINTED_CYAN(55),
    HARDENED_CLAY_TAINTED_LIME(56),
    HARDENED_CLAY_TAINTED_MAGENTA(57),
    HARDENED_CLAY_TAINTED_ORANGE(58),
    HARDENED_CLAY_TAINTED_SILVER(59),
    HARDENED_CLAY_TAINTED_PINK(60),
    HARDENED_CLAY_TAINTED_RED(61),
    HARDENED_CLAY_TAINTED_PURPLE(62),
    HARDENED_CLAY_TAINTED_YELLOW(63),
    HARDENED_CLAY_TAINTED_WHITE(64),

    REDSTONE_ORE(65),
    COAL_ORE(66),
    IRON_ORE(67),
    LAPIS_ORE(68),
    GOLD_ORE(69),
    DIAMOND_ORE(70),
    SOUL_SAND(71);

    /**
     * Neither unique nor equal to ordinal: SPONGE has ordinal 16 but index 18.
     */
    public final int terrainIndex;
    /**
     * Null for every constant built with the one-argument constructor, so check it before use.
     */
    public final String customIcon;

    Item(int terrainIndex) {
        this.terrainIndex = terrainIndex;
        this.customIcon = null;
    }

    Item(int terrainIndex, String customIcon) {
        this.terrainIndex = terrainIndex;
        this.customIcon = customIcon;
    }
}
