/*
 * Binds the fragment's swipe-refresh view by id after the base search fragment's own views are
 * bound, and nulls it again on reset.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchFragment$$ViewInjector;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;

public class GovWarnmingFragment$$ViewInjector<T extends GovWarnmingFragment>
        extends BaseSearchFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Inherited bindings run first, so base-class fields are set before this subclass's field.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.swip, "field 'mSwip'");
        target.mSwip = finder.castView(view, R.id.swip, "field 'mSwip'");
    }

    public void reset(T target) {
        super.reset(target);

        target.mSwip = null;
    }
}
