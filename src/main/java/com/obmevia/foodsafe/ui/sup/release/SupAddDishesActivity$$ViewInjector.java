/*
 * Binds the add-dish screen's eight widgets from the layout to the activity's fields, and clears
 * them again. inject looks up each view by resource id in the given source, fails with the quoted
 * field description if a view is missing, and casts it to the field's widget type. reset sets the
 * same eight fields back to null. inject needs the layout to be in place already, since every
 * lookup goes through the source's views.
 */
package com.obmevia.foodsafe.ui.sup.release;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SupAddDishesActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.sup.release.SupAddDishesActivity> implements ButterKnife.Injector<T> {

  /**
   * Each pair of calls is one lookup followed by one typed cast. The string argument only names
   * the field in the error raised when the id is absent or the view has a different type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title_right, "field 'toolbar_title_right'");
    target.toolbar_title_right = (TextView) finder.castView(view, R.id.toolbar_title_right, "field 'toolbar_title_right'");
    view = finder.findRequiredView(source, R.id.upload_img, "field 'upload_img'");
    target.upload_img = (SimpleDraweeView) finder.castView(view, R.id.upload_img, "field 'upload_img'");
    view = finder.findRequiredView(source, R.id.upload_img_title, "field 'upload_img_title'");
    target.upload_img_title = (TextView) finder.castView(view, R.id.upload_img_title, "field 'upload_img_title'");
    view = finder.findRequiredView(source, R.id.upload_img_change, "field 'upload_img_change'");
    target.upload_img_change = (TextView) finder.castView(view, R.id.upload_img_change, "field 'upload_img_change'");
    view = finder.findRequiredView(source, R.id.dishes_name, "field 'dishes_name'");
    target.dishes_name = (EditText) finder.castView(view, R.id.dishes_name, "field 'dishes_name'");
    view = finder.findRequiredView(source, R.id.dishes_price, "field 'dishes_price'");
    target.dishes_price = (EditText) finder.castView(view, R.id.dishes_price, "field 'dishes_price'");
    view = finder.findRequiredView(source, R.id.refer_ingredient, "field 'refer_ingredient'");
    target.refer_ingredient = (EditText) finder.castView(view, R.id.refer_ingredient, "field 'refer_ingredient'");
    view = finder.findRequiredView(source, R.id.food_introduce, "field 'food_introduce'");
    target.food_introduce = (EditText) finder.castView(view, R.id.food_introduce, "field 'food_introduce'");
  }

  /**
   * Nulling the fields drops the activity's references to the views, so any code that reads one of
   * them after reset gets null.
   */
  @Override public void reset(T target) {
    target.toolbar_title_right = null;
    target.upload_img = null;
    target.upload_img_title = null;
    target.upload_img_change = null;
    target.dishes_name = null;
    target.dishes_price = null;
    target.refer_ingredient = null;
    target.food_introduce = null;
  }
}
