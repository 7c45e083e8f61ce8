/*
 * Shows the full record of one food material. onCreate gets the service, reads the
 * FoodMaterialInfo passed in the intent extras, hides the unused parts of the inherited layout and
 * starts the request. getFoodInfo fetches the detail by that material's id and stores it in
 * foodDetailInfo. makeList then turns it into label/value Items, which MyAdapter shows as two-text
 * rows, and the record's attachments go to the bottom image area. initParams has to run before
 * initData, because the request reads foodInfo's id.
 */
package com.obmevia.foodsafe.ui.gov.home.foodmaterial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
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

/**
 * 食药监->查看公司->食材来源->某个食材的详情
 *
 */
public class GovFoodMaterialDetailsActivity extends BasicInfoBaseActivity {

    //region 变量
    private FoodMaterialInfo foodInfo;
    /**
     * Set only from a successful reply; makeList reads it without a null check, so makeList must
     * not run before that.
     */
    private FoodDetailInfo foodDetailInfo;
    private MyAdapter adapter;
    //endregion

    //region 网络请求
    FoodSoureService foodSoureService;
    //endregion

    //region activity生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foodSoureService=FoodsafeApiManager.getInstance(mContext).getService(FoodSoureService.class);

        initParams();
        initViews();
        initData();
    }

    private void initViews() {
        mCustomsPaperLV.setVisibility(View.GONE);
        mBottomContent.setVisibility(View.GONE);

        mBottomTitle.setText("采购凭证");
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry sends the same request again with the same material id.
        getFoodInfo();
    }

    private void initData() {
        // The adapter starts with no rows; they are filled in once getFoodInfo succeeds.
        adapter=new MyAdapter(this,null);
        mBasicInfoLV.setAdapter(adapter);
        getFoodInfo();
    }

    private void initParams() {
        foodInfo=((FoodMaterialInfo)getIntent().getExtras().getSerializable(GovFoodMaterialSourceActivity.KEY_INTENT_FOODINFO));
    }

    private List<Item> makeList() {
        List<Item> data=new ArrayList<>();
        data.add(new Item("食材名称",foodDetailInfo.getName()));
        // Only the exact string "1" counts as pre-packaged; any other value, null included, is
        // shown as fresh food.
        data.add(new Item("是否预包装","1".equals(foodDetailInfo.getPrePackaging())?"预包装食品":"生鲜食品"));
        data.add(new Item("所属类别",foodDetailInfo.getFoodType()));
        data.add(new Item("商品编码",foodDetailInfo.getCode()));
        data.add(new Item("生产批次号",foodDetailInfo.getBatch()));
        // Shelf life is shown as the number followed by the unit text that StringUtil.getString
        // returns for the unit field.
        data.add(new Item("保质期",foodDetailInfo.getShelfLife()+StringUtil.getString(foodDetailInfo.getQualityFuint())));
        data.add(new Item("生产日期",StringUtil.formatDate(yyyyMMdd,foodDetailInfo.getShelfStartDate())));
        data.add(new Item("购买日期",StringUtil.formatDate(yyyyMMdd,foodDetailInfo.getBuyDate())));
        data.add(new Item("采购数量",foodDetailInfo.getNum()));
        data.add(new Item("单位",foodDetailInfo.getFunit()));
        // 元 is appended to the amount as text, so 12.5 shows as 12.5元.
        data.add(new Item("采购金额",foodDetailInfo.getPurchasingPrice()+"元"));
        data.add(new Item("采购人",foodDetailInfo.getBuyPerson()));
        data.add(new Item("生产商",foodDetailInfo.getProducer()));
        data.add(new Item("供货商",foodDetailInfo.getSupplier()));
        return data;
    }

    private void getFoodInfo() {
        onLoadingStart();
        foodSoureService.getFoodInfo(foodInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<String, String>()))
                .subscribe(new ReadyAction1<Resp<FoodDetailInfo>>() {
                    @Override
                    public void onReady(Resp<FoodDetailInfo> foodDetailInfoResp) {
                        // Loading ends on every reply, before the reply is checked.
                        onLoadingFinish();
                        // A failed reply or one without a detail shows the error state.
                        if(!foodDetailInfoResp.isSucceed()||foodDetailInfoResp.data==null){
                            onLoadingError();
                            return;
                        }
                        foodDetailInfo=foodDetailInfoResp.data;
                        adapter.setDatas(makeList(),true);
                        // The record's attachments fill the bottom area that initViews titles
                        // 采购凭证.
                        setBottomImgs(foodDetailInfo.getIngredientAnnex());
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A network or parsing failure shows the same error state, and
                        // onRetryClick sends the request again from there.
                        onLoadingError();
                    }
                });
    }
    //endregion

    //region 内部类
    protected static class Item{
        /**
         * Label and value of one row, written into tv1 and tv2 by MyAdapter.bindData.
         */
        String lableName;
        String lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }

    protected class MyAdapter extends BaseAdapter<Item>{

        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int viewType) {
            // Each row uses a layout with two text views: label on one side, value on the other.
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item item, int position, BaseAdapter<Item>.ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }
    }
    //endregion
}
