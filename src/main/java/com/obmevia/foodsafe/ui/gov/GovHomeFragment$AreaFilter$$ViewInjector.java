/*
 * Binds the area panel's list, chip row, bottom bar and two buttons, and wires clear to clearNode
 * and sure to onItemSelcect. Both handlers use DebouncingOnClickListener, which drops repeat
 * clicks until the main thread has run once more. Every lookup is required, so each id must exist
 * in the panel's layout.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class GovHomeFragment$AreaFilter$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.GovHomeFragment.AreaFilter> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'clearNode'");
        target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.clearNode(p0);
                    }
                });
        // sureBtn is a plain View field, so it is assigned without a cast. The same view also
        // receives the click handler.
        view = finder.findRequiredView(source, R.id.sure, "field 'sureBtn' and method 'onItemSelcect'");
        target.sureBtn = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onItemSelcect();
                    }
                });
        view = finder.findRequiredView(source, R.id.select_lables, "field 'lables'");
        target.lables = finder.castView(view, R.id.select_lables, "field 'lables'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = view;
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override
    public void reset(T target) {
        target.listview = null;
        target.clearBtn = null;
        target.sureBtn = null;
        target.lables = null;
        target.mBottomLayout = null;
    }
}
