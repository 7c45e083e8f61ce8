/*
 * Binds the message detail screen's views by id into MessageDetailActivity's fields, and reset
 * nulls all eleven again. Each of the three image ids is looked up twice, once for its own field
 * and once for mImgList. Every lookup is required, so the layout must contain all ten ids or
 * inject throws.
 */
package com.obmevia.foodsafe.ui.business.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageDetailActivity$$ViewInjector<T extends MessageDetailActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mImgLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'"), R.id.img_layout, "field 'mImgLayout'");
        target.mImageIG1 = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img1, "field 'mImageIG1'"), R.id.img1, "field 'mImageIG1'");
        target.mImageIG2 = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img2, "field 'mImageIG2'"), R.id.img2, "field 'mImageIG2'");
        target.mImageIG3 = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img3, "field 'mImageIG3'"), R.id.img3, "field 'mImageIG3'");
        target.mLastLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.last_img_layout, "field 'mLastLayout'"), R.id.last_img_layout, "field 'mLastLayout'");
        target.mTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
        target.mTimeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTimeTV'"), R.id.time, "field 'mTimeTV'");
        target.mContentTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContentTV'"), R.id.content, "field 'mContentTV'");
        // The view with id describe is bound to mCusTitleTV, not to a field named after the id.
        target.mCusTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.describe, "field 'mCusTitleTV'"), R.id.describe, "field 'mCusTitleTV'");
        target.img_line = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.img_line, "field 'img_line'"), R.id.img_line, "field 'img_line'");
        // The list holds img1, img2 and img3 in that order, so index 0 is the same view as
        // mImageIG1 and so on.
        target.mImgList = ButterKnife.Finder.listOf(new SimpleDraweeView[]{(SimpleDraweeView) finder.findRequiredView(source, R.id.img1, "field 'mImgList'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.img2, "field 'mImgList'"), (SimpleDraweeView) finder.findRequiredView(source, R.id.img3, "field 'mImgList'")});
    }

    /**
     * Clears every field set by inject, including the image list, so the activity stops
     * referencing its views.
     */
    public void reset(T target) {
        target.mImgLayout = null;
        target.mImageIG1 = null;
        target.mImageIG2 = null;
        target.mImageIG3 = null;
        target.mLastLayout = null;
        target.mTitleTV = null;
        target.mTimeTV = null;
        target.mContentTV = null;
        target.mCusTitleTV = null;
        target.img_line = null;
        target.mImgList = null;
    }
}
