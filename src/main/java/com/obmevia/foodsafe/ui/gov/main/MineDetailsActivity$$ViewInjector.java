/*
 * Binds the account screen. The name, head image and organisation views go into the activity's
 * fields, and four views get click handlers for changeName, changeHeadImg, changePwd and
 * mineLogout. The name and head-image views serve as both field and click target from a single
 * lookup. Every handler is a DebouncingOnClickListener, which drops a click arriving before the
 * previous debounced click has been handled. reset() nulls the three fields but leaves the
 * listeners attached.
 */
package com.obmevia.foodsafe.ui.gov.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.joooonho.SelectableRoundedImageView;

public class MineDetailsActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.main.MineDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_details_name, "field 'detailsName' and method 'changeName'");
    target.detailsName = finder.castView(view, R.id.mine_details_name, "field 'detailsName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeName();
        }
      });
    view = finder.findRequiredView(source, R.id.mine_headImg, "field 'headImg' and method 'changeHeadImg'");
    target.headImg = finder.castView(view, R.id.mine_headImg, "field 'headImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Unlike the other handlers, this one passes the tapped view on. The activity later sets
          // the new image on that view and keeps the uploaded path in its tag.
          target.changeHeadImg(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_org_structure, "field 'organizationalStructure'");
    target.organizationalStructure = finder.castView(view, R.id.mine_org_structure, "field 'organizationalStructure'");
    // The password and logout views must exist in the layout, even though no field keeps them.
    view = finder.findRequiredView(source, R.id.mine_change_pwd, "method 'changePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePwd();
        }
      });
    view = finder.findRequiredView(source, R.id.mine_logout, "method 'mineLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mineLogout();
        }
      });
  }

  @Override public void reset(T target) {
    target.detailsName = null;
    target.headImg = null;
    target.organizationalStructure = null;
  }
}
