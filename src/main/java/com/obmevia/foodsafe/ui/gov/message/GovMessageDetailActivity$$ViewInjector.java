/*
 * Binds the detail screen's title, time, content, label and image-row views into a
 * GovMessageDetailActivity, and clears them all in reset. Each single field is found by id and
 * cast to its declared type. mImgList is built from the same three image ids, so it holds the same
 * views as mImageIG1 to mImageIG3. Any missing id makes findRequiredView fail with the quoted
 * field name.
 */
package com.obmevia.foodsafe.ui.gov.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GovMessageDetailActivity$$ViewInjector<T extends GovMessageDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.img_layout, "field 'mImgLayout'");
    view = finder.findRequiredView(source, R.id.img1, "field 'mImageIG1'");
    target.mImageIG1 = finder.castView(view, R.id.img1, "field 'mImageIG1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'mImageIG2'");
    target.mImageIG2 = finder.castView(view, R.id.img2, "field 'mImageIG2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'mImageIG3'");
    target.mImageIG3 = finder.castView(view, R.id.img3, "field 'mImageIG3'");
    view = finder.findRequiredView(source, R.id.last_img_layout, "field 'mLastLayout'");
    target.mLastLayout = finder.castView(view, R.id.last_img_layout, "field 'mLastLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.content, "field 'mContentTV'");
    // R.id.describe is bound to mCusTitleTV here, not to a field named describe.
    view = finder.findRequiredView(source, R.id.describe, "field 'mCusTitleTV'");
    target.mCusTitleTV = finder.castView(view, R.id.describe, "field 'mCusTitleTV'");
    view = finder.findRequiredView(source, R.id.content_red, "field 'contentRed'");
    target.contentRed = finder.castView(view, R.id.content_red, "field 'contentRed'");
    view = finder.findRequiredView(source, R.id.img_line, "field 'img_line'");
    target.img_line = finder.castView(view, R.id.img_line, "field 'img_line'");
    // List order is img1, img2, img3; each lookup is labelled with mImgList, so a missing id here
    // names the list rather than the single fields.
    target.mImgList = ButterKnife.Finder.listOf(
        finder.<SimpleDraweeView>findRequiredView(source, R.id.img1, "field 'mImgList'"),
        finder.<SimpleDraweeView>findRequiredView(source, R.id.img2, "field 'mImgList'"),
        finder.<SimpleDraweeView>findRequiredView(source, R.id.img3, "field 'mImgList'"));
  }

  /**
   * Nulls all twelve fields, the list included, so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.mImgLayout = null;
    target.mImageIG1 = null;
    target.mImageIG2 = null;
    target.mImageIG3 = null;
    target.mLastLayout = null;
    target.mTitleTV = null;
    target.mTimeTV = null;
    target.mContentTV = null;
    target.mCusTitleTV = null;
    target.contentRed = null;
    target.img_line = null;
    target.mImgList = null;
  }
}
