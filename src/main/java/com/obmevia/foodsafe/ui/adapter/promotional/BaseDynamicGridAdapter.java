/*
 * Gives the promotion grid adapters one backing list whose positions double as item ids. A reorder
 * swaps two entries in that list and redraws the grid. Subclasses supply the cell views.
 */
package com.obmevia.foodsafe.ui.adapter.promotional;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the promotion grid adapters: holds the context, the column count and the caller's item
 * list (the same list object, so changes the screen makes to it show after notifyDataSetChanged).
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context mContext;
    private final List<?> mItems;
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        // Starts with a new empty list of its own, so getCount returns 0 for an adapter built this
        // way.
        this(context, new ArrayList<Object>(), columnCount);
    }

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mItems = items;
        mColumnCount = columnCount;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an exception; for example, position
        // 5 of 5 items returns null.
        return position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a swap an id follows the cell, not the item that moved.
        return position;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Swaps rather than shifts: moving position 0 to 2 of [A, B, C] gives [C, B, A], not [B,
        // C, A].
        if (newPosition < mItems.size()) {
            Collections.swap(mItems, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
