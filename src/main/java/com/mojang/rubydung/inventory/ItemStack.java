/*
 * A count of one item kind held in an inventory slot or on the cursor.
 */
package com.mojang.rubydung.inventory;

public class ItemStack {
	public final Item item;
	private final int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * A stack with no item or a count of zero or less holds nothing.
	 */
	public boolean isEmpty() {
		return item == null || count <= 0;
	}
}
