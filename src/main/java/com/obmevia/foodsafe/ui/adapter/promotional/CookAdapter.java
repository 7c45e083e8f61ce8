/*
 * Grid adapter for cook entries that adds one extra "add" cell after the list. getCount reports
 * one more than the list size, and getItemViewType marks only the last position as type 1. getView
 * inflates either the entry layout, with a CheeseViewHolder kept in the view tag, or the add
 * layout, which has no holder. Only type-0 cells are filled from the list, with name, jobLevel and
 * headLogo.
 */
package com.obmevia.foodsafe.ui.adapter.promotional;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.CookListInfo;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CookAdapter extends BaseDynamicGridAdapter {

    /**
     * The two-argument constructor keeps this empty list, so the grid shows just the add cell. The
     * list constructor swaps in the caller's list by reference, so later changes to that list show
     * here.
     */
    List<CookListInfo> items = new ArrayList<>();

    public CookAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    public CookAdapter(Context context, List<CookListInfo> items, int columnCount) {
        super(context, items, columnCount);
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell, so an empty list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cooks the count is 4. Position 3 gives 3 + 1 == 4, so it is type 1 (add), and
        // positions 0 to 2 are type 0.
        return (getCount() == (position + 1)) ? 1 : 0;
    }


    public void removeItem(int position) {
        // Removes from the list without sending any change notification.
        items.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder = null;
        int type = getItemViewType(position);
        // A new view gets the layout for its type. Only the entry layout gets a holder and a tag.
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
            // An add-cell view never had a tag set, so holder stays null here and the bind below
            // is skipped.
            holder = (CheeseViewHolder) convertView.getTag();
        }

        // The type check and the null holder together keep the add position, which is one past the
        // list's end, from being read.
        if (items != null && holder != null && type == 0) {
            holder.build(items.get(position).name, items.get(position).jobLevel, items.get(position).headLogo);
        }
        return convertView;
    }

    /**
     * Caches the photo, name and detail views of one entry cell, so a recycled view skips the
     * findViewById lookups.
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
            // With no URL the image view is left unchanged; otherwise the value goes through
            // ImageUriUtil.getUri before parsing.
            if (url != null) {
                image.setImageURI(Uri.parse(ImageUriUtil.getUri(url)));
            }
        }
    }
}
