/*
 * Binds the views of DishesReleaseActivity's layout to its fields, and its two action views to its
 * methods. inject looks up each id in source, casts the view to the field's type and assigns it;
 * the choose and release views also get click listeners. reset clears the same twelve fields, so
 * after it no stale view references stay on the activity.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;

public class DishesReleaseActivity$$ViewInjector<T extends DishesReleaseActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a text naming the field, and the method where there is one, that the view
   * serves. Assignment order follows the list of ids, and each view is cast to the type its field
   * declares.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.release_viewpager, "field 'release_viewpager'");
    target.release_viewpager = finder.castView(view, R.id.release_viewpager, "field 'release_viewpager'");
    view = finder.findRequiredView(source, R.id.right_menu_layout, "field 'mRightMenuLayout'");
    target.mRightMenuLayout = finder.castView(view, R.id.right_menu_layout, "field 'mRightMenuLayout'");
    view = finder.findRequiredView(source, R.id.dishes_released, "field 'dishes_released'");
    target.dishes_released = finder.castView(view, R.id.dishes_released, "field 'dishes_released'");
    view = finder.findRequiredView(source, R.id.dishes_not_release, "field 'dishes_not_release'");
    target.dishes_not_release = finder.castView(view, R.id.dishes_not_release, "field 'dishes_not_release'");
    // The choose view fills a field and also gets a DebouncingOnClickListener, so a tap runs
    // target.Choose() through doClick. The release view below does the same with
    // deleteOrRelease().
    view = finder.findRequiredView(source, R.id.choose, "field 'choose' and method 'Choose'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Choose();
        }
      });
    view = finder.findRequiredView(source, R.id.release, "field 'delete_or_release' and method 'deleteOrRelease'");
    target.delete_or_release = finder.castView(view, R.id.release, "field 'delete_or_release'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deleteOrRelease();
        }
      });
    // The two underline fields are declared as plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.released_line, "field 'releadeLine'");
    target.releadeLine = view;
    view = finder.findRequiredView(source, R.id.not_released_line, "field 'notReleadeLine'");
    target.notReleadeLine = view;
    view = finder.findRequiredView(source, R.id.dishes_release_footer, "field 'dishes_release_footer'");
    target.dishes_release_footer = finder.castView(view, R.id.dishes_release_footer, "field 'dishes_release_footer'");
    view = finder.findRequiredView(source, R.id.dish, "field 'dish'");
    target.dish = finder.castView(view, R.id.dish, "field 'dish'");
    view = finder.findRequiredView(source, R.id.empty_title, "field 'empty_title'");
    target.empty_title = finder.castView(view, R.id.empty_title, "field 'empty_title'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.retry = finder.castView(view, R.id.retry, "field 'retry'");
  }

  /**
   * Every field that inject sets is set back to null here, including the two clickable views.
   */
  @Override public void reset(T target) {
    target.release_viewpager = null;
    target.mRightMenuLayout = null;
    target.dishes_released = null;
    target.dishes_not_release = null;
    target.choose = null;
    target.delete_or_release = null;
    target.releadeLine = null;
    target.notReleadeLine = null;
    target.dishes_release_footer = null;
    target.dish = null;
    target.empty_title = null;
    target.retry = null;
  }
}
