/*
 * Shows the details of one warning: an int id taken from the launching intent's extras is sent
 * through WarnmingService, and the returned WarnmingInfo fills a two-column list and a content
 * text view. onCreate sets the layout, then initParams reads the id and starts the request, then
 * initView sets up the toolbar and binds the adapter to mItemList. The response callback either
 * ends loading and calls setWarnming or switches to the error state, and from there onRetryClick
 * repeats the same request. mItemList is shared by the activity and the adapter, so the rows added
 * to it are the rows the list shows.
 */
package com.obmevia.foodsafe.ui.business.warnming;

import android.content.Context;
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
import java.util.Map;

public class WarnmingDetailAcctivity extends FoodsafeBaseActivity {

    /**
     * The extras key under which the caller must put the warning id as an int; initParams reads it
     * with getInt.
     */
    public static final String KEY_WARNMING_INFO = "warnming_info";

    @InjectView(R.id.noscrollListview1)
    ListView mListView;

    @InjectView(R.id.describe)
    TextView mDescribeTV;

    @InjectView(R.id.content)
    TextView mContentTV;

    private WarnmingDetailAdapter mAdapter;
    WarnmingService warnmingService;
    private int id;
    private WarnmingInfo mWarnmingInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warnming_detail);
        initParams();
        initView();
        initData();
    }
    /**
     * The backing list handed to the adapter in initView; setWarnming appends its rows here.
     */
    private List<Item> mItemList = new ArrayList<>();
    private void initParams()
    {
        // getExtras() must return non-null here, or this line throws before any request is made;
        // if only the key is absent, getInt yields 0 and that id is requested.
        id=getIntent().getExtras().getInt(KEY_WARNMING_INFO);
        warnmingService= FoodsafeApiManager.getInstance(this).getService(WarnmingService.class);
        onLoadingStart();
        getWarnming();
    }


    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getWarnming();
    }

    public void getWarnming()
    {
        Map<String,String> map=new HashMap<>();
        warnmingService.findWarmmingInfo(id, RetrofitUtil.getQueryMap(map)).subscribe(new ReadyAction1<Resp<WarnmingInfo>>() {
            @Override
            public void onReady(Resp<WarnmingInfo> resp) {
                onLoadingFinish();
                // A failed response or null data shows the error state, from which onRetryClick
                // can retry.
                if (resp.isSucceed()&&resp.data!=null){
                    mWarnmingInfo=resp.data;
                    setWarnming();
                }else{
                    onLoadingError();
                }
            }
        }, new ReadyAction1<Throwable>(){
            @Override
            public void onReady(Throwable throwable) {
                onLoadingError();
                Log.e("error",throwable.toString());
            }
        });

    }

    private void initView() {
        initGlobalToolbar();
        onTitleChanged(getString(R.string.warnming_detail), R.color.white);
        mAdapter = new WarnmingDetailAdapter(this, mItemList);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {

    }

    /**
     * Adds three label/value rows (name, code, batch) to mItemList and hands the list to the
     * adapter, then writes the fixed heading and the warning content into the two text views;
     * mWarnmingInfo must already be set, as getWarnming does before calling this.
     */
    public void setWarnming(){
        mItemList.add(new Item("食材名称", mWarnmingInfo.foodName));
        mItemList.add(new Item("商品编码",mWarnmingInfo.foodCode));
        mItemList.add(new Item("生产批次号",mWarnmingInfo.foodBatch));
        mAdapter.setDatas(mItemList, true);

        mDescribeTV.setText("预警内容");
        mContentTV.setText(mWarnmingInfo.content);
    }

    protected static class Item {
        String lableName;
        String lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }

    /**
     * Each row inflates item_two_text and shows the Item's label in tv1 and its value in tv2.
     */
    private class WarnmingDetailAdapter extends BaseAdapter<Item> {

        public WarnmingDetailAdapter(Context context, List<Item> datas) {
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
}
