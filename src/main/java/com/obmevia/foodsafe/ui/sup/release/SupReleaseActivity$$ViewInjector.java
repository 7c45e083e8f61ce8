/*
 * Binds the four view fields of SupReleaseActivity from its layout and clears them again. inject
 * finds each required view by id in source, casts it to the field's type and assigns it. reset
 * sets the same four fields back to null. A layout without one of these ids makes the lookup fail
 * with a message naming that field.
 */
package com.obmevia.foodsafe.ui.sup.release;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class SupReleaseActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.sup.release.SupReleaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.release_grid, "field 'released_grid'");
    target.released_grid = finder.castView(view, R.id.release_grid, "field 'released_grid'");
    view = finder.findRequiredView(source, R.id.loading_empty, "field 'loading_empty'");
    target.loading_empty = finder.castView(view, R.id.loading_empty, "field 'loading_empty'");
    view = finder.findRequiredView(source, R.id.empty_title, "field 'empty_title'");
    target.empty_title = finder.castView(view, R.id.empty_title, "field 'empty_title'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.retry = finder.castView(view, R.id.retry, "field 'retry'");
  }

  @Override public void reset(T target) {
    target.released_grid = null;
    target.loading_empty = null;
    target.empty_title = null;
    target.retry = null;
  }
}
