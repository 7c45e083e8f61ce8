/*
 * Binds a CityViewHolder's index label and name TextViews to the indexLable and content ids inside
 * its item view, and reset sets both back to null. CityViewHolder's constructor triggers the
 * binding through ButterKnife.inject.
 */
package com.obmevia.foodsafe.ui.sup;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class SupSelectCityActivity$CityViewHolder$$ViewInjector<T extends com.obmevia.foodsafe.ui.sup.SupSelectCityActivity.CityViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexLable, "field 'mIndexLable'");
    target.mIndexLable = finder.castView(view, R.id.indexLable, "field 'mIndexLable'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void reset(T target) {
    target.mIndexLable = null;
    target.mContent = null;
  }
}
