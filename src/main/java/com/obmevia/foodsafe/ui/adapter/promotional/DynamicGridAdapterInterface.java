/*
 * Grid adapter contract for moving items, checking whether a position may move, and reporting the
 * column count.
 */
package com.obmevia.foodsafe.ui.adapter.promotional;

public interface DynamicGridAdapterInterface {
	// 排列
	public void reorderItems(int originalPosition, int newPosition);

	// 是否可以排列
	public boolean canReorder(int position);
	
	public int getColumnCount();
}
