/*
 * Binds the disclaimer screen's single WebView: inject finds the required mine_disclaimer view in
 * the source and casts it into the target's disclaimer field, and reset clears that field again.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class DisclaimerAcivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.business.mine.DisclaimerAcivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mine_disclaimer, "field 'disclaimer'");
        target.disclaimer = finder.castView(view, R.id.mine_disclaimer, "field 'disclaimer'");
    }

    @Override public void reset(T target) {
        target.disclaimer = null;
    }
}
