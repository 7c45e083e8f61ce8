/*
 * Grid adapter for dish entries that adds one extra "add" cell after the list. getCount reports
 * one more than the list size, and getItemViewType marks only the last position as type 1. getView
 * inflates the entry layout with a CheeseViewHolder kept in the view tag, or the add layout with
 * none. Only type-0 cells are filled, with the dish name, price as text and image.
 */
package com.obmevia.foodsafe.ui.adapter.promotional;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DishesAdapter extends BaseDynamicGridAdapter {

    /**
     * The two-argument constructor keeps this empty list, so only the add cell shows. The list
     * constructor uses the caller's list by reference.
     */
    List<DishesListInfo> items = new ArrayList<>();

    public DishesAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    public DishesAdapter(Context context, List<DishesListInfo> items, int columnCount) {
        super(context, items, columnCount);
        this.items = items;
    }

    public void removeItem(int position) {
        // The item is dropped from the list; no change notification is sent.
        items.remove(position);
    }

    @Override
    public int getCount() {
        // An empty list still reports 1, the add cell.
        return items.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 dishes the count is 6, so position 5 (5 + 1 == 6) is the add cell and positions 0
        // to 4 are dishes.
        return (getCount() == (position + 1)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder = null;
        int type = getItemViewType(position);
        // A new view gets the layout for its type, and only dish cells get a holder and tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_promotional_grid, null);
                    holder = new CheeseViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_promotional_add, null);
                    break;
                default:
                    break;
            }
        } else {
            // An add-cell view carries no tag, so holder is null for it.
            holder = (CheeseViewHolder) convertView.getTag();
        }

        // The holder is null for the add cell, so no item past the end is read.
        if (items != null && holder != null && type == 0) {
            // The price is shown through String.valueOf, so a numeric price appears in its default
            // text form.
            holder.build(items.get(position).dishName, String.valueOf(items.get(position).dishPrice), items.get(position).dishImg);
        }
        return convertView;
    }


    /**
     * Caches the photo, name and detail views of one dish cell for reuse with recycled views.
     */
    private class CheeseViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView details;

        private CheeseViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.promotional_photo);
            name = (TextView) view.findViewById(R.id.promotional_name);
            details = (TextView) view.findViewById(R.id.promotional_details);
        }

        void build(String title, String detail, String url) {
            name.setText(title);
            details.setText(detail);
            // A null URL leaves the image view as it was; otherwise the value is passed through
            // ImageUriUtil.getUri first.
            if (url != null) {
                image.setImageURI(Uri.parse(ImageUriUtil.getUri(url)));
            }
        }
    }
}
