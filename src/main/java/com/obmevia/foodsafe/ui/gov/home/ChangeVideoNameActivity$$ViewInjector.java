/*
 * Binds the views of ChangeVideoNameActivity by id into its rideoName and titleRight fields, and
 * clears those fields again. The text after each id is the description used when a view is missing
 * or has the wrong type.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class ChangeVideoNameActivity$$ViewInjector<T extends ChangeVideoNameActivity>  implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rideo_name, "field 'rideoName'");
    target.rideoName = (EditText) finder.castView(view, R.id.rideo_name, "field 'rideoName'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_title_right, "field 'titleRight'");
    target.titleRight = (TextView) finder.castView(view, R.id.toolbar_title_right, "field 'titleRight'");
  }

  /**
   * Only the two field references are nulled. The views themselves are left untouched.
   */
  @Override 
  public void reset(T target) {
    target.rideoName = null;
    target.titleRight = null;
  }

}
