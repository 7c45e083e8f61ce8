/*
 * Binds SupComplaintsActivity's three input fields (type, phone and content) and puts a debounced
 * listener on the complaint button that calls submit. reset nulls the three fields, while the
 * listener stays on the view.
 */
package com.obmevia.foodsafe.ui.sup;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class SupComplaintsActivity$$ViewInjector<T extends SupComplaintsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // submit reads complaints_type as the complaint's title.
    view = finder.findRequiredView(source, R.id.complaints_type, "field 'complaintsType'");
    target.complaintsType = finder.castView(view, R.id.complaints_type, "field 'complaintsType'");
    view = finder.findRequiredView(source, R.id.complaints_tel, "field 'complaintsTel'");
    target.complaintsTel = finder.castView(view, R.id.complaints_tel, "field 'complaintsTel'");
    view = finder.findRequiredView(source, R.id.complaints_content, "field 'complaintsContent'");
    target.complaintsContent = finder.castView(view, R.id.complaints_content, "field 'complaintsContent'");
    // Debouncing drops a second tap that arrives before the first is handled, so a quick double
    // tap does not open two confirmation dialogs.
    view = finder.findRequiredView(source, R.id.complaint, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.submit();
      }
    });
  }

  @Override public void reset(T target) {
    target.complaintsType = null;
    target.complaintsTel = null;
    target.complaintsContent = null;
  }
}
