/*
 * Binds the five view fields of a BaseSearchActivity to views looked up by id in the given source,
 * and nulls them again in reset. Each lookup goes through findRequiredView, so a layout missing
 * any of these ids fails at binding time with a message naming the field.
 */
package com.obmevia.foodsafe.base;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class BaseSearchActivity$$ViewInjector<T extends com.obmevia.foodsafe.base.BaseSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, so this id must belong to a
    // CustomSearchView.
    view = finder.findRequiredView(source, R.id.custom_searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.custom_searchview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swip, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swip, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_head_lable, "field 'mHeaderLableLL'");
    target.mHeaderLableLL = finder.castView(view, R.id.list_head_lable, "field 'mHeaderLableLL'");
    view = finder.findRequiredView(source, R.id.right_menu_layout, "field 'mRightMenuLayout'");
    target.mRightMenuLayout = finder.castView(view, R.id.right_menu_layout, "field 'mRightMenuLayout'");
  }

  /**
   * Sets every bound field back to null; they stay unusable until inject runs again.
   */
  @Override public void reset(T target) {
    target.mSearchView = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mHeaderLableLL = null;
    target.mRightMenuLayout = null;
  }
}
