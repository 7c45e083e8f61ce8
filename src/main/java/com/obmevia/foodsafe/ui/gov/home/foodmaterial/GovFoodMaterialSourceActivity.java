/*
 * Lists a company's food materials page by page, with search, pull-to-refresh and load-more.
 * onCreate reads the company id from the intent and sets up the column labels, the adapter and a
 * bottom-scroll listener, then requests page 0. findFoodList is the one request path for all of
 * these actions. Page 0 replaces the shared datas list and shows the empty or error state when
 * nothing comes back, while later pages append to the list. Tapping a row opens
 * GovFoodMaterialDetailsActivity with that FoodMaterialInfo, and the menu button opens the
 * producer or supplier list for the same company.
 */
package com.obmevia.foodsafe.ui.gov.home.foodmaterial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.FoodMaterialInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.FoodSoureService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.home.LinearLayoutTvViewHolder;
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.ui.gov.home.producers.GovProducersManagerActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 食品来源界面
 */
public class GovFoodMaterialSourceActivity extends BaseSearchActivity {

    //region static 私有常量
    private static final String TAG = GovFoodMaterialSourceActivity.class.getSimpleName();
    //endregion

    //region 对外公布常量
    public static final int CLICK_RIGHT_ITEM1 = 1044487;

    /**
     * Key for the tapped FoodMaterialInfo in the bundle; the details screen reads it back with
     * this same constant.
     */
    public static final String KEY_INTENT_FOODINFO = "key_intent_foodinfo";
    /**
     * Key for the list type sent to GovProducersManagerActivity. Menu position 0 maps to producers
     * and any other position maps to suppliers.
     */
    public static final String KEY_INTEN_TYPE = "key_intent_type";
    //endregion

    //region 变量
    private MyAdapter adapter;
    /**
     * Company id from the intent; it is sent with every list request and passed on to the producer
     * screen.
     */
    private long cosId;
    /**
     * One list shared across pages: it is cleared on page 0, appended to otherwise, and handed to
     * the adapter after each load that returns rows.
     */
    private List<FoodMaterialInfo> datas=new ArrayList<>();
    /**
     * Bottom-scroll helper; its loading flag is set while a next page is requested and cleared on
     * every reply or failure.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    //endregion

    //region 网络请求
    FoodSoureService foodService;
    //endregion

    //region activity生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        foodService = FoodsafeApiManager.getInstance(mContext).getService(FoodSoureService.class);
        initParams();
        initView();
        initData();
        // Must come after initData, because the reply handlers use rcyTouch and adapter, which
        // initData creates.
        findFoodList(0);
    }

    private void initParams() {
        cosId = getIntent().getExtras().getLong(GovCompanyInfoActivity.KEY_INTENT_COSID);
    }

    private void initData() {
        onLoadingStart();

        // The menu item is registered under CLICK_RIGHT_ITEM1, the id that onClick switches on.
        addMenu(R.drawable.right_add,CLICK_RIGHT_ITEM1);

        adapter=new MyAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position, CustomViewHolder holder) {
                Bundle bundle=new Bundle();
                // The row data is a FoodMaterialInfo from datas, cast so that it can go into the
                // bundle.
                bundle.putSerializable(KEY_INTENT_FOODINFO, (Serializable) data);
                ActivityUtil.next(mContext,GovFoodMaterialDetailsActivity.class,bundle,-1);
            }
        });
        mListView.setAdapter(adapter);
        rcyTouch=RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count= adapter.getItemCount();
                Log.i(tag,"count -> "+count);
                // 每页20条，满页时加载下一页
                if(count>=20&&count%20==0){
                    // Marks the helper busy until the reply handlers clear the flag.
                    rcyTouch.setLoading(true);
                    // The page index is the number of rows already loaded divided by 20. With 40
                    // rows, page 2 is requested. A count such as 35 means the last page was short,
                    // so nothing more is requested.
                    findFoodList(count/20);
                }
            }
        });
    }

    private void initView() {
        // Column headers for the three texts that MyAdapter binds on each row.
        addLableViews("食材名称","类别", "购买日期");
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        // Refresh starts again from page 0, which replaces the list.
        findFoodList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findFoodList(0);
    }

    @Override
    public void queryTextChange(String text) {
        // Every query change restarts from page 0; findFoodList reads the query text from the
        // search view itself.
        findFoodList(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case CLICK_RIGHT_ITEM1:
                showRightMenu(new String[]{"生产商列表", "供货商列表"}, v, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the popup, if one is showing, before the next screen opens.
                        if(mTempPW!=null){
                            mTempPW.dismiss();
                        }
                        Bundle bundle=new Bundle();
                        bundle.putLong(GovCompanyInfoActivity.KEY_INTENT_COSID, cosId);
                        bundle.putInt(KEY_INTEN_TYPE,position==0?GovProducersManagerActivity.TYPE_MAKE_PRODUCERS:GovProducersManagerActivity.TYPE_SUPPORT_PRODUCERS);
                        ActivityUtil.next(mContext,GovProducersManagerActivity.class,bundle,-1);
                    }
                });
                break;
        }
    }
    //endregion

    //region 网络请求
    private void findFoodList(final int page) {
        // The request carries the company id, the page index and the current search text, so
        // refresh, retry and paging all keep the active search.
        CosListRequest request=new CosListRequest(cosId, page,
                mSearchView.getSearchView().getQuery().toString());
        foodService.findFoodList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<FoodMaterialInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<FoodMaterialInfo>> foodMaterialInfoRespRows) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        if(foodMaterialInfoRespRows.isSucceed()
                                &&foodMaterialInfoRespRows.data!=null
                                &&foodMaterialInfoRespRows.data.rows!=null
                                &&!foodMaterialInfoRespRows.data.rows.isEmpty()){
                            // Page 0 replaces the list, and later pages append to it.
                            if(page==0){
                                datas.clear();
                            }
                            if(foodMaterialInfoRespRows.data.rows!=null){
                                datas.addAll(foodMaterialInfoRespRows.data.rows);
                            }
                            adapter.swapData(datas);
                        }else if(page==0){
                            onLoadingEmpty();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A failure on a later page keeps the current rows and only stops the
                        // loading indicators.
                        if(page==0){
                            onLoadingError();
                        }
                        mRefreshLayout.setRefreshing(false,false);
                        rcyTouch.setLoading(false);
                        Log.i(TAG,"call: "+ throwable.getMessage());
                    }
                });
    }
    //endregion

    //region 内部类
    private static class FoodFactory {

        /**
         * Builds a FoodMaterialInfo with only its name and type set.
         */
        public static FoodMaterialInfo make(String name, String type) {
            FoodMaterialInfo f = new FoodMaterialInfo();
            f.foodType = type;
            f.name = name;
            return f;
        }
    }

    private class MyAdapter extends RecyclerAdapter<FoodMaterialInfo,LinearLayoutTvViewHolder>{
        /**
         * Formats purchase dates as year-month-day in the device's default time zone.
         */
        private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(final ViewGroup parent, int viewType,final LayoutInflater inflater) {
            // Each row holds three text cells: name, type and purchase date.
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text,parent,false),mContext,3,14);
        }

        /**
         * The purchase date is multiplied by 1000 to turn seconds into the milliseconds sdf
         * expects, so 1500000000 becomes 1500000000000.
         */
        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, FoodMaterialInfo data) {
            // 购买日期以秒为单位
            holder.bindData(position,data.getName(),data.foodType,sdf.format(data.getBuyDate()*1000L));
        }
    }
    //endregion
}
