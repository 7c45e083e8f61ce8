/*
 * Shows the full record of one food material picked on the list screen. onCreate gets the API
 * service and reads the picked item from the intent extras. It then hides the customs-paper list
 * and bottom content, sets the bottom title, attaches an empty adapter and requests the detail by
 * the item's id. On success the response body is stored in foodDetailInfo, turned into label/value
 * rows for the adapter, and its ingredient annex goes to setBottomImgs; a failed, empty or
 * erroring request shows the error state.
 */
package com.obmevia.foodsafe.ui.business.home.foodmaterial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.FoodDetailInfo;
import com.obmevia.foodsafe.http.model.FoodMaterialInfo;
import com.obmevia.foodsafe.http.service.FoodSoureService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodMaterialDetailsActivity extends BasicInfoBaseActivity {
    FoodSoureService foodSoureService;
    private MyAdapter adapter;
    private FoodMaterialInfo foodInfo;
    private FoodDetailInfo foodDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before initData, because initData immediately calls getFoodInfo,
        // which uses it.
        foodSoureService = FoodsafeApiManager.getInstance(mContext).getService(FoodSoureService.class);
        // initParams has to run before initData, since the request in getFoodInfo reads foodInfo's
        // id.
        initParams();
        initViews();
        initData();
    }

    private void initViews() {
        mCustomsPaperLV.setVisibility(View.GONE);
        mBottomContent.setVisibility(View.GONE);
        mBottomTitle.setText("采购凭证");
    }

    private void initData() {
        // The adapter starts with no data; rows are supplied only after a successful response.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);
        getFoodInfo();
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry repeats the same request for the same foodInfo id read in initParams.
        getFoodInfo();
    }

    private void initParams() {
        // The item is the one FoodMaterialSourceActivity put under KEY_INTENT_FOODINFO when a row
        // was tapped; only its id is used here.
        foodInfo = (FoodMaterialInfo) getIntent().getExtras().getSerializable(FoodMaterialSourceActivity.KEY_INTENT_FOODINFO);
    }

    /**
     * Builds fourteen label/value rows in fixed display order; it dereferences foodDetailInfo, so
     * it is only called after that field is assigned from a successful response.
     */
    private List<Item> makeList() {
        List<Item> data = new ArrayList<>();
        data.add(new Item("食材名称", foodDetailInfo.getName()));
        // Only the exact string "1" selects the prepackaged label; any other value, including
        // null, selects the fresh-food label.
        data.add(new Item("是否预包装", "1".equals(foodDetailInfo.getPrePackaging())? "预包装食品" : "生鲜食品"));
        data.add(new Item("所属类别", foodDetailInfo.getFoodType()));
        data.add(new Item("商品编码", foodDetailInfo.getCode()));
        data.add(new Item("生产批次号", foodDetailInfo.getBatch()));
        // Shelf life is the number followed by its unit text, so a value of 12 with a unit suffix
        // reads as one string.
        data.add(new Item("保质期", foodDetailInfo.getShelfLife() + StringUtil.getString(foodDetailInfo.getQualityFuint())));
        data.add(new Item("生产日期", StringUtil.formatDate(yyyyMMdd, foodDetailInfo.getShelfStartDate())));
        data.add(new Item("购买日期", StringUtil.formatDate(yyyyMMdd, foodDetailInfo.getBuyDate())));
        data.add(new Item("采购数量", foodDetailInfo.getNum()));
        data.add(new Item("单位", foodDetailInfo.getFunit()));
        data.add(new Item("采购金额", foodDetailInfo.getPurchasingPrice() + "元"));
        data.add(new Item("采购人", foodDetailInfo.getBuyPerson()));
        data.add(new Item("生产商", foodDetailInfo.getProducer()));
        data.add(new Item("供货商", foodDetailInfo.getSupplier()));
        return data;
    }

    private void getFoodInfo() {
        onLoadingStart();
        // The query map is built from an empty map; the item id is passed as its own argument.
        foodSoureService.getFoodInfo(foodInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<FoodDetailInfo>>() {
                    @Override
                    public void onReady(Resp<FoodDetailInfo> foodDetailInfoResp) {
                        onLoadingFinish();
                        // A failed response, or one without a detail, shows the error state.
                        if (!foodDetailInfoResp.isSucceed() || foodDetailInfoResp.data == null) {
                            onLoadingError();
                            return;
                        }
                        foodDetailInfo = foodDetailInfoResp.data;
                        // foodDetailInfo is assigned first because makeList reads it.
                        adapter.setDatas(makeList(), true);
                        setBottomImgs(foodDetailInfo.getIngredientAnnex());
                    }
                }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A transport error ends in the same error state as a failed or empty
                        // response, so retry covers both.
                        onLoadingError();
                    }
                });
    }

    /**
     * Binds each Item into the two-text row layout, the label into tv1 and the value into tv2.
     */
    protected class MyAdapter extends BaseAdapter<Item> {
        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item item, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }
    }
    protected static class Item {
        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
        String lableName;
        String lableValue;
    }
}
