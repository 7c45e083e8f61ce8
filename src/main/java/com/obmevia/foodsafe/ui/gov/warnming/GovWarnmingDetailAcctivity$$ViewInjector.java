/*
 * Binds the warning detail screen's list view and its two text views, found by resource id in the
 * given source, onto the activity's fields. Every view is required, so a missing id or a wrong
 * type stops inject with an error that names the field. reset sets all three fields back to null.
 */
package com.obmevia.foodsafe.ui.gov.warnming;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GovWarnmingDetailAcctivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.warnming.GovWarnmingDetailAcctivity>
implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The ListView lives under the id noscrollListview1. If that view is not a ListView,
        // castView fails.
        view = (View)finder.findRequiredView(source, R.id.noscrollListview1, "field \'mListView\'");
        target.mListView = (ListView)finder.castView(view, R.id.noscrollListview1, "field \'mListView\'");
        view = (View)finder.findRequiredView(source, R.id.describe, "field \'mDescribeTV\'");
        target.mDescribeTV = (TextView)finder.castView(view, R.id.describe, "field \'mDescribeTV\'");
        view = (View)finder.findRequiredView(source, R.id.content, "field \'mContentTV\'");
        target.mContentTV = (TextView)finder.castView(view, R.id.content, "field \'mContentTV\'");
    }

    public void reset(T target) {
        target.mListView = null;
        target.mDescribeTV = null;
        target.mContentTV = null;
    }
}
