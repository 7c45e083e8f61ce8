/*
 * Binds the three views of WarnmingDetailAcctivity to its fields. inject looks up the list view
 * and the two text views by resource id in the given source and casts each one to its field's
 * type. reset sets the same fields back to null. Each lookup uses findRequiredView, so injection
 * fails if the layout lacks any of the three ids.
 */
package com.obmevia.foodsafe.ui.business.warnming;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class WarnmingDetailAcctivity$$ViewInjector<T extends WarnmingDetailAcctivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noscrollListview1, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.noscrollListview1, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.describe, "field 'mDescribeTV'");
        target.mDescribeTV = finder.castView(view, R.id.describe, "field 'mDescribeTV'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContentTV'");
        target.mContentTV = finder.castView(view, R.id.content, "field 'mContentTV'");
    }

    /**
     * Clears exactly the three fields that inject set, so the target no longer holds references to
     * those views.
     */
    @Override public void reset(T target) {
        target.mListView = null;
        target.mDescribeTV = null;
        target.mContentTV = null;
    }
}
