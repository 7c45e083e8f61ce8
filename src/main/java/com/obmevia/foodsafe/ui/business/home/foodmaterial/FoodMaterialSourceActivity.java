/*
 * Lists food materials for the current user's cos id, with search, pull-to-refresh, paging at the
 * list bottom and a menu that opens the producer or supplier list. findFoodList is the single
 * loader, called from onCreate, refresh, retry, query changes and the bottom listener. Page 0
 * clears the shared datas list, later pages append to it, and the whole list is handed to the
 * adapter each time. Tapping a row passes that item to FoodMaterialDetailsActivity under
 * KEY_INTENT_FOODINFO.
 */
package com.obmevia.foodsafe.ui.business.home.foodmaterial;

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
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.FoodMaterialInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.FoodSoureService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.home.LinearLayoutTvViewHolder;
import com.obmevia.foodsafe.ui.business.home.producers.ProducersManagerActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FoodMaterialSourceActivity extends BaseSearchActivity {
    /** 添加 **/
    public static final int CLICK_RIGHT_ITEM1 = 0x000FF007;
    public static final String KEY_INTEN_TYPE = "key_intent_type";
    public static final String KEY_INTENT_FOODINFO = "key_intent_foodinfo";

    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private MyAdapter adapter;
    private static final String TAG = FoodMaterialSourceActivity.class.getSimpleName();
    FoodSoureService foodService;
    private List<FoodMaterialInfo> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foodService = FoodsafeApiManager.getInstance(mContext).getService(FoodSoureService.class);
        // initData must run before findFoodList(0), because the response callbacks call
        // rcyTouch.setLoading and rcyTouch is created there.
        initView();
        initData();
        findFoodList(0);
    }

    private void initData() {
        onLoadingStart();
        // CLICK_RIGHT_ITEM1 becomes the id of the added menu view, which onClick matches to open
        // the popup menu.
        addMenu(R.drawable.right_add, CLICK_RIGHT_ITEM1);
        adapter = new MyAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object itemData, int position, CustomViewHolder customViewHolder) {
                Bundle b = new Bundle();
                b.putSerializable(KEY_INTENT_FOODINFO, (Serializable) itemData);
                ActivityUtil.next(mContext, FoodMaterialDetailsActivity.class, b, -1);
            }
        });
        mListView.setAdapter(adapter);

        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                // Treats 20 as the page size: with 40 rows loaded it requests page 2, while 35
                // rows means the last page came back short, so nothing more is requested. An empty
                // list never triggers a load.
                if (count >= 20 && count % 20 == 0) { /** 开始上拉加载数据 **/
                    rcyTouch.setLoading(true);
                    findFoodList(count / 20);
                }
            }
        });
    }

    private void initView() {
        // Three column labels; the row holder is created with 3 to match them.
        addLableViews("食材名称", "类别", "购买日期");
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findFoodList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findFoodList(0);
    }

    @Override
    public void queryTextChange(String queryText) {
        findFoodList(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case CLICK_RIGHT_ITEM1: {
                showRightMenu(new String[]{"生产商列表", "供货商列表"}, v,
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mTempPW != null) mTempPW.dismiss();
                        Bundle bundle = new Bundle();
                        // Menu position 0 sends type 2 and position 1 sends type 4 to the
                        // producers screen under KEY_INTEN_TYPE.
                        bundle.putInt(KEY_INTEN_TYPE, position == 0 ? 2 : 4);
                        ActivityUtil.next(mContext, ProducersManagerActivity.class, bundle, -1);
                    }
                });
            }break;
        }
    }

    private void findFoodList(int page) {
        // Falls back to cos id 1 when no user is logged in.
        int cosId = 1;
        if(UserManager.getInstance().getUser() != null) {
            cosId = UserManager.getInstance().getUser().cosId;
        }

        // The current search text is sent with every page, so refresh and paging keep the active
        // filter.
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        foodService.findFoodList(RetrofitUtil.getQueryMap(request))
        .subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<FoodMaterialInfo>>>() {
            @Override
            public void onReady(Resp<Rows<FoodMaterialInfo>> rowsResp) {
                onLoadingFinish();
                // Every response clears the refresh indicator and the paging flag, so the bottom
                // listener can request again.
                mRefreshLayout.setRefreshing(false);
                rcyTouch.setLoading(false);
                if (!rowsResp.isSucceed()|| rowsResp.data == null || rowsResp.data.rows == null || rowsResp.data.rows.isEmpty()) {
                    // A failed or empty response shows the empty state only for the first page; on
                    // later pages the rows already shown stay as they are.
                    if(page == 0) {
                        onLoadingEmpty();
                    }
                }else {
                    if (page == 0) {
                        // Page 0 replaces the list, so a new search or refresh does not mix old
                        // rows with new ones.
                        datas.clear();
                    }
                    if (rowsResp.data.rows != null) {
                        datas.addAll(rowsResp.data.rows);
                    }
                    // The full accumulated list is passed each time, not just the newly loaded
                    // page.
                    adapter.swapData(datas);
                }
            }
        }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // Only a first-page error shows the error state; a failed load-more keeps the
                // current rows visible.
                if (page == 0) {
                    onLoadingError();
                }
                mRefreshLayout.setRefreshing(false, false);
                rcyTouch.setLoading(false);
                Log.i(TAG, "call: " + throwable.getMessage());
            }
        });
    }

    private static class FoodFactory {
        public static FoodMaterialInfo make(String foodName, String foodType) {
            FoodMaterialInfo foodMaterialInfo = new FoodMaterialInfo();
            foodMaterialInfo.foodType = foodType;
            foodMaterialInfo.name = foodName;
            return foodMaterialInfo;
        }
    }

    private class MyAdapter extends RecyclerAdapter<FoodMaterialInfo, LinearLayoutTvViewHolder> {
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false), mContext, 3, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, FoodMaterialInfo item) {
            // getBuyDate is used as seconds: multiplying by 1000L gives the milliseconds
            // SimpleDateFormat expects, and the long literal makes the product long so large
            // values do not overflow int.
            holder.bindData(position, item.getName(), item.foodType, sdf.format(item.getBuyDate() * 1000L));
        }
    }
}
