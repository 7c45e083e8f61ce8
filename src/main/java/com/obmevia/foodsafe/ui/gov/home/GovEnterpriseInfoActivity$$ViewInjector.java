/*
 * Binds the enterprise-info layout's views to the activity's fields and clears them again. inject
 * looks up each required view by resource id in the given source, checks or casts its type, and
 * stores it on the target. The grouped ids become ordered lists whose index follows the id order,
 * so photo1 is index 0. reset sets every bound field back to null. inject must run before the
 * activity touches any of these fields, and after reset they stay null until inject runs again.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Generic over the activity type, so subclasses of GovEnterpriseInfoActivity reuse the same
 * bindings. It writes package-private fields directly, which requires it to sit in the same
 * package.
 */
public class GovEnterpriseInfoActivity$$ViewInjector<T extends GovEnterpriseInfoActivity> implements ButterKnife.Injector<T> {

  /**
   * The quoted descriptions appear in failure messages: findRequiredView fails when an id is
   * absent from the source, and castView fails when the view is not of the field's type. One local
   * view variable is reused for each lookup-then-cast pair.
   */
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.enterprise_regis_name, "field 'enterprise_regis_name'");
    target.enterprise_regis_name = (TextView) finder.castView(view, R.id.enterprise_regis_name, "field 'enterprise_regis_name'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_business_name, "field 'enterprise_business_name'");
    target.enterprise_business_name = (TextView) finder.castView(view, R.id.enterprise_business_name, "field 'enterprise_business_name'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_legal_name, "field 'enterprise_legal_name'");
    target.enterprise_legal_name = (TextView) finder.castView(view, R.id.enterprise_legal_name, "field 'enterprise_legal_name'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_call, "field 'enterprise_call'");
    target.enterprise_call = (TextView) finder.castView(view, R.id.enterprise_call, "field 'enterprise_call'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_address, "field 'enterprise_address'");
    target.enterprise_address = (TextView) finder.castView(view, R.id.enterprise_address, "field 'enterprise_address'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_copes_business, "field 'enterprise_copes_business'");
    target.enterprise_copes_business = (TextView) finder.castView(view, R.id.enterprise_copes_business, "field 'enterprise_copes_business'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_business_area, "field 'enterprise_business_area'");
    target.enterprise_business_area = (TextView) finder.castView(view, R.id.enterprise_business_area, "field 'enterprise_business_area'");
    view = (View) finder.findRequiredView(source, R.id.enterprise_business_type, "field 'enterprise_business_type'");
    target.enterprise_business_type = (TextView) finder.castView(view, R.id.enterprise_business_type, "field 'enterprise_business_type'");
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (LinearLayout) finder.castView(view, R.id.line, "field 'line'");
    // line_gray is a plain View field, so the found view is stored without a cast.
    view = (View) finder.findRequiredView(source, R.id.line_gray, "field 'line_gray'");
    target.line_gray = view;
    // List members get a plain Java cast rather than castView, so a view of the wrong type raises
    // a ClassCastException without the field description. The five photo slots at indices 0-4 map
    // to photo1 through photo5.
    target.photos = ButterKnife.Finder.listOf(
        (SimpleDraweeView) finder.findRequiredView(source, R.id.photo1, "field 'photos'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.photo2, "field 'photos'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.photo3, "field 'photos'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.photo4, "field 'photos'"),
        (SimpleDraweeView) finder.findRequiredView(source, R.id.photo5, "field 'photos'") );
    target.lineList = ButterKnife.Finder.listOf(
        (LinearLayout) finder.findRequiredView(source, R.id.info_line1, "field 'lineList'"),
        (LinearLayout) finder.findRequiredView(source, R.id.info_line2, "field 'lineList'"),
        (LinearLayout) finder.findRequiredView(source, R.id.info_line3, "field 'lineList'"),
        (LinearLayout) finder.findRequiredView(source, R.id.info_line4, "field 'lineList'"),
        (LinearLayout) finder.findRequiredView(source, R.id.info_line5, "field 'lineList'") );
    // lines has eight entries, line01 to line08, unlike the five-entry groups around it.
    target.lines = ButterKnife.Finder.listOf(
        (LinearLayout) finder.findRequiredView(source, R.id.line01, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line02, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line03, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line04, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line05, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line06, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line07, "field 'lines'"),
        (LinearLayout) finder.findRequiredView(source, R.id.line08, "field 'lines'") );
    // names and numbers follow the same 1-to-5 id order, so index k in these lists and in photos
    // refers to the same slot.
    target.names = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.name01, "field 'names'"),
        (TextView) finder.findRequiredView(source, R.id.name02, "field 'names'"),
        (TextView) finder.findRequiredView(source, R.id.name03, "field 'names'"),
        (TextView) finder.findRequiredView(source, R.id.name04, "field 'names'"),
        (TextView) finder.findRequiredView(source, R.id.name05, "field 'names'") );
    target.numbers = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.number01, "field 'numbers'"),
        (TextView) finder.findRequiredView(source, R.id.number02, "field 'numbers'"),
        (TextView) finder.findRequiredView(source, R.id.number03, "field 'numbers'"),
        (TextView) finder.findRequiredView(source, R.id.number04, "field 'numbers'"),
        (TextView) finder.findRequiredView(source, R.id.number05, "field 'numbers'") );
  }

  /**
   * Nulls each reference that inject set, including the lists, so the target no longer holds the
   * views; the views themselves are left unchanged.
   */
  @Override public void reset(T target) {
    target.enterprise_regis_name = null;
    target.enterprise_business_name = null;
    target.enterprise_legal_name = null;
    target.enterprise_call = null;
    target.enterprise_address = null;
    target.enterprise_copes_business = null;
    target.enterprise_business_area = null;
    target.enterprise_business_type = null;
    target.line = null;
    target.line_gray = null;
    target.photos = null;
    target.lineList = null;
    target.lines = null;
    target.names = null;
    target.numbers = null;
  }
}
