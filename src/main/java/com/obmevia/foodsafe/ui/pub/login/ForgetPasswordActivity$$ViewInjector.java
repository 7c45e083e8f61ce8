/*
 * Generated binding for ForgetPasswordActivity that looks up each required view by id and casts it
 * into the matching field. It also attaches click listeners that forward the next and submit
 * buttons to onNextClick and onSubmit. reset nulls the same six fields so the activity stops
 * holding its views.
 */
package com.obmevia.foodsafe.ui.pub.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPasswordActivity$$ViewInjector<T extends ForgetPasswordActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewanimator, "field 'mViewAnimator'");
        target.mViewAnimator = finder.castView(view, R.id.viewanimator, "field 'mViewAnimator'");
        // The view found here gets both the field assignment and the click listener. The
        // description names both so that a missing id reports which member needed it.
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClick'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        // DebouncingOnClickListener ignores a further click until the main thread re-enables
        // clicks, which guards onNextClick against a quick double tap sending two reset requests.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onNextClick();
            }
          });
        // Submit gets the same debounced forwarding, to onSubmit.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onSubmit();
            }
          });
        view = finder.findRequiredView(source, R.id.email, "field 'emailEdt'");
        target.emailEdt = finder.castView(view, R.id.email, "field 'emailEdt'");
        view = finder.findRequiredView(source, R.id.call, "field 'callEdt'");
        target.callEdt = finder.castView(view, R.id.call, "field 'callEdt'");
        view = finder.findRequiredView(source, R.id.email_title, "field 'emailTitle'");
        target.emailTitle = finder.castView(view, R.id.email_title, "field 'emailTitle'");
    }

    /**
     * Clears every field set in inject, mirroring its order.
     */
    @Override public void reset(T target) {
        target.mViewAnimator = null;
        target.next = null;
        target.submit = null;
        target.emailEdt = null;
        target.callEdt = null;
        target.emailTitle = null;
    }
}
