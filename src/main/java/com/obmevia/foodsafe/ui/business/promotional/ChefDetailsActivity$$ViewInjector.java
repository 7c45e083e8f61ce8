/*
 * Copies views out of a source into the fields of a ChefDetailsActivity by resource id, and clears
 * them again. inject looks up each of the thirteen views with the Finder's required lookup, then
 * casts it to the field's declared type. reset sets the same thirteen fields back to null, so the
 * activity holds no view references once unbound. Each field-description string travels with its
 * id so a failed lookup or cast can name the field involved.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

 /**
  * The bound on T lets inject and reset write the activity's package-private view fields directly,
  * so those fields must stay non-private and in this package.
  */
 public class ChefDetailsActivity$$ViewInjector<T extends ChefDetailsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The single local only carries each view from the find step to the cast step and is
        // reused for every lookup.
        View view;
        view = finder.findRequiredView(source, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
        // The cast target comes from the field's type, SimpleDraweeView here and TextView further
        // down, so a layout view of another class is caught at this step.
        target.mEmployeeHeadSD = finder.castView(view, R.id.employee_left_icon1, "field 'mEmployeeHeadSD'");
        view = finder.findRequiredView(source, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD'");
        target.mEmployeeIdCardSD = finder.castView(view, R.id.employee_left_icon2, "field 'mEmployeeIdCardSD'");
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
        view = finder.findRequiredView(source, R.id.chef_speciality, "field 'chefSpeciality'");
        target.chefSpeciality = finder.castView(view, R.id.chef_speciality, "field 'chefSpeciality'");
        view = finder.findRequiredView(source, R.id.cook_introduction, "field 'cookIntroduction'");
        target.cookIntroduction = finder.castView(view, R.id.cook_introduction, "field 'cookIntroduction'");
    }

    @Override
    public void reset(T target) {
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
