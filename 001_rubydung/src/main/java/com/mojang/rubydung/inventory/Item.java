/*
 * Item kinds, each tied to a tile index that GuiInventory multiplies by 1/16 to find its icon.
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
    STONE(15);

	public final int terrainIndex;

	Item(int terrainIndex) {
		this.terrainIndex = terrainIndex;
	}
}
