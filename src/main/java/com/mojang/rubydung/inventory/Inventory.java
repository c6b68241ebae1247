/*
 * Holds a fixed number of item stack slots, where null or empty marks a free slot.
 */
package com.mojang.rubydung.inventory;

public class Inventory {
	public final ItemStack[] slots;

	public Inventory(int size) {
		this.slots = new ItemStack[size];
	}

	/**
	 * Fills the lowest-index free slot; returns false when all slots are taken.
	 */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null || slots[i].isEmpty()) {
				slots[i] = stack;
				return true;
			}
		}
		return false;
	}

	public ItemStack get(int i) {
		return slots[i];
	}

	public void set(int i, ItemStack s) {
		slots[i] = s;
	}

	public int size() {
		return slots.length;
	}
}
