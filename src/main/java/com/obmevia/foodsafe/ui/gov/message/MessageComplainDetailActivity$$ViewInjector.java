/*
 * Binds the complaint detail screen's view fields to views found by resource id in the given
 * source, and clears those fields again in reset. For each field, inject looks up the id with
 * findRequiredView and then checks and casts the view with castView. If a required view is absent
 * or has the wrong type, ButterKnife raises an error, and the quoted field name in each call is
 * what that error reports. The three image ids are looked up a second time to fill mImgList, so
 * the list and the single image fields point to views with the same ids.
 */
package com.obmevia.foodsafe.ui.gov.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageComplainDetailActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.message.MessageComplainDetailActivity>
implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup pairs with the cast on the next line: the first call finds the view and the
        // second checks that it fits the declared field type before assigning it.
        view = (View)finder.findRequiredView(source, R.id.img_layout, "field \'mImgLayout\'");
        target.mImgLayout = (LinearLayout)finder.castView(view, R.id.img_layout, "field \'mImgLayout\'");
        view = (View)finder.findRequiredView(source, R.id.img1, "field \'mImageIG1\'");
        target.mImageIG1 = (SimpleDraweeView)finder.castView(view, R.id.img1, "field \'mImageIG1\'");
        view = (View)finder.findRequiredView(source, R.id.img2, "field \'mImageIG2\'");
        target.mImageIG2 = (SimpleDraweeView)finder.castView(view, R.id.img2, "field \'mImageIG2\'");
        view = (View)finder.findRequiredView(source, R.id.img3, "field \'mImageIG3\'");
        target.mImageIG3 = (SimpleDraweeView)finder.castView(view, R.id.img3, "field \'mImageIG3\'");
        view = (View)finder.findRequiredView(source, R.id.last_img_layout, "field \'mLastLayout\'");
        target.mLastLayout = (RelativeLayout)finder.castView(view, R.id.last_img_layout, "field \'mLastLayout\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'mTitleTV\'");
        target.mTitleTV = (TextView)finder.castView(view, R.id.title, "field \'mTitleTV\'");
        view = (View)finder.findRequiredView(source, R.id.time, "field \'mTimeTV\'");
        target.mTimeTV = (TextView)finder.castView(view, R.id.time, "field \'mTimeTV\'");
        view = (View)finder.findRequiredView(source, R.id.content, "field \'mContentTV\'");
        target.mContentTV = (TextView)finder.castView(view, R.id.content, "field \'mContentTV\'");
        view = (View)finder.findRequiredView(source, R.id.describe, "field \'mCusTitleTV\'");
        target.mCusTitleTV = (TextView)finder.castView(view, R.id.describe, "field \'mCusTitleTV\'");
        view = (View)finder.findRequiredView(source, R.id.img_line, "field \'img_line\'");
        target.img_line = (LinearLayout)finder.castView(view, R.id.img_line, "field \'img_line\'");
        // The list order follows the order of the ids: img1, img2, img3. Code that indexes
        // mImgList therefore gets index 0 for img1 and index 2 for img3.
        target.mImgList = ButterKnife.Finder.listOf(
            (SimpleDraweeView)finder.findRequiredView(source, R.id.img1, "field \'mImgList\'"),
            (SimpleDraweeView)finder.findRequiredView(source, R.id.img2, "field \'mImgList\'"),
            (SimpleDraweeView)finder.findRequiredView(source, R.id.img3, "field \'mImgList\'")
        );
    }

    /**
     * reset nulls every field that inject assigned, including the list, so the activity stops
     * holding references to these views.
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
