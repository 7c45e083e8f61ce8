/*
 * Extends the support SwipeRefreshLayout with the app's three progress colours. It keeps its own
 * reference to the refresh listener, so that a refresh started from code can run the same callback
 * that a pull does.
 */
package com.obmevia.foodsafe.ui.widget.swip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obmevia.foodsafe.R;

/**
 * Pull to refresh in the app's colours.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private OnRefreshListener mListener;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRefresh(Activity activity) {
        setColorSchemeResources(R.color.colorPrimary, R.color.bluePrimary, R.color.orange);
    }

    public void initRefresh(Activity activity, View root) {
        initRefresh(activity);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // The reference is kept because the support class calls the listener only on a user pull;
        // setRefreshing(true) alone does not call it.
        mListener = listener;
    }

    /** With notify, a start of refreshing also calls the refresh listener. */
    public void setRefreshing(boolean refreshing, boolean notify) {
        setRefreshing(refreshing);
        if (refreshing && notify && mListener != null) {
            mListener.onRefresh();
        }
    }
}
