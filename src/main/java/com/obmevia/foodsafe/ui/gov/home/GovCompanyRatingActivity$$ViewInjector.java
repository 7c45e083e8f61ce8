/*
 * Attaches the rating screen's views to the activity's fields and connects four click handlers.
 * inject finds each view by id in source through the Finder. Views that need a specific type are
 * cast, and plain Views are stored as they are. Each click layout gets a DebouncingOnClickListener
 * that forwards to onDynamicClick, onYearClick, onCommit or onBack on the activity. reset nulls
 * every field that inject assigned, so inject has to run before the activity reads any of them.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by GovCompanyRatingActivity so the injector can write the activity's
 * package-private fields directly from this package.
 */
public class GovCompanyRatingActivity$$ViewInjector<T extends GovCompanyRatingActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports a missing id using the quoted description, so a layout without
        // company_headImg stops injection here and no later field is set.
        view = finder.findRequiredView(source, R.id.company_headImg, "field 'mCompanySDV'");
        target.mCompanySDV = finder.castView(view, R.id.company_headImg, "field 'mCompanySDV'");
        view = finder.findRequiredView(source, R.id.user_title, "field 'mCompanyNameTV'");
        target.mCompanyNameTV = finder.castView(view, R.id.user_title, "field 'mCompanyNameTV'");
        view = finder.findRequiredView(source, R.id.rating_result_Img, "field 'mYearRatingIv'");
        target.mYearRatingIv = finder.castView(view, R.id.rating_result_Img, "field 'mYearRatingIv'");
        view = finder.findRequiredView(source, R.id.ynamicd_rating_Img, "field 'mDynamicRatingIv'");
        target.mDynamicRatingIv = finder.castView(view, R.id.ynamicd_rating_Img, "field 'mDynamicRatingIv'");
        // The tab layouts, lines and the comment layout are kept as plain View, so they are
        // assigned without a castView call.
        view = finder.findRequiredView(source, R.id.tab_dy_layout, "field 'mDynamicTabL' and method 'onDynamicClick'");
        target.mDynamicTabL = view;
        // DebouncingOnClickListener keeps rapid repeat taps from reaching onDynamicClick more than
        // once, which would otherwise repeat the tab switch work.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onDynamicClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.dy_tv, "field 'mDynamicTv'");
        target.mDynamicTv = finder.castView(view, R.id.dy_tv, "field 'mDynamicTv'");
        view = finder.findRequiredView(source, R.id.dy_line, "field 'mDynamicLineV'");
        target.mDynamicLineV = view;
        view = finder.findRequiredView(source, R.id.tab_year_layout, "field 'mYearTabL' and method 'onYearClick'");
        target.mYearTabL = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onYearClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.year_tv, "field 'mYearTv'");
        target.mYearTv = finder.castView(view, R.id.year_tv, "field 'mYearTv'");
        view = finder.findRequiredView(source, R.id.year_line, "field 'mYearLineV'");
        target.mYearLineV = view;
        view = finder.findRequiredView(source, R.id.lable, "field 'mlvLableTv'");
        target.mlvLableTv = finder.castView(view, R.id.lable, "field 'mlvLableTv'");
        view = finder.findRequiredView(source, R.id.dyc_layout, "field 'mDycexpressionL'");
        target.mDycexpressionL = view;
        // commit_layout is both stored and given a listener, because the activity later changes
        // its visibility and also handles its clicks.
        view = finder.findRequiredView(source, R.id.commit_layout, "field 'commitLayout' and method 'onCommit'");
        target.commitLayout = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onCommit(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
        target.rg = finder.castView(view, R.id.rg, "field 'rg'");
        // back_layout is bound only to a method, so no field is assigned and reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.back_layout, "method 'onBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBack(p0);
                    }
                });
    }

    /**
     * Clears exactly the fields set in inject. The click listeners stay on the views themselves;
     * reset does not remove them.
     */
    @Override public void reset(T target) {
        target.mCompanySDV = null;
        target.mCompanyNameTV = null;
        target.mYearRatingIv = null;
        target.mDynamicRatingIv = null;
        target.mDynamicTabL = null;
        target.mDynamicTv = null;
        target.mDynamicLineV = null;
        target.mYearTabL = null;
        target.mYearTv = null;
        target.mYearLineV = null;
        target.mlvLableTv = null;
        target.mDycexpressionL = null;
        target.commitLayout = null;
        target.rg = null;
    }
}
