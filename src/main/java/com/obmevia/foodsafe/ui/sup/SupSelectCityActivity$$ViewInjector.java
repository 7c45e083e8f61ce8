/*
 * Binds SupSelectCityActivity's searchView, mListview and sidebar fields to the views with ids
 * custom_searchview, listview and sidebar; findRequiredView fails if any of them is missing from
 * the layout. reset sets all three fields back to null so the activity no longer holds the views.
 */
package com.obmevia.foodsafe.ui.sup;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class SupSelectCityActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.sup.SupSelectCityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_searchview, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.custom_searchview, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
  }

  @Override public void reset(T target) {
    target.searchView = null;
    target.mListview = null;
    target.sidebar = null;
  }
}
