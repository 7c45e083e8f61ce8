/*
 * Binds the detail activity's view fields to views found by id in a source object, and clears them
 * again. inject looks up each required view, casts it to the field's type and assigns it to the
 * target. For the second icon it also attaches a debouncing click listener that forwards to
 * onIdCardImgClick. reset nulls the same eleven fields, so it should follow inject once those
 * views are no longer needed. ButterKnife's findRequiredView fails when an id is missing, so
 * inject can only run against a source whose layout already holds every one of these ids.
 */
package com.obmevia.foodsafe.ui.gov.home.employee;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed on the concrete activity so inject and reset can write its package-private fields
 * directly.
 */
public class GovEmployeeDetailActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.home.employee.GovEmployeeDetailActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the error message raised when the id is missing or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
    target.mEmployeeHeadSD = finder.castView(view, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
    // This view feeds both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD' and method 'onIdCardImgClick'");
    target.mEmployeeIdCardSD = finder.castView(view, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD'");
    // Setting another OnClickListener on this view later replaces this one, which the detail
    // activity's setValue does once the data has loaded.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onIdCardImgClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.employee_left_icon3, "field 'mEmployeehealthSD'");
    target.mEmployeehealthSD = finder.castView(view, R.id.employee_left_icon3, "field 'mEmployeehealthSD'");
    view = finder.findRequiredView(source, R.id.name_and_phone, "field 'mNameAndPhoneTv'");
    target.mNameAndPhoneTv = finder.castView(view, R.id.name_and_phone, "field 'mNameAndPhoneTv'");
    view = finder.findRequiredView(source, R.id.employee_other_info, "field 'mOtherInfoTv'");
    target.mOtherInfoTv = finder.castView(view, R.id.employee_other_info, "field 'mOtherInfoTv'");
    view = finder.findRequiredView(source, R.id.employee_position_name, "field 'mPositionnameTv'");
    target.mPositionnameTv = finder.castView(view, R.id.employee_position_name, "field 'mPositionnameTv'");
    view = finder.findRequiredView(source, R.id.idcard_code, "field 'mIdCardCodeTV'");
    target.mIdCardCodeTV = finder.castView(view, R.id.idcard_code, "field 'mIdCardCodeTV'");
    view = finder.findRequiredView(source, R.id.idcard_time_to_time, "field 'mIdCardValidityTV'");
    target.mIdCardValidityTV = finder.castView(view, R.id.idcard_time_to_time, "field 'mIdCardValidityTV'");
    view = finder.findRequiredView(source, R.id.jiankang_card_code, "field 'mHealthCodeTV'");
    target.mHealthCodeTV = finder.castView(view, R.id.jiankang_card_code, "field 'mHealthCodeTV'");
    view = finder.findRequiredView(source, R.id.jiankang_card_time_to_time, "field 'mHealthValidityTV'");
    target.mHealthValidityTV = finder.castView(view, R.id.jiankang_card_time_to_time, "field 'mHealthValidityTV'");
    view = finder.findRequiredView(source, R.id.idcard_number, "field 'mIdCardNumber'");
    target.mIdCardNumber = finder.castView(view, R.id.idcard_number, "field 'mIdCardNumber'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mEmployeeHeadSD = null;
    target.mEmployeeIdCardSD = null;
    target.mEmployeehealthSD = null;
    target.mNameAndPhoneTv = null;
    target.mOtherInfoTv = null;
    target.mPositionnameTv = null;
    target.mIdCardCodeTV = null;
    target.mIdCardValidityTV = null;
    target.mHealthCodeTV = null;
    target.mHealthValidityTV = null;
    target.mIdCardNumber = null;
  }
}
