/*
 * Attaches the settings screen's four click handlers. inject finds each required view by id and
 * gives it a DebouncingOnClickListener that calls the matching target method, so rapid repeat
 * clicks are not all delivered. reset is empty because no fields are assigned; the listeners stay
 * on their views.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class UserSetupActivity$$ViewInjector<T extends UserSetupActivity>
    implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted method name appears in the failure message if R.id.disclaimer is missing from
        // the view tree in source.
        view = (View) finder.findRequiredView(source, R.id.disclaimer, "method 'disclaimer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.disclaimer();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setup_version_management, "method 'versionManagement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.versionManagement();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setup_change_pwd, "method 'changePwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.changePwd();
            }
        });
        // The logout button only opens the confirmation dialog; the logout itself happens in that
        // dialog's positive handler.
        view = (View) finder.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onLogoutClick();
            }
        });
    }

    @Override public void reset(T target) {
    }
}
