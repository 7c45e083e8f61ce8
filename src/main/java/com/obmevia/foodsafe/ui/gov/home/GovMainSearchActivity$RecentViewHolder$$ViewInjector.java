/*
 * Binds the row's title text view to the holder's `title` field, and `reset` nulls it again; the
 * holder's constructor runs this per inflated row.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GovMainSearchActivity$RecentViewHolder$$ViewInjector<T extends GovMainSearchActivity.RecentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // The lookup is required, so every row layout used with this holder must contain this id.
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }
  @Override public void reset(T target) {
    target.title = null;
  }
}
