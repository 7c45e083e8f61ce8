/*
 * Binds the rating panel's two radio groups. It also wires the sure button to onSureClick through
 * a debouncing listener that drops repeat clicks until the main thread has run once more.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class GovHomeFragment$OpinionRating$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.GovHomeFragment.OpinionRating> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg1, "field 'mYearOpinionRatingRG'");
        target.mYearOpinionRatingRG = finder.castView(view, R.id.rg1, "field 'mYearOpinionRatingRG'");
        view = finder.findRequiredView(source, R.id.rg2, "field 'mDynamicOpinionRatingRG'");
        target.mDynamicOpinionRatingRG = finder.castView(view, R.id.rg2, "field 'mDynamicOpinionRatingRG'");
        // The sure button has a method binding but no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.sure, "method 'onSureClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onSureClick(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.mYearOpinionRatingRG = null;
        target.mDynamicOpinionRatingRG = null;
    }
}
