/*
 * Binds the views of AddDishesActivity by resource id and releases them again. inject looks up
 * each required view in source, casts it to the field's declared type and stores it on target. For
 * upload_img and upload_img_change it also installs a debounced click listener that calls
 * uploadImg with the clicked view or calls uploadImgChange. reset nulls every field that inject
 * assigned, so the activity no longer holds its views; the click listeners stay on the views.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AddDishesActivity$$ViewInjector<T extends com.obmevia.foodsafe.ui.business.promotional.AddDishesActivity> implements ButterKnife.Injector<T> {
    /**
     * The description strings passed to findRequiredView and castView name the field, and the
     * method where there is one, in the error raised when a view is missing or has the wrong type.
     * A missing view fails here instead of leaving the field null.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title_right, "field 'toolbar_title_right'");
        target.toolbar_title_right = finder.castView(view, R.id.toolbar_title_right, "field 'toolbar_title_right'");
        view = finder.findRequiredView(source, R.id.upload_img, "field 'upload_img' and method 'uploadImg'");
        target.upload_img = finder.castView(view, R.id.upload_img, "field 'upload_img'");
        // The listener captures target, so clicks reach the activity passed to this call.
        // DebouncingOnClickListener collapses rapid repeated clicks before it calls doClick.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.uploadImg(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.upload_img_title, "field 'upload_img_title'");
        target.upload_img_title = finder.castView(view, R.id.upload_img_title, "field 'upload_img_title'");
        // The message names both the field and the handler because this view also receives a click
        // listener below.
        view = finder.findRequiredView(source, R.id.upload_img_change, "field 'upload_img_change' and method 'uploadImgChange'");
        target.upload_img_change = finder.castView(view, R.id.upload_img_change, "field 'upload_img_change'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.uploadImgChange();
            }
          });
        view = finder.findRequiredView(source, R.id.dishes_name, "field 'dishes_name'");
        target.dishes_name = finder.castView(view, R.id.dishes_name, "field 'dishes_name'");
        view = finder.findRequiredView(source, R.id.dishes_price, "field 'dishes_price'");
        target.dishes_price = finder.castView(view, R.id.dishes_price, "field 'dishes_price'");
        view = finder.findRequiredView(source, R.id.refer_ingredient, "field 'refer_ingredient'");
        target.refer_ingredient = finder.castView(view, R.id.refer_ingredient, "field 'refer_ingredient'");
        view = finder.findRequiredView(source, R.id.food_introduce, "field 'food_introduce'");
        target.food_introduce = finder.castView(view, R.id.food_introduce, "field 'food_introduce'");
        // The field is called addLine while the id is add_line, so the messages use the field
        // name.
        view = finder.findRequiredView(source, R.id.add_line, "field 'addLine'");
        target.addLine = finder.castView(view, R.id.add_line, "field 'addLine'");
      }

  @Override public void reset(T target) {
    target.toolbar_title_right = null;
    target.upload_img = null;
    target.upload_img_title = null;
    target.upload_img_change = null;
    target.dishes_name = null;
    target.dishes_price = null;
    target.refer_ingredient = null;
    target.food_introduce = null;
    target.addLine = null;
  }
}
