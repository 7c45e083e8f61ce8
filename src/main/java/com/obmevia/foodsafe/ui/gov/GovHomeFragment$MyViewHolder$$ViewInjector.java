/*
 * Binds the eleven views of one merchant row into a MyViewHolder and clears them in reset. Typed
 * fields go through castView. dynamicRating, mquantizationV, specialattentionV and mSlidLayout are
 * plain View fields and are assigned directly.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GovHomeFragment$MyViewHolder$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.GovHomeFragment.MyViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required. The row layout must contain all of these ids, or injection
        // stops with an error naming the field.
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.online, "field 'online'");
        target.online = finder.castView(view, R.id.online, "field 'online'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.special_focus, "field 'mSpecialFocus'");
        target.mSpecialFocus = finder.castView(view, R.id.special_focus, "field 'mSpecialFocus'");
        view = finder.findRequiredView(source, R.id.yearRating, "field 'mYearRating'");
        target.mYearRating = finder.castView(view, R.id.yearRating, "field 'mYearRating'");
        view = finder.findRequiredView(source, R.id.dynamicRating, "field 'dynamicRating'");
        target.dynamicRating = view;
        view = finder.findRequiredView(source, R.id.quantizationlv, "field 'mquantizationV'");
        target.mquantizationV = view;
        view = finder.findRequiredView(source, R.id.specialattention, "field 'specialattentionV'");
        target.specialattentionV = view;
        view = finder.findRequiredView(source, R.id.focusicon, "field 'mFocusicon'");
        target.mFocusicon = finder.castView(view, R.id.focusicon, "field 'mFocusicon'");
        // mSlidLayout is the swipe-menu container that MyViewHolder.setSlideEnable hides.
        view = finder.findRequiredView(source, R.id.smMenuView, "field 'mSlidLayout'");
        target.mSlidLayout = view;
    }

    /**
     * Clears every bound field; the row's views are left as they are.
     */
    @Override
    public void reset(T target) {
        target.mIcon = null;
        target.title = null;
        target.online = null;
        target.content = null;
        target.mSpecialFocus = null;
        target.mYearRating = null;
        target.dynamicRating = null;
        target.mquantizationV = null;
        target.specialattentionV = null;
        target.mFocusicon = null;
        target.mSlidLayout = null;
    }
}
