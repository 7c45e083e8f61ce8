/*
 * Looks up the activity's list view and content frame in the inflated layout by id, casting the
 * list view to its field type, and sets both fields to null on reset so the activity no longer
 * holds them.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class TransparentKitchenActivity$$ViewInjector<T extends TransparentKitchenActivity>  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'mContentFrame'");
    target.mContentFrame = view;
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mContentFrame = null;
  }
}
