/*
 * Binds the one ListView of a ListFilter panel into mList by required lookup, so a missing id
 * stops injection with an error. reset clears the field again.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GovHomeFragment$ListFilter$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.GovHomeFragment.ListFilter> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override
    public void reset(T target) {
        target.mList = null;
    }
}
