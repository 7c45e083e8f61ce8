/*
 * Extends the base search fragment's binding with the swipe layout. inject first lets
 * BaseSearchFragment$$ViewInjector bind the inherited views, then finds R.id.swip and assigns
 * mSwip. reset clears the base fields before nulling mSwip.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchFragment$$ViewInjector;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;

public class GovLawFragment$$ViewInjector<T extends GovLawFragment> extends BaseSearchFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Calling super first keeps the inherited fields bound before the subclass field is added.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.swip, "field 'mSwip'");
        target.mSwip = finder.castView(view, R.id.swip, "field 'mSwip'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mSwip = null;
    }
}
