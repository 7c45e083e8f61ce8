/*
 * Wires three clicks on MainActivity: the disclaimer, version-management and logout views each get
 * a listener that calls the target method of the same role. No fields are assigned, which is why
 * reset has nothing to clear.
 */
package com.obmevia.foodsafe.ui.sup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.disclaimer, "method 'disclaimer'");
    // DebouncingOnClickListener drops a click that arrives before a previous one has been handled,
    // so a double tap does not launch the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.disclaimer();
      }
    });
    view = finder.findRequiredView(source, R.id.setup_version_management, "method 'versionManagement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.versionManagement();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
