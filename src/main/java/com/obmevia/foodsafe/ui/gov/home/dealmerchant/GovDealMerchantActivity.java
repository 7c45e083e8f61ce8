/*
 * Lists the processors tied to one company, whose id arrives in the launching intent, with paged
 * loading, search, pull-to-refresh and retry, and opens a detail screen when a row is tapped.
 * Every load goes through getDealMerchantList. Page 0 replaces the adapter contents and drives the
 * empty and error states. Later pages are requested when the list scrolls to its bottom and are
 * appended. The shared rcyTouch loading flag blocks repeated bottom loads until a response or
 * failure clears it.
 */
package com.obmevia.foodsafe.ui.gov.home.dealmerchant;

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
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class GovDealMerchantActivity extends BaseSearchActivity {
    public static final String KEY_INTNET_DEALMERCHANT_INFO = "key_intent_dealmerchant_info";
    private MyAdapter adapter;
    /**
     * Parent company id sent with every list request; it is read once in initParams.
     */
    private long cosId;
    /**
     * Loading-flag handle returned by initScrollListener; it is set true before a next-page
     * request and set false again in both response callbacks.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first because every request uses cosId, and initView must run before
        // initData because the response callbacks use adapter and rcyTouch.
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // Precondition: the launching intent must carry extras, otherwise getExtras() returns null
        // and this line throws.
        cosId = getIntent().getExtras().getLong(GovCompanyInfoActivity.KEY_INTENT_COSID);
    }

    private void initView() {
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
        // Tapping a row passes the whole serialized DealMerchantInfo to the detail screen, which
        // reads it back under KEY_INTNET_DEALMERCHANT_INFO and fetches the full record by its id.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<DealMerchantInfo, LinearLayoutTvViewHolder>() {
            @Override
            public void onItemClick(DealMerchantInfo item, int position, LinearLayoutTvViewHolder holder) {
                Bundle data = new Bundle();
                data.putSerializable(KEY_INTNET_DEALMERCHANT_INFO, item);
                ActivityUtil.next(mContext, GovDealMerchantDetailActivity.class, data, -1);
            }
        });
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);

                /* 确保count值一定为 20的倍数，说明还有下一页 */
                if (count >= 20 && count % 20 == 0) {
                    // Pages are counted from 0, so with 40 rows loaded count / 20 = 2 and page 2
                    // is requested; with 35 rows the last page was short and nothing is requested.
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

    private List<DealMerchantInfo> makeList() {
        List<DealMerchantInfo> dInfo = new ArrayList<>();
        dInfo.add(new DealMerchantInfo("成都润千家食品连锁", "成都市高新区天府四街118号"));
        dInfo.add(new DealMerchantInfo("倩倩食品", "双流县中和镇和美路37号"));
        dInfo.add(new DealMerchantInfo("双汇食品连锁企业", "世纪城路118号"));
        dInfo.add(new DealMerchantInfo("喔喔食品", "成都市华阳华阳大道113号"));
        return dInfo;
    }

    @Override
    public void queryTextChange(String text) {
        // Every change of search text restarts at page 0, so the filtered results replace the list
        // instead of being appended to it.
        getDealMerchantList(0);
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        getDealMerchantList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getDealMerchantList(0);
    }

    private void getDealMerchantList(final int page) {
        // The query is read from the search view at call time, so paging, refresh and retry all
        // keep the current filter.
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        getApiService(WasteProcessorsService.class).findProcessorsList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<DealMerchantInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<DealMerchantInfo>> resp) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        Log.i(tag, "" + resp.data);
                        // Only a successful, non-empty page changes the adapter; an empty or
                        // unsuccessful response on a later page leaves the rows as they are, while
                        // on page 0 it shows the empty state.
                        if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows.isEmpty()) {
                            if (page == 0) adapter.swapData(resp.data.rows);
                            else adapter.append(resp.data.rows);
                        } else if (page == 0) {
                            onLoadingEmpty();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Only a first-page failure switches to the error state; a failed later
                        // page keeps the rows already shown, and clearing the loading flag lets
                        // the next bottom scroll request it again.
                        if (page == 0) onLoadingError();
                        mRefreshLayout.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                        Log.e(tag, "" + throwable.getMessage());
                    }
                });
    }

    private class MyAdapter extends RecyclerAdapter<DealMerchantInfo, LinearLayoutTvViewHolder> {

        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int position, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false),
                    mContext, 2, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, DealMerchantInfo item) {
            // The shown address is the region text resolved from the province, city and district
            // ids, with the street address appended directly after it.
            holder.bindData(position, item.getName(), RegionsUtil.getAddressById(item.getProvinceId(),
                    item.getCityId(), item.getDistrictId()) + item.getAddress());
        }
    }
}
