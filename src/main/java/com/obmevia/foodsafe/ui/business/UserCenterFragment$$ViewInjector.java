/*
 * Binds the user-center fragment's views and click handlers from a layout source. inject finds
 * each required view by id and casts it into the matching field on the target. It also gives two
 * views debounced click listeners that call back into the target. reset clears only the four view
 * fields again.
 */
package com.obmevia.foodsafe.ui.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.joooonho.SelectableRoundedImageView;

public class UserCenterFragment$$ViewInjector<T extends UserCenterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method that wanted this id, so a lookup failure
    // can say which binding failed.
    view = finder.findRequiredView(source, R.id.user_title, "field 'userTitle'");
    target.userTitle = finder.castView(view, R.id.user_title, "field 'userTitle'");
    view = finder.findRequiredView(source, R.id.user_headImg, "field 'userHeadImg'");
    target.userHeadImg = finder.castView(view, R.id.user_headImg, "field 'userHeadImg'");
    view = finder.findRequiredView(source, R.id.rating_result_Img, "field 'ratingResultImg'");
    target.ratingResultImg = finder.castView(view, R.id.rating_result_Img, "field 'ratingResultImg'");
    view = finder.findRequiredView(source, R.id.ynamicd_rating_Img, "field 'dynamicRatingImg'");
    target.dynamicRatingImg = finder.castView(view, R.id.ynamicd_rating_Img, "field 'dynamicRatingImg'");
    // The two clickable views are not stored on the target. Only their listeners hold a reference
    // to it.
    view = finder.findRequiredView(source, R.id.enterprise_baseInfo, "method 'enterpriceOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterpriceOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.set_up, "method 'setupOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setupOnclick();
      }
    });
  }

  /**
   * The listeners set in inject stay on their views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.userTitle = null;
    target.userHeadImg = null;
    target.ratingResultImg = null;
    target.dynamicRatingImg = null;
  }
}
