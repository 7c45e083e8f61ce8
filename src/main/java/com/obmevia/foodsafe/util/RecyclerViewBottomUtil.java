package com.obmevia.foodsafe.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells a list screen when its RecyclerView is scrolled to the last row, to load the next page.
 */
public class RecyclerViewBottomUtil {

    public interface BottomListener {
        void onBottom(RecyclerTouch touch);
    }

    /** Whether a page is being loaded; no bottom is reported meanwhile. */
    public static class RecyclerTouch {
        private boolean mLoading;

        public void setLoading(boolean loading) {
            mLoading = loading;
        }

        public boolean isLoading() {
            return mLoading;
        }
    }

    public static RecyclerTouch initScrollListener(RecyclerView recyclerView, final BottomListener listener) {
        final RecyclerTouch touch = new RecyclerTouch();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager) || touch.isLoading()) {
                    return;
                }
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                if (last >= 0 && last == lm.getItemCount() - 1) {
                    listener.onBottom(touch);
                }
            }
        });
        return touch;
    }
}
