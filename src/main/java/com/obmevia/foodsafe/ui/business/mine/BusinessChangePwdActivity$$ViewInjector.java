/*
 * Binds the change-password screen's views for ButterKnife. inject looks up each required view by
 * resource id in the source and casts it into the matching field of the target. It also attaches a
 * click listener to the title-bar right view that calls changePwd. reset nulls the same four
 * fields, so the target stops holding the views.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class BusinessChangePwdActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.business.mine.BusinessChangePwdActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, with this description in its message, so
        // every id bound here must exist in the target's layout.
        view = finder.findRequiredView(source, R.id.toolbar_title_right, "field 'confirm' and method 'changePwd'");
        target.confirm = finder.castView(view, R.id.toolbar_title_right, "field 'confirm'");
        // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so
        // a double tap opens only one confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.changePwd();
            }
        });
        view = finder.findRequiredView(source, R.id.old_pwd, "field 'oldPwd'");
        target.oldPwd = finder.castView(view, R.id.old_pwd, "field 'oldPwd'");
        view = finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
        target.newPwd = finder.castView(view, R.id.new_pwd, "field 'newPwd'");
        view = finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirmPwd'");
        target.confirmPwd = finder.castView(view, R.id.confirm_pwd, "field 'confirmPwd'");
    }

    @Override public void reset(T target) {
        target.confirm = null;
        target.oldPwd = null;
        target.newPwd = null;
        target.confirmPwd = null;
    }
}
