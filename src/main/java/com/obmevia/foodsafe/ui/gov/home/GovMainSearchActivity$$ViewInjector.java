/*
 * Binds the search screen's views to the activity's fields and connects their events to its
 * handlers. `inject` needs the layout already in place, because each lookup is by id and is
 * required. It attaches three listeners, to the search field and the cancel button, and forwards
 * each event to a method on the target. `reset` only nulls the three view fields.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class GovMainSearchActivity$$ViewInjector<T extends GovMainSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mSearchET', method 'onEditorAction', and method 'onSearchEditFocusChanged'");
    // The search field is looked up once, and that one view carries the field, the editor-action
    // listener and the focus listener.
    target.mSearchET = finder.castView(view, R.id.edit_search, "field 'mSearchET'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The handler's boolean is passed straight back to the text view, so whether the action
          // counts as consumed is decided by the activity.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          // Only the focus flag is forwarded; the view argument is dropped.
          target.onSearchEditFocusChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.poplistview, "field 'mRecentListView'");
    target.mRecentListView = finder.castView(view, R.id.poplistview, "field 'mRecentListView'");
    view = finder.findRequiredView(source, R.id.poplayout, "field 'mPopLayout'");
    target.mPopLayout = finder.castView(view, R.id.poplayout, "field 'mPopLayout'");
    // The cancel button gets a click handler but no field, and the debouncing listener drops rapid
    // repeat clicks.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClick(
            p0
          );
        }
      });
  }
  /**
   * Listeners set in `inject` are left attached; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.mSearchET = null;
    target.mRecentListView = null;
    target.mPopLayout = null;
  }
}
