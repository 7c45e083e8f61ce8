/*
 * Shows one food-safety warning, fetched from the server by an id taken from the intent. A
 * label/value list holds food name, code, batch and scope, with the warning text below it.
 * onCreate may switch to a blue theme, inflates the layout, and then runs initParams, which starts
 * the request, followed by initView, which builds the adapter over the shared mItemList. When the
 * reply succeeds, setWarnming fills mItemList and the text views. setWarnming relies on mAdapter
 * and the views prepared in initView. When the reply fails, the screen shows the error state, and
 * onRetryClick issues the same request again.
 */
package com.obmevia.foodsafe.ui.gov.warnming;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.WarnmingInfo;
import com.obmevia.foodsafe.http.service.WarnmingService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GovWarnmingDetailAcctivity extends FoodsafeBaseActivity {

    @InjectView(R.id.noscrollListview1)
    ListView mListView;
    @InjectView(R.id.describe)
            TextView mDescribeTV;
    @InjectView(R.id.content)//warnmingInfo.content
            TextView mContentTV;

    public static final String KEY_WARNMING_INFO = "warnming_info";

    private WarnmingDetailAdapter mAdapter;

    private WarnmingInfo mWarnmingInfo;
    private int id;
    private List<Item> mItemList = new ArrayList<>();
    WarnmingService warnmingService;//服务类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The flag defaults to false when the extra is absent, which keeps the default theme.
        boolean isFromGov = intent.getBooleanExtra("is_from_gov", false);

        if (isFromGov){
            // setTheme runs before setContentView so the inflated layout picks up the blue theme.
            setTheme(R.style.Theme_FoodSafe_Blue);
            // Window bar colors can only be set from API 21 (Lollipop) onward, so older devices
            // keep their default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bluePrimary));
                getWindow().setStatusBarColor(getResources().getColor(R.color.bluePrimaryDark));
            }
        }
        setContentView(R.layout.activity_warnming_detail);

        initParams();
        initView();
        initData();
    }

    private void initParams() {

        // The warning id is stored as an int under KEY_WARNMING_INFO, and getInt returns 0 if that
        // key is absent. If the intent has no extras at all, getExtras() is null and this line
        // throws.
        id = this.getIntent().getExtras().getInt(KEY_WARNMING_INFO);

        warnmingService = FoodsafeApiManager.getInstance(this).getService(WarnmingService.class);

        // The loading state is shown before the request is sent, and the reply callbacks end it.
        onLoadingStart();
        getWarnming();//获取预警详情

    }

    public void setWarnming() {


        // The four rows are appended in display order, and the adapter shows them in that same
        // order.
        mItemList.add(new Item("食材名称", mWarnmingInfo.foodName));
        mItemList.add(new Item("商品编码", mWarnmingInfo.foodCode));
        mItemList.add(new Item("生产批次号", mWarnmingInfo.foodBatch));

        // A scale of 1 means all enterprises under the jurisdiction. Any other value, including 0,
        // is shown as the enterprises that have bought the item.
        mItemList.add(new Item("预警范围", mWarnmingInfo.scale == 1? "所有管辖内的企业" : "已购买的企业"));

        mAdapter.setDatas(mItemList, true);
        mDescribeTV.setText("预警内容");
        mContentTV.setText(mWarnmingInfo.content);
    }

    private void initView() {
        initGlobalToolbar();
        onTitleChanged(getString(R.string.warnming_detail), R.color.white);

        // The adapter is given the same list that setWarnming later fills, so the list starts out
        // empty.
        mAdapter = new WarnmingDetailAdapter(this, mItemList);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getWarnming();
    }
    /**
     * The query map is built from an empty HashMap, so only what RetrofitUtil.getQueryMap adds is
     * sent along with the id.
     */
    public void getWarnming() {//预警
        warnmingService.findWarmmingInfo(id,RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new ReadyAction1<Resp<WarnmingInfo>>(){
                    @Override
                    public void onReady(Resp<WarnmingInfo> resp) {
                        // Loading ends before the reply is checked, so both the success path and
                        // the error path start from a finished loading state.
                        onLoadingFinish();

                        // A failed or empty reply shows the error state, from which onRetryClick
                        // can retry.
                        if (resp.isSucceed()&& resp.data != null){

                            mWarnmingInfo = resp.data;
                            setWarnming();
                        }else{
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Transport or parsing errors end in the same error state as an
                        // unsuccessful reply, and the throwable is also logged.
                        onLoadingError();
                        Log.e("error",throwable.toString());
                    }
                });
    }



    /**
     * Every row uses the item_two_text layout, with the label in tv1 and the value in tv2.
     */
    private class WarnmingDetailAdapter extends BaseAdapter<Item> {
        public WarnmingDetailAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int positon) {
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item item, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }
    }

    /**
     * Holds one label/value pair of the warning detail list.
     */
    protected static class Item {
        String lableName;
        String lableValue;
        public Item(String name, String value) {
            lableName = name;
            lableValue = value;
        }
    }
}
