package com.obmevia.foodsafe.ui.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obmevia.foodsafe.R;

/**
 * The search box of the list screens: a SearchView that opens from its icon and closes again.
 */
public class CustomSearchView extends FrameLayout {

    private final SearchView mSearchView;

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_search_view, this, true);
        mSearchView = (SearchView) findViewById(R.id.search_view);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setOnCloseListener(SearchView.OnCloseListener listener) {
        mSearchView.setOnCloseListener(listener);
    }

    public void setSearchHint(String hint) {
        mSearchView.setQueryHint(hint);
    }
}
