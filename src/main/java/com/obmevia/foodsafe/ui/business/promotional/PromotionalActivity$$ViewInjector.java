/*
 * Binds PromotionalActivity to its layout. inject looks up the two grid views by id and stores
 * them in the activity's fields. It then attaches debounced click listeners to the dishes_more and
 * cook_more views, which call the activity's dishesMore and cookMore methods. reset clears only
 * the two grid fields and leaves the click listeners on their views.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.adapter.promotional.DynamicGridView;

public class PromotionalActivity$$ViewInjector<T extends PromotionalActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView reports a missing view, and the quoted text names the field or method
        // in that report, so the layout must contain all four ids for binding to succeed.
        view = finder.findRequiredView(source, R.id.dishes_grid, "field 'dishes_grid'");
        target.dishes_grid = finder.castView(view, R.id.dishes_grid, "field 'dishes_grid'");
        view = finder.findRequiredView(source, R.id.cook_grid, "field 'cook_grid'");
        target.cook_grid = finder.castView(view, R.id.cook_grid, "field 'cook_grid'");
        view = finder.findRequiredView(source, R.id.dishes_more, "method 'dishesMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.dishesMore();
            }
        });
        view = finder.findRequiredView(source, R.id.cook_more, "method 'cookMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.cookMore();
            }
        });
    }

    @Override public void reset(T target) {
        target.dishes_grid = null;
        target.cook_grid = null;
    }
}
