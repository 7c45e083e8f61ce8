/*
 * Binds the views of a BasicInfoBaseActivity or subclass to its ten protected fields and clears
 * them again. inject looks each id up in source with findRequiredView, which fails when the id is
 * absent, and castView converts the result to the field's type. reset sets every field back to
 * null so the target no longer holds the views.
 */
package com.obmevia.foodsafe.ui.business.home;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class BasicInfoBaseActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity> implements butterknife.ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field and only appears in the error message when a
    // lookup or cast fails.
    view = (View) finder.findRequiredView(source, R.id.noscrollListview1, "field 'mBasicInfoLV'");
    target.mBasicInfoLV = (com.obmevia.foodsafe.ui.widget.NoScrollListView) finder.castView(view, R.id.noscrollListview1, "field 'mBasicInfoLV'");
    view = (View) finder.findRequiredView(source, R.id.noscrollListview2, "field 'mCustomsPaperLV'");
    target.mCustomsPaperLV = (com.obmevia.foodsafe.ui.widget.NoScrollListView) finder.castView(view, R.id.noscrollListview2, "field 'mCustomsPaperLV'");
    // The three plain View fields take the found view as is, without a cast.
    view = (View) finder.findRequiredView(source, R.id.bottom_content_layout, "field 'mBottomContent'");
    target.mBottomContent = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_title, "field 'mBottomTitle'");
    target.mBottomTitle = (android.widget.TextView) finder.castView(view, R.id.bottom_title, "field 'mBottomTitle'");
    view = (View) finder.findRequiredView(source, R.id.employee_left_icon1, "field 'mBottomIcon1SDV'");
    target.mBottomIcon1SDV = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.employee_left_icon1, "field 'mBottomIcon1SDV'");
    view = (View) finder.findRequiredView(source, R.id.employee_left_icon2, "field 'mBottomIcon2SDV'");
    target.mBottomIcon2SDV = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.employee_left_icon2, "field 'mBottomIcon2SDV'");
    view = (View) finder.findRequiredView(source, R.id.employee_left_icon3, "field 'mBottomIcon3SDV'");
    target.mBottomIcon3SDV = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(view, R.id.employee_left_icon3, "field 'mBottomIcon3SDV'");
    view = (View) finder.findRequiredView(source, R.id.left_icon3_layout, "field 'mIcon3Layout'");
    target.mIcon3Layout = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_img_layout, "field 'mBottomImgLayout'");
    target.mBottomImgLayout = view;
    // idCardNumber is bound to the idcard_number view; BasicInfoBaseActivity uses it to show the
    // count of extra images, not an id number.
    view = (View) finder.findRequiredView(source, R.id.idcard_number, "field 'idCardNumber'");
    target.idCardNumber = (android.widget.TextView) finder.castView(view, R.id.idcard_number, "field 'idCardNumber'");
  }

  @Override
  public void reset(T target) {
    target.mBasicInfoLV = null;
    target.mCustomsPaperLV = null;
    target.mBottomContent = null;
    target.mBottomTitle = null;
    target.mBottomIcon1SDV = null;
    target.mBottomIcon2SDV = null;
    target.mBottomIcon3SDV = null;
    target.mIcon3Layout = null;
    target.mBottomImgLayout = null;
    target.idCardNumber = null;
  }
}
