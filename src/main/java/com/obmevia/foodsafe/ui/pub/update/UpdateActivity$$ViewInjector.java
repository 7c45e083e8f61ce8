/*
 * Binds the update screen's title, cancel and download TextViews into an UpdateActivity. inject
 * looks up each view by id in the source, casts it to the field's type and assigns it;
 * findRequiredView throws, naming the quoted field, when a view is absent from the layout. reset
 * nulls the same three fields so the views can be released.
 */
package com.obmevia.foodsafe.ui.pub.update;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obmevia.foodsafe.R;

public class UpdateActivity$$ViewInjector<T extends UpdateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_title, "field 'updateTitle'");
    target.updateTitle = finder.castView(view, R.id.update_title, "field 'updateTitle'");
    view = finder.findRequiredView(source, R.id.update_cancel, "field 'updateCancel'");
    target.updateCancel = finder.castView(view, R.id.update_cancel, "field 'updateCancel'");
    view = finder.findRequiredView(source, R.id.update_download, "field 'updateDownload'");
    target.updateDownload = finder.castView(view, R.id.update_download, "field 'updateDownload'");
  }

  @Override public void reset(T target) {
    target.updateTitle = null;
    target.updateCancel = null;
    target.updateDownload = null;
  }
}
