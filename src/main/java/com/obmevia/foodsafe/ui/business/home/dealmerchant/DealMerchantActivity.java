/*
 * Shows a searchable list of waste processors for the current user's cos id, loaded a page at a
 * time with pull-to-refresh, and opens a detail screen for a tapped row. Every reload path (start,
 * search text change, refresh, retry) asks for page 0, which replaces the adapter's rows. Reaching
 * the list bottom asks for the next page, which is appended. getDealMerchantList is the single
 * request point, and its callbacks clear the loading, refreshing and load-more flags that the
 * calling paths may have set.
 */
package com.obmevia.foodsafe.ui.business.home.dealmerchant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.http.model.DealMerchantInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.WasteProcessorsService;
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

public class DealMerchantActivity extends BaseSearchActivity {
    /**
     * Extra key under which the tapped DealMerchantInfo goes into the Bundle;
     * DealMerchantDetailActivity reads it back with the same constant.
     */
    public static final String KEY_INTNET_DEALMERCHANT_INFO = "key_intent_dealmerchant_info";
    private MyAdapter adapter;

    /**
     * Load-more state returned by RecyclerViewBottomUtil.initScrollListener; it is set to loading
     * before a next-page request and reset in both request callbacks.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the first request's callbacks use adapter and
        // rcyTouch, which initView creates.
        initParams();
        initView();
        initData();
    }

    private void initParams() {

    }

    private void initView() {
        // Column headers for the two values each row shows: the name and the region-prefixed
        // address.
        addLableViews("处理商名称", "单位地址");
        adapter = new MyAdapter(getLayoutInflater());
        mListView.setAdapter(adapter);
        mListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // The tapped item is cast to Serializable for the Bundle, so DealMerchantInfo must be
        // serializable or the cast throws.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, CustomViewHolder holder) {
                Bundle data = new Bundle();
                data.putSerializable(KEY_INTNET_DEALMERCHANT_INFO, (Serializable) item);
                ActivityUtil.next(mContext, DealMerchantDetailActivity.class, data, -1);
            }
        });
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                // Pages are treated as 20 rows, and a next page is asked for only when the list
                // holds a whole, non-zero number of pages. For example, 40 rows gives page 40 / 20
                // = 2, since pages start at 0. A short last page, such as 47 rows, stops further
                // loads.
                if (count >= 20 && count % 20 == 0) {
                    //加载更多
                    rcyTouch.setLoading(true);
                    getDealMerchantList(count / 20);
                }
            }
        });
    }

    private void initData() {
        onLoadingStart();
        getDealMerchantList(0);
    }

    private List<DealMerchantInfo> datas = new ArrayList<>();

    private List<DealMerchantInfo> makeList() {
        List<DealMerchantInfo> dInfo = new ArrayList<>();
        dInfo.add(new DealMerchantInfo("甲号商行", "某市某区某路1号"));
        dInfo.add(new DealMerchantInfo("乙号商行", "某县某镇某路2号"));
        dInfo.add(new DealMerchantInfo("丙号商行", "某路3号"));
        dInfo.add(new DealMerchantInfo("丁号商行", "某市某区某大道4号"));
        return dInfo;
    }

    /**
     * Any change of the search text restarts from page 0; getDealMerchantList reads the query
     * itself from the search view.
     */
    @Override
    public void queryTextChange(String newText) {
        getDealMerchantList(0);
    }

    /**
     * Pull-to-refresh reloads from page 0, so the response replaces the current rows.
     */
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        getDealMerchantList(0);

    }

    /**
     * After the error state, shows loading again and re-requests the first page.
     */
    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getDealMerchantList(0);

    }

    /**
     * page is 0 for a full reload or the next page index for load-more. In the callbacks it
     * decides whether rows replace or extend the list and whether the empty or error state is
     * shown.
     */
    private void getDealMerchantList(final int page) {
        // Falls back to cos id 1 when UserManager has no user.
        int cosId = 1;
        if (UserManager.getInstance().getUser() != null) {
            cosId = UserManager.getInstance().getUser().cosId;
        }
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        WasteProcessorsService service = getApiService(WasteProcessorsService.class);
        service.findProcessorsList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<DealMerchantInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<DealMerchantInfo>> resp) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        // Reset on every response so the bottom listener can trigger the next page
                        // again.
                        rcyTouch.setLoading(false);
                        // A page counts only when the call succeeded and returned at least one
                        // row.
                        if (resp.isSucceed() && resp.data != null &&
                                resp.data.rows != null && !resp.data.rows.isEmpty()) {
                            if (page == 0) {
                                adapter.swapData(resp.data.rows);
                            } else {
                                adapter.append(resp.data.rows);
                            }
                        } else {
                            // An empty later page changes nothing, so the rows already shown stay;
                            // only an empty first page shows the empty state.
                            if (page == 0) {
                                onLoadingEmpty();
                            }
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A failed load-more request keeps the current list; only a failed first
                        // page shows the error state.
                        if (page == 0) {
                            onLoadingError();
                        }
                        mRefreshLayout.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                    }
                });
    }

    /**
     * Binds each DealMerchantInfo to a multi-text row holder inflated from item_multi_text.
     */
    private class MyAdapter extends RecyclerAdapter<DealMerchantInfo, LinearLayoutTvViewHolder> {

        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false),
                    mContext, 2, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, DealMerchantInfo item) {
            // The second text joins the region name looked up from the province, city and district
            // ids with the street address, with no separator.
            holder.bindData(position,
                    item.getName(),
                    RegionsUtil.getAddressById(item.getProvinceId(), item.getCityId(), item.getDistrictId()) + item.getAddress());
        }
    }
}
