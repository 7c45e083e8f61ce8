/*
 * Binds the nine annotated view fields of a LawDetailActivity to the views with matching ids, and
 * clears them again in reset. Each field is looked up through the Finder and cast to the field's
 * type. The layout given to the activity must therefore contain every one of these ids.
 */
package com.obmevia.foodsafe.ui.business.law;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LawDetailActivity$$ViewInjector<T extends LawDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * ButterKnife's findRequiredView throws, with the quoted field description in its message, when
   * an id is not found. A missing view therefore stops binding at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.img_layout, "field 'mImgLayout'");
    view = finder.findRequiredView(source, R.id.img1, "field 'mImageIG1'");
    target.mImageIG1 = finder.castView(view, R.id.img1, "field 'mImageIG1'");
    view = finder.findRequiredView(source, R.id.last_img_layout, "field 'mLastLayout'");
    target.mLastLayout = finder.castView(view, R.id.last_img_layout, "field 'mLastLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.content, "field 'mContentTV'");
    view = finder.findRequiredView(source, R.id.describe, "field 'mCusTitleTV'");
    target.mCusTitleTV = finder.castView(view, R.id.describe, "field 'mCusTitleTV'");
    view = finder.findRequiredView(source, R.id.leg_abstract, "field 'legAbstract'");
    target.legAbstract = finder.castView(view, R.id.leg_abstract, "field 'legAbstract'");
    view = finder.findRequiredView(source, R.id.img_line, "field 'img_line'");
    target.img_line = finder.castView(view, R.id.img_line, "field 'img_line'");
  }

  /**
   * Sets every bound field back to null, so the activity stops holding the views after unbinding.
   */
  @Override public void reset(T target) {
    target.mImgLayout = null;
    target.mImageIG1 = null;
    target.mLastLayout = null;
    target.mTitleTV = null;
    target.mTimeTV = null;
    target.mContentTV = null;
    target.mCusTitleTV = null;
    target.legAbstract = null;
    target.img_line = null;
  }
}
