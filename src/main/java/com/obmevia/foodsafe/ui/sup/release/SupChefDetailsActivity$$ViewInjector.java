/*
 * Binds the chef-details screen's thirteen widgets to the activity's fields and clears them again.
 * There are three image views for the head photo, ID card and health certificate, plus text views
 * for contact, position, card numbers, validity ranges, speciality and introduction. inject finds
 * each view by resource id in the source and casts it to the field's type. reset nulls the same
 * thirteen fields.
 */
package com.obmevia.foodsafe.ui.sup.release;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SupChefDetailsActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.sup.release.SupChefDetailsActivity> implements ButterKnife.Injector<T> {

  /**
   * A missing id or a different widget type makes the required lookup fail, and the error names
   * the field from the description string. The layout must therefore contain all thirteen ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from id names here. For example, employee_left_icon1 feeds
    // mEmployeeHeadSD, so renaming a field means changing both the description string and the
    // assignment.
    view = finder.findRequiredView(source, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
    target.mEmployeeHeadSD = (SimpleDraweeView) finder.castView(view, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
    view = finder.findRequiredView(source, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD'");
    target.mEmployeeIdCardSD = (SimpleDraweeView) finder.castView(view, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD'");
    view = finder.findRequiredView(source, R.id.employee_left_icon3, "field 'mEmployeehealthSD'");
    target.mEmployeehealthSD = (SimpleDraweeView) finder.castView(view, R.id.employee_left_icon3, "field 'mEmployeehealthSD'");
    view = finder.findRequiredView(source, R.id.name_and_phone, "field 'mNameAndPhoneTv'");
    target.mNameAndPhoneTv = (TextView) finder.castView(view, R.id.name_and_phone, "field 'mNameAndPhoneTv'");
    view = finder.findRequiredView(source, R.id.employee_other_info, "field 'mOtherInfoTv'");
    target.mOtherInfoTv = (TextView) finder.castView(view, R.id.employee_other_info, "field 'mOtherInfoTv'");
    view = finder.findRequiredView(source, R.id.employee_position_name, "field 'mPositionnameTv'");
    target.mPositionnameTv = (TextView) finder.castView(view, R.id.employee_position_name, "field 'mPositionnameTv'");
    view = finder.findRequiredView(source, R.id.idcard_code, "field 'mIdCardCodeTV'");
    target.mIdCardCodeTV = (TextView) finder.castView(view, R.id.idcard_code, "field 'mIdCardCodeTV'");
    view = finder.findRequiredView(source, R.id.idcard_time_to_time, "field 'mIdCardValidityTV'");
    target.mIdCardValidityTV = (TextView) finder.castView(view, R.id.idcard_time_to_time, "field 'mIdCardValidityTV'");
    view = finder.findRequiredView(source, R.id.jiankang_card_code, "field 'mHealthCodeTV'");
    target.mHealthCodeTV = (TextView) finder.castView(view, R.id.jiankang_card_code, "field 'mHealthCodeTV'");
    view = finder.findRequiredView(source, R.id.jiankang_card_time_to_time, "field 'mHealthValidityTV'");
    target.mHealthValidityTV = (TextView) finder.castView(view, R.id.jiankang_card_time_to_time, "field 'mHealthValidityTV'");
    view = finder.findRequiredView(source, R.id.idcard_number, "field 'mIdCardNumber'");
    target.mIdCardNumber = (TextView) finder.castView(view, R.id.idcard_number, "field 'mIdCardNumber'");
    view = finder.findRequiredView(source, R.id.chef_speciality, "field 'chefSpeciality'");
    target.chefSpeciality = (TextView) finder.castView(view, R.id.chef_speciality, "field 'chefSpeciality'");
    view = finder.findRequiredView(source, R.id.cook_introduction, "field 'cookIntroduction'");
    target.cookIntroduction = (TextView) finder.castView(view, R.id.cook_introduction, "field 'cookIntroduction'");
  }

  /**
   * After reset the activity holds no view references. Code that runs later, such as setChef or
   * the image click handlers, would find these fields null.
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
    target.chefSpeciality = null;
    target.cookIntroduction = null;
  }
}
