/*
 * Shows one existing dish in read-only form. onCreate sets the layout, then initParams reads the
 * dish id from the "dishes" extra and obtains the promotional service. If an id was given, a
 * request for that dish starts. A successful response fills the image, name, price, ingredient and
 * introduction fields, disables editing and retitles the screen. The request is started from both
 * initParams and initData when the id is not -1, and onRetryClick repeats it after an error.
 */
package com.obmevia.foodsafe.ui.sup.release;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.DisheInfo;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class SupAddDishesActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.toolbar_title_right)
    protected TextView toolbar_title_right;
    @InjectView(R.id.upload_img)
    SimpleDraweeView upload_img;
    @InjectView(R.id.upload_img_title)
    TextView upload_img_title;
    @InjectView(R.id.upload_img_change)
    TextView upload_img_change;
    @InjectView(R.id.dishes_name)
    EditText dishes_name;
    @InjectView(R.id.dishes_price)
    EditText dishes_price;
    @InjectView(R.id.refer_ingredient)
    EditText refer_ingredient;
    @InjectView(R.id.food_introduce)
    EditText food_introduce;
    public int dishId = -1;
    public static final String DISHESID = "dishesId";
    private DisheInfo dishesStatus;
    /**
     * Dish id from the intent, where -1 means none was passed. In that case no request is sent and
     * the form keeps its layout defaults.
     */
    private int id;
    private PromotionalService promotionalService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dishes);
        initGlobalToolbar();
        // Must run before initData, which tests id, and before any request, which needs
        // promotionalService.
        initParams();
        initView();
        initData();
    }

    private void initData() {
        if (id != -1) {
            onLoadingStart();
            getDishInfo();
        }
    }


    private void initView() {
        // The toolbar's right-hand text is hidden on this screen.
        toolbar_title_right.setVisibility(View.GONE);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getDishInfo();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        // Defaults to -1 when the "dishes" extra is absent, which turns off every later load.
        id = bundle.getInt("dishes", -1);
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class, false);
        if (id != -1) {
            onLoadingStart();
            getDishInfo();
        }
    }


    public void getDishInfo() {
        if (id != -1) {
            // Sends the id with a query map built from an empty map. The first callback receives
            // the parsed response and the second receives any error from the call.
            promotionalService.findDishes(id, RetrofitUtil.getQueryMap(new HashMap<String, String>()))
                    .subscribe(new ReadyAction1<Resp<DisheInfo>>() {
                        @Override
                        public void onReady(Resp<DisheInfo> dishesInfoResp) {
                            // Loading ends on any response. Fields are filled only when isSucceed
                            // is true, so an unsuccessful response leaves the form as it was.
                            onLoadingFinish();
                            if (dishesInfoResp.isSucceed()) {
                                dishesStatus =  dishesInfoResp.data;
                                initDishesData(dishesStatus);
                                // The title becomes "菜品详情" (dish details) in white only after the
                                // data has been shown.
                                onTitleChanged("菜品详情", R.color.white);
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // The error state is what onRetryClick answers, by starting loading
                            // again and re-sending the same request.
                            onLoadingError();
                            Log.e("error",throwable.toString());
                        }
                    });
        }
    }


    public void initDishesData(DisheInfo dishesInfo) {
        // Without an image path the image view keeps its default. With one, the path is passed
        // through ImageUriUtil.getUri for display, and the raw path is kept as the view's tag.
        if (dishesInfo.dishImg != null) {
            String imgUrl = dishesInfo.dishImg + "?guest=YOUR_GUEST_TOKEN";
            Log.i("test", imgUrl);
            upload_img.setImageURI(Uri.parse(ImageUriUtil.getUri(dishesInfo.dishImg)));
            upload_img.setTag(dishesInfo.dishImg);
        }
        // The upload prompt is hidden whether or not an image exists.
        upload_img_title.setVisibility(View.GONE);
        dishes_name.setText(dishesInfo.dishName);
        // Each field is disabled right after it is filled, so the dish can be viewed but not
        // edited.
        dishes_name.setEnabled(false);
        // The price is turned into text with String.valueOf before it is shown.
        dishes_price.setText(String.valueOf(dishesInfo.dishPrice));
        dishes_price.setEnabled(false);
        refer_ingredient.setText(dishesInfo.dishIngred);
        refer_ingredient.setEnabled(false);
        food_introduce.setText(dishesInfo.dishInfo);
        food_introduce.setEnabled(false);
    }
}
