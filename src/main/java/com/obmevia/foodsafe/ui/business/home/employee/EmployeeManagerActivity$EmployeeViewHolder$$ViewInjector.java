/*
 * Binds the four views of one employee list row to EmployeeViewHolder's fields. inject finds each
 * required view by id in the row and casts it to the field's type, and reset sets the same four
 * fields back to null. EmployeeViewHolder's constructor triggers this through ButterKnife.inject,
 * so the row layout must contain all four ids.
 */
package com.obmevia.foodsafe.ui.business.home.employee;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EmployeeManagerActivity$EmployeeViewHolder$$ViewInjector<T extends EmployeeManagerActivity.EmployeeViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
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

    @Override
    public void reset(T target) {
        target.mEmployeetypTv = null;
        target.mHeadIconSD = null;
        target.mEmployeeName = null;
        target.mEmployeeDesc = null;
    }
}
