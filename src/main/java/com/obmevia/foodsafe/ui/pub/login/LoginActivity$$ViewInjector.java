/*
 * Binds the login screen's views into a LoginActivity (or subclass) and wires its click handlers,
 * then clears those references on reset. inject looks up each view by resource id from the given
 * source and casts it into the matching field. For the clickable views it attaches a debouncing
 * listener that forwards to onGlobalViewClicked or onJustsee. reset must run only after inject; it
 * nulls the nine fields inject set but leaves the listeners on the views.
 */
package com.obmevia.foodsafe.ui.pub.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.pub.login.LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when an id is absent
   * from the layout, so every id bound here must exist in the inflated view tree; the same local
   * view variable is reused for each lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewanimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewanimator, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogoIV'");
    target.mLogoIV = finder.castView(view, R.id.logo, "field 'mLogoIV'");
    view = finder.findRequiredView(source, R.id.gov_login, "field 'mGovLogin' and method 'onGlobalViewClicked'");
    target.mGovLogin = finder.castView(view, R.id.gov_login, "field 'mGovLogin'");
    // The anonymous listener captures target, so this view keeps the activity reachable for as
    // long as the listener stays attached.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGlobalViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.business_login, "field 'mBusLogin' and method 'onGlobalViewClicked'");
    target.mBusLogin = finder.castView(view, R.id.business_login, "field 'mBusLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGlobalViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mWelcomeTV'");
    target.mWelcomeTV = finder.castView(view, R.id.title, "field 'mWelcomeTV'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginBTN' and method 'onGlobalViewClicked'");
    target.mLoginBTN = finder.castView(view, R.id.login, "field 'mLoginBTN'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGlobalViewClicked(p0);
        }
      });
    // Only this view routes to onJustsee; the other five clickable views all share
    // onGlobalViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.justsee, "field 'mJustSeeTV' and method 'onJustsee'");
    target.mJustSeeTV = finder.castView(view, R.id.justsee, "field 'mJustSeeTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onJustsee(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_account, "field 'userAccount'");
    target.userAccount = finder.castView(view, R.id.user_account, "field 'userAccount'");
    view = finder.findRequiredView(source, R.id.user_pwd, "field 'userPwd'");
    target.userPwd = finder.castView(view, R.id.user_pwd, "field 'userPwd'");
    // Close and forgetPassword get a click handler but no field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.close, "method 'onGlobalViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGlobalViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forgetPassword, "method 'onGlobalViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGlobalViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewAnimator = null;
    target.mLogoIV = null;
    target.mGovLogin = null;
    target.mBusLogin = null;
    target.mWelcomeTV = null;
    target.mLoginBTN = null;
    target.mJustSeeTV = null;
    target.userAccount = null;
    target.userPwd = null;
  }
}
