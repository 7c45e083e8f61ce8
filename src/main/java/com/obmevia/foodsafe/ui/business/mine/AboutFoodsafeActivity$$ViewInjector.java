package com.obmevia.foodsafe.ui.business.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class AboutFoodsafeActivity$$ViewInjector<T extends AboutFoodsafeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only labels the error raised when the id is absent from the
        // source layout.
        view = finder.findRequiredView(source, R.id.gov_mine_version, "field 'govVersion'");
        target.govVersion = finder.castView(view, R.id.gov_mine_version, "field 'govVersion'");
        view = finder.findRequiredView(source, R.id.gov_mine_copyright, "field 'govCopyright'");
        target.govCopyright = finder.castView(view, R.id.gov_mine_copyright, "field 'govCopyright'");
        view = finder.findRequiredView(source, R.id.check_update, "method 'update'");
        // Debouncing drops a second tap arriving before the first is handled, so update runs once
        // per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.update();
            }
        });
    }

    /**
     * Only the two fields are cleared; the button keeps its listener.
     */
    @Override public void reset(T target) {
        target.govVersion = null;
        target.govCopyright = null;
    }
}
