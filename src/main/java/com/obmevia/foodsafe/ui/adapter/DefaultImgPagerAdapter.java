/*
 * Pager adapter over a fixed list of prebuilt views: each page is added to the pager when shown
 * and removed when dropped, and the view itself is the page key.
 */
package com.obmevia.foodsafe.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are ready-made views, shown in list order.
 */
public class DefaultImgPagerAdapter extends PagerAdapter {

    private final List<View> mPages;

    public DefaultImgPagerAdapter(List<View> pages, Context context) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        // The same view is reused for its position, so it must have no parent when added;
        // destroyItem removes it first.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
