/*
 * Binds the eight view fields of a BaseSearchFragment, including its toolbar, title and toolbar
 * container, to views looked up by id in source, and nulls them in reset. findRequiredView fails
 * binding when an id is absent, reporting the field name.
 */
package com.obmevia.foodsafe.base;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class BaseSearchFragment$$ViewInjector<T extends com.obmevia.foodsafe.base.BaseSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups run in this order, so the first missing id stops binding and every later field stays
    // unset.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.toolbar_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.custom_searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.custom_searchview, "field 'mSearchView'");
    // toolbarLayout is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.search_toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = view;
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
   * Clears all eight fields that inject sets.
   */
  @Override public void reset(T target) {
    target.messageTitle = null;
    target.toolbar = null;
    target.mSearchView = null;
    target.toolbarLayout = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mHeaderLableLL = null;
    target.mRightMenuLayout = null;
  }
}
