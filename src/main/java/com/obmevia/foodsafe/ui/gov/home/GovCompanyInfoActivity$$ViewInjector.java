/*
 * Wires GovCompanyInfoActivity to its layout. Five views are found by id and stored in the
 * activity's fields. Click listeners on four other views forward to the activity's onBack,
 * onUpdate, onYearRatingClick and onDongTaiRatingClick. Every lookup uses findRequiredView, so a
 * missing id makes injection fail with the quoted description rather than leaving a null field.
 * reset only nulls the five fields, so the click listeners stay attached to their views.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GovCompanyInfoActivity$$ViewInjector<T extends GovCompanyInfoActivity>  implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same variable is reused for each lookup. Each find is paired with a cast to the field's
    // declared type, checked against the same id.
    view = (View) finder.findRequiredView(source, R.id.gridview, "field 'mHomeGV'");
    target.mHomeGV = (GridView) finder.castView(view, R.id.gridview, "field 'mHomeGV'");
    view = (View) finder.findRequiredView(source, R.id.company_headImg, "field 'mCompanySDV'");
    target.mCompanySDV = (SimpleDraweeView) finder.castView(view, R.id.company_headImg, "field 'mCompanySDV'");
    view = (View) finder.findRequiredView(source, R.id.user_title, "field 'mCompanyNameTV'");
    target.mCompanyNameTV = (TextView) finder.castView(view, R.id.user_title, "field 'mCompanyNameTV'");
    view = (View) finder.findRequiredView(source, R.id.rating_result_Img, "field 'mYearRatingIv'");
    target.mYearRatingIv = (ImageView) finder.castView(view, R.id.rating_result_Img, "field 'mYearRatingIv'");
    view = (View) finder.findRequiredView(source, R.id.ynamicd_rating_Img, "field 'mDynamicRatingIv'");
    target.mDynamicRatingIv = (ImageView) finder.castView(view, R.id.ynamicd_rating_Img, "field 'mDynamicRatingIv'");
    view = (View) finder.findRequiredView(source, R.id.back_layout, "method 'onBack'");
    // DebouncingOnClickListener ignores further clicks that arrive while a click is still being
    // handled, so a double tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edit_layout, "method 'onUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onUpdate(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.yearLvLayout, "method 'onYearRatingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The rating handlers take no argument, so the clicked view p0 is dropped here. onBack and
        // onUpdate receive it.
        target.onYearRatingClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dongtaiLvLayout, "method 'onDongTaiRatingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDongTaiRatingClick();
      }
    });
  }

  /**
   * Only the five injected fields are cleared. The listeners set in inject are not removed.
   */
  @Override 
  public void reset(T target) {
    target.mHomeGV = null;
    target.mCompanySDV = null;
    target.mCompanyNameTV = null;
    target.mYearRatingIv = null;
    target.mDynamicRatingIv = null;
  }

}
