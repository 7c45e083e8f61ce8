/*
 * Lists the producers or suppliers of the current user's unit, with search, pull-to-refresh and
 * paging, and opens ProducersDetails for a tapped entry. The type from the intent picks the column
 * labels and the title, and it decides whether findProducerList or findSupplierList is called.
 * Every load goes through findList(page). Page 0 comes from start, search, refresh and retry, and
 * it replaces the shared datas list. The scroll-bottom listener asks for later pages, which are
 * appended. The rcyTouch loading flag and the refresh indicator are cleared after each reply or
 * failure.
 */
package com.obmevia.foodsafe.ui.business.home.producers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.ProducerInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.ProducerService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.home.LinearLayoutTvViewHolder;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 生产商 / 供货商管理
 */
public class ProducersManagerActivity extends BaseSearchActivity {
    /**
     * These type values are shared with ProducersDetails through the key_intent_type extra.
     */
    public static final int TYPE_MAKE_PRODUCERS = 2;
    public static final int TYPE_SUPPORT_PRODUCERS = 4;
    /**
     * The extra key under which the tapped ProducerInfo is passed to ProducersDetails.
     */
    public static final String KEY_INTNET_PRODUCERS_INFO = "key_intent_producers_info";
    private MyAdapter adapter;
    ProducerService producerService;
    /**
     * Collects rows across pages. adapter.swapData receives this same list after each successful
     * page.
     */
    private List<ProducerInfo> datas = new ArrayList<>();
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private int type;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        producerService = getApiService(ProducerService.class);
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // Read without a default, so a missing extra gives 0, which matches neither type constant.
        this.type = getIntent().getExtras().getInt("key_intent_type");
    }

    private void initView() {
        if (type == TYPE_MAKE_PRODUCERS) addLableViews("生产商名称", "单位地址");
        else if (type == TYPE_SUPPORT_PRODUCERS) addLableViews("供货商名称", "单位地址");
    }

    @Override protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(type == TYPE_SUPPORT_PRODUCERS ? "供货商列表" : title, color);
    }


    private void initData() {
        adapter = new MyAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override public void onItemClick(Object t, int position, CustomViewHolder holder) {
                Bundle data = new Bundle();
                // The tapped ProducerInfo and the current type go under the keys that
                // ProducersDetails reads in its initParams.
                data.putSerializable(KEY_INTNET_PRODUCERS_INFO, (Serializable) t);
                data.putInt("key_intent_type", type);
                ActivityUtil.next(mContext, ProducersDetails.class, data, -1);
            }
        });
        mListView.setAdapter(adapter);
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView,
                new RecyclerViewBottomUtil.BottomListener() {
                    @Override public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                        int count = adapter.getItemCount();
                        Log.i(tag, "count -> " + count);
                        // Pages hold 20 rows, so a count that is a positive multiple of 20 means
                        // the last page was full and page count/20 comes next. For example, 20
                        // rows request page 1 and 40 rows request page 2. A count such as 37 means
                        // the last page was short, and no more pages are requested.
                        if (count >= 20 && count % 20 == 0) {
                            // Marked as loading before the request, and both reply handlers clear
                            // it.
                            rcyTouch.setLoading(true);
                            findList(count / 20);
                        }
                    }
                });

        onLoadingStart();
        findList(0);
    }

    /**
     * Each text change restarts at page 0. findList reads the query from the search view itself.
     */
    @Override public void queryTextChange(String newText) {
        findList(0);
    }

    @Override public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findList(0);
    }

    @Override protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findList(0);
    }

    private void findList(final int page) {
        // Falls back to unit id 1 when no user is logged in.
        int id = 1;
        if (UserManager.getInstance().getUser() != null) id = UserManager.getInstance()
                .getUser().cosId;
        CosListRequest params = new CosListRequest(id, page,
                mSearchView.getSearchView().getQuery().toString());
        findList(params, new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<ProducerInfo>>>() {
            @Override public void onReady(Resp<Rows<ProducerInfo>> resp) {
                onLoadingFinish();
                mRefreshLayout.setRefreshing(false);
                rcyTouch.setLoading(false);
                if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows
                        .isEmpty()) {
                    // Page 0 replaces the earlier rows, so refresh and search do not add to old
                    // results. Later pages are appended.
                    if (page == 0) datas.clear();
                    if (resp == null || resp.data.rows != null) {
                        datas.addAll(resp.data.rows);
                        adapter.swapData(datas);
                    }
                } else {
                    // An empty or unsuccessful later page leaves the current list as it is. Only
                    // page 0 shows the empty view.
                    if (page == 0) onLoadingEmpty();
                }
            }
        }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
            @Override public void onReady(Throwable throwable) {
                // A failure beyond page 0 keeps the rows already shown and only stops the loading
                // indicators.
                if (page == 0) {
                    onLoadingError();
                }
                mRefreshLayout.setRefreshing(false, false);
                rcyTouch.setLoading(false);
                Log.e(tag, throwable.toString());
            }
        });
    }

    /**
     * Sends the request map through RetrofitUtil.getQueryMap to the endpoint for the current type.
     * A type matching neither constant sends nothing.
     */
    private void findList(Map<String, Object> params, Action1 onSuc, Action1 onFail) {
        if (type == TYPE_MAKE_PRODUCERS) producerService.findProducerList(RetrofitUtil.getQueryMap
                (params)).subscribe(onSuc, onFail);
        else if (type == TYPE_SUPPORT_PRODUCERS) producerService.findSupplierList(RetrofitUtil
                .getQueryMap(params)).subscribe(onSuc, onFail);
    }

    private List<ProducerInfo> makeList() {
        List<ProducerInfo> data = new ArrayList<ProducerInfo>();
        data.add(makeItem("示例甲商行", "示例市新区示例一街1号"));
        data.add(makeItem("示例乙商店", "示例县示例镇示例二路2号"));
        data.add(makeItem("示例丙商贸公司", "示例三路3号"));
        data.add(makeItem("示例丁商店", "示例市示例大道4号"));
        return data;
    }

    /**
     * Builds a ProducerInfo with only the name and the address set.
     */
    private ProducerInfo makeItem(String manageName, String unitAddress) {
        ProducerInfo info = new ProducerInfo();
        info.setName(manageName);
        info.setAddress(unitAddress);
        return info;
    }

    private class MyAdapter extends RecyclerAdapter<ProducerInfo, LinearLayoutTvViewHolder> {
        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent,
                    false),
                    mContext, 2, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position,
                ProducerInfo item) {
            // The second text is the region names resolved from the province, city and district
            // ids, followed directly by the street address.
            holder.bindData(position, item.getName(),
                    RegionsUtil.getAddressById(item.getProvinceId(), item.getCityId(),
                            item.getDistrictId()) +
                            item.getAddress());
        }
    }

}
