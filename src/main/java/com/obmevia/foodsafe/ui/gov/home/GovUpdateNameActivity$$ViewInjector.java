/*
 * Binds the remark-name text field to the activity's `mNameEtv` field and connects the toolbar's
 * right title to `onComplete`. The click goes through a debouncing listener that ignores rapid
 * repeats. `reset` nulls only the field and leaves the click listener attached.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class GovUpdateNameActivity$$ViewInjector<T extends GovUpdateNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mNameEtv'");
    target.mNameEtv = finder.castView(view, R.id.editText, "field 'mNameEtv'");
    // The right toolbar title is clickable but has no field; the activity sets its text.
    view = finder.findRequiredView(source, R.id.toolbar_title_right, "method 'onComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onComplete(
            p0
          );
        }
      });
  }
  @Override public void reset(T target) {
    target.mNameEtv = null;
  }
}
