/*
 * Binds the four views of one employee list row into an EmployeeViewHolder and clears them again.
 * inject looks up each required view by id, casts it to the field's type and assigns it. reset
 * nulls the same four fields. The holder's constructor calls inject, so the inflated row layout
 * must contain all four ids.
 */
package com.obmevia.foodsafe.ui.gov.home.employee;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GovEmployeeManagerActivity$EmployeeViewHolder$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.home.employee.GovEmployeeManagerActivity.EmployeeViewHolder> implements ButterKnife.Injector<T> {

  /**
   * A missing id or a wrong view type makes findRequiredView or castView fail with the quoted
   * field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.employee_position_name, "field 'mEmployeetypTv'");
    target.mEmployeetypTv = finder.castView(view, R.id.employee_position_name, "field 'mEmployeetypTv'");
    view = finder.findRequiredView(source, R.id.employee_head, "field 'mHeadIconSD'");
    target.mHeadIconSD = finder.castView(view, R.id.employee_head, "field 'mHeadIconSD'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mEmployeeName'");
    target.mEmployeeName = finder.castView(view, R.id.tvName, "field 'mEmployeeName'");
    view = finder.findRequiredView(source, R.id.tvdesc, "field 'mEmployeeDesc'");
    target.mEmployeeDesc = finder.castView(view, R.id.tvdesc, "field 'mEmployeeDesc'");
  }

  @Override public void reset(T target) {
    target.mEmployeetypTv = null;
    target.mHeadIconSD = null;
    target.mEmployeeName = null;
    target.mEmployeeDesc = null;
  }
}
