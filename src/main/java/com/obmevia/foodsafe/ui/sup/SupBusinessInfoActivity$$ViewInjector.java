/*
 * Binds SupBusinessInfoActivity's merchant header views and its four action buttons. The logo,
 * name and two rating images go into fields, each cast to the field's declared type: a
 * SimpleDraweeView for the logo, a TextView for the name, and ImageViews for the ratings. The
 * complaint, transparent-kitchen, dish-promotion and cook-promotion views get debounced listeners
 * that call the matching activity method. reset clears only the four fields, since the listeners
 * stay on the views.
 */
package com.obmevia.foodsafe.ui.sup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SupBusinessInfoActivity$$ViewInjector<T extends SupBusinessInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Field names differ from their ids: user_headImg fills businessHeadImg and user_title fills
    // businessName, so a change to a layout id has to be matched both here and in the @InjectView
    // annotations.
    view = finder.findRequiredView(source, R.id.user_headImg, "field 'businessHeadImg'");
    target.businessHeadImg = finder.castView(view, R.id.user_headImg, "field 'businessHeadImg'");
    view = finder.findRequiredView(source, R.id.user_title, "field 'businessName'");
    target.businessName = finder.castView(view, R.id.user_title, "field 'businessName'");
    view = finder.findRequiredView(source, R.id.rating_result_Img, "field 'resultImg'");
    target.resultImg = finder.castView(view, R.id.rating_result_Img, "field 'resultImg'");
    view = finder.findRequiredView(source, R.id.ynamicd_rating_Img, "field 'ynamicdImg'");
    target.ynamicdImg = finder.castView(view, R.id.ynamicd_rating_Img, "field 'ynamicdImg'");
    // Each click listener is set on a required view; a missing id throws during inject, before any
    // later binding runs.
    view = finder.findRequiredView(source, R.id.business_anonymous_complaint, "method 'businessAnonymousComplaint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.businessAnonymousComplaint();
      }
    });
    view = finder.findRequiredView(source, R.id.business_trans_kitchen, "method 'businessTransKitchen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.businessTransKitchen();
      }
    });
    view = finder.findRequiredView(source, R.id.dishes_promotional, "method 'businessPromotional'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.businessPromotional();
      }
    });
    view = finder.findRequiredView(source, R.id.cook_promotional, "method 'cookPromotional'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.cookPromotional();
      }
    });
  }

  @Override public void reset(T target) {
    target.businessHeadImg = null;
    target.businessName = null;
    target.resultImg = null;
    target.ynamicdImg = null;
  }
}
