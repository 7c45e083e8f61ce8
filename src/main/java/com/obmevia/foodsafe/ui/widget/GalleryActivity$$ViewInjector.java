/*
 * Binds GalleryActivity's viewPager and title fields from the viewpage and title ids, and reset
 * sets both back to null. Both lookups are required, so a layout missing either id fails during
 * inject.
 */
package com.obmevia.foodsafe.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GalleryActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.widget.GalleryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpage, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpage, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.title = null;
  }
}
