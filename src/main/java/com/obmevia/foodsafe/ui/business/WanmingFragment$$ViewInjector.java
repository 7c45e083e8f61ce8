/*
 * Adds one binding to the base search fragment's binder. The parent binds its views first, then
 * the swipe layout goes into mSwip. reset clears the parent's fields first, then mSwip.
 */
package com.obmevia.foodsafe.ui.business;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchFragment$$ViewInjector;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;

public class WanmingFragment$$ViewInjector<T extends WanmingFragment> extends BaseSearchFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
