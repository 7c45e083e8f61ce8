/*
 * Grid adapter for dish entries with an optional checkbox selection mode. setEditEnable(true)
 * allocates one flag per dish. While it is on, getView shows each checkbox, mirrors that flag and
 * installs a listener that updates it. type 1 caps the number of selections at the value given to
 * setCheck, and other types toggle freely. deleteItem and releaseItem turn the flagged dishes into
 * a PublishRequest and clear those flags, so selection mode must be enabled before they or
 * chickNumber run.
 */
package com.obmevia.foodsafe.ui.adapter.promotional;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.http.model.request.PublishRequest;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DishesReleasedAdapter extends BaseDynamicGridAdapter {

    List<DishesListInfo> items;
    /**
     * True while checkboxes are visible and selections are tracked.
     */
    private boolean choise;
    /**
     * Selection flags indexed like items. Null until setEditEnable(true) runs.
     */
    private boolean[] checks;
    /**
     * 1 means capped selection with select2 backgrounds; other values toggle freely.
     */
    private int type;
    /**
     * Cap on simultaneous selections in type 1.
     */
    private int check;

    public DishesReleasedAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    public DishesReleasedAdapter(Context context,
                                 List<DishesListInfo> items, int columnCount, int type) {
        super(context, items, columnCount);
        this.type = type;
        this.items = items;
    }

    public PublishRequest deleteItem(int userId, long cateringUserId) {
        PublishRequest dishList = new PublishRequest();
        // Iterates over the flag array, which needs to be allocated and no longer than items.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i]) {
                // Each checked dish adds a Publish with its id and the constant 1. The flag is
                // then cleared, so a repeat call yields an empty request.
                PublishRequest.Publish publish = new PublishRequest.Publish(userId, cateringUserId, items.get(i).id, 1);
                dishList.entitys.add(publish);
                checks[i] = false;
            }

        }
        // Called after all entries are added, so init sees the full list.
        dishList.init(dishList);
        return dishList;
    }

    public PublishRequest releaseItem(int userId, long cateringUserId) {
        PublishRequest dishList = new PublishRequest();
        // Builds the same request as deleteItem, with dish id and 1, and also clears the flags it
        // consumes.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i]) {
                PublishRequest.Publish  publish = new  PublishRequest.Publish (userId, cateringUserId, items.get(i).id, 1);
                dishList.entitys.add(publish);
                checks[i] = false;
            }
        }
        dishList.init(dishList);
        return dishList;
    }

    public boolean isChoise() {
        return choise;
    }

    public void setEditEnable(boolean choise) {
        this.choise = choise;
        if (choise) {
            // A new array discards all earlier selections and is sized to the current list.
            // Disabling keeps the previous flags.
            checks = new boolean[getCount()];
        }
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void removeItem(int position) {
        // Removes the dish without any change notification.
        items.remove(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheeseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_released_grid, null);
            holder = new CheeseViewHolder(convertView, type);
            convertView.setTag(holder);
        } else {
            holder = (CheeseViewHolder) convertView.getTag();
        }
        // Every position is a dish here, because getCount adds no extra cell.
        holder.build(items.get(position).dishName, String.valueOf(items.get(position).dishPrice), items.get(position).dishImg);

        if (choise) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The box first shows this position's selection, with no listener set, so a recycled
            // box neither shows nor toggles another position's. A new listener is set on every
            // bind, so a recycled checkbox writes to this bind's position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checks[position]);
            // The background mirrors the flag: plain when unchecked, select2 in type 1 when
            // checked, and close otherwise. These are the same choices the listener makes.
            holder.checkBox.setBackgroundResource(!checks[position] ? R.drawable.but_promotion_select
                    : type == 1 ? R.drawable.but_promotion_select2 : R.drawable.but_promotion_close);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // In type 1 the reported state b is ignored; only checks and the cap decide.
                    if (type == 1) {
                        // Example with cap 3 and two selected: tapping an unselected dish gives 2
                        // < 3, so it becomes selected. A fourth tap on another dish finds 3 < 3
                        // false, so it stays cleared. Tapping a selected dish clears it.
                        if (chickNumber() < getCheck() && !checks[position]) {
                            holder.checkBox.setBackgroundResource(R.drawable.but_promotion_select2);
                            checks[position] = true;
                        } else {
                            checks[position] = false;
                            holder.checkBox.setBackgroundResource(R.drawable.but_promotion_select);
                        }
                    } else {
                        // Outside type 1 the flag follows the box's new state directly.
                        if (b) {
                            checks[position] = true;
                            holder.checkBox.setBackgroundResource(R.drawable.but_promotion_close);
                        } else {
                            checks[position] = false;
                            holder.checkBox.setBackgroundResource(R.drawable.but_promotion_select);
                        }
                    }
                }
            });
        } else {
            // INVISIBLE hides the box but keeps its space, and the background is reset to the
            // unchecked look.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setBackgroundResource(R.drawable.but_promotion_select);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Count equals the list size, so list indices and checks indices line up.
        return items.size();
    }

    /**
     * Counts the set flags, which the type 1 cap check compares against getCheck.
     */
    public int chickNumber() {
        int num = 0;
        for (boolean check : checks) {
            if (check) {
                num = num + 1;
            }
        }
        return num;
    }

    private class CheeseViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView details;
        private CheckBox checkBox;

        private CheeseViewHolder(View view, int type) {
            image = (SimpleDraweeView) view.findViewById(R.id.promotional_photo);
            name = (TextView) view.findViewById(R.id.promotional_name);
            details = (TextView) view.findViewById(R.id.promotional_details);
            checkBox = (CheckBox) view.findViewById(R.id.food_delete);
            // The selector depends on type; other types keep the layout's default background.
            if (type == 0) {
                checkBox.setBackgroundResource(R.drawable.bg_food_delete_selector);
            } else if (type == 1) {
                checkBox.setBackgroundResource(R.drawable.bg_food_choice_selector);
            }
        }

        void build(String title, String detail, String url) {
            name.setText(title);
            details.setText(detail);
            if (url != null) {
                image.setImageURI(Uri.parse(ImageUriUtil.getUri(url)));
            }
        }
    }
}
