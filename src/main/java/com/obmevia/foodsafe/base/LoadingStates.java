package com.obmevia.foodsafe.base;

import android.view.View;
import android.widget.TextView;

import com.obmevia.foodsafe.R;

/**
 * The loading / empty / error states of a screen's or fragment's content (the views of
 * {@code layout_loading}); a root without them is left alone.
 */
final class LoadingStates {

    private LoadingStates() {
    }

    /** Shows the progress or the panel; the panel's text is a string resource, its retry button optional. */
    static void show(View root, boolean progress, boolean panel, int text, boolean retry) {
        setVisible(root, R.id.loading_progress, progress);
        setVisible(root, R.id.loading_empty, panel);
        if (panel) {
            TextView title = (TextView) root.findViewById(R.id.empty_title);
            if (title != null) {
                title.setText(text);
            }
            setVisible(root, R.id.retry, retry);
        }
    }

    static void setVisible(View root, int id, boolean visible) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
