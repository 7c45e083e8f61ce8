/*
 * Lists the waste-disposal records of one company, identified by the cosId passed in the intent,
 * with search, pull-to-refresh and page-by-page loading when the list is scrolled to its bottom.
 * Every load goes through findList, which sends the company id, page number and current search
 * text to WasteService. Page 0 replaces the shown rows and later pages append to them. Tapping a
 * row opens GovWasteDetailActivity with that WasteInfo, and the menu button opens the
 * disposal-merchant list for the same company.
 */
package com.obmevia.foodsafe.ui.gov.home.waste;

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
import com.obmevia.foodsafe.http.model.WasteInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.WasteService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.home.LinearLayoutTvViewHolder;
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.ui.gov.home.dealmerchant.GovDealMerchantActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GovWasteManagerActivity extends BaseSearchActivity {
    /**
     * Extra key under which the tapped WasteInfo is passed to GovWasteDetailActivity, which reads
     * it back with this same constant.
     */
    public static final String KEY_INTENT_WASTEINFO = "key_intent_wasteinfo";

    private MyAdapter adapter;
    /**
     * Accumulates every page loaded since the last page-0 request and is handed to the adapter
     * after each successful load.
     */
    private List<WasteInfo> datas = new ArrayList<>();
    private long cosId;
    /**
     * Set in initViews and used in both findList callbacks to clear the loading flag, so initViews
     * must run before the first findList.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        initData();
    }

    private void initParams() {
        cosId = getIntent().getExtras().getLong(GovCompanyInfoActivity.KEY_INTENT_COSID);
    }

    private void initData() {
        onLoadingStart();
        findList(0);
    }

    private void initViews() {
        addLableViews("废弃物类别", "处理商名称", "处理日期");
        // id of the right menu button, handled in onClick
        addMenu(R.drawable.right_add, 1044487);
        adapter = new MyAdapter(getLayoutInflater());
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, CustomViewHolder holder) {
                Bundle data = new Bundle();
                data.putSerializable(KEY_INTENT_WASTEINFO, (Serializable) item);
                ActivityUtil.next(mContext, GovWasteDetailActivity.class, data, -1);
            }
        });
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                // Pages hold 20 rows, so a count that is a positive multiple of 20 means the last
                // page was full and the next page index is count / 20. With 40 rows it requests
                // page 2, while 35 rows means the end was reached and nothing more is loaded.
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                if (count >= 20 && count % 20 == 0) {
                    // Marks the scroll helper as loading before the request; both findList
                    // callbacks reset it.
                    rcyTouch.setLoading(true);
                    findList(count / 20);//定位到当前的页数
                }
            }
        });
    }

    @Override
    public void queryTextChange(String query) {
        findList(0);
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findList(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 1044487:
                // The menu has a single entry; choosing it closes the popup if one is open and
                // passes cosId on to GovDealMerchantActivity.
                showRightMenu(new String[]{"处理商列表"}, v, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mTempPW != null)
                            mTempPW.dismiss();

                        Bundle data = new Bundle();
                        data.putLong(GovCompanyInfoActivity.KEY_INTENT_COSID, cosId);
                        ActivityUtil.next(mContext, GovDealMerchantActivity.class, data, -1);
                    }
                });
                break;
        }
    }

    private void findList(final int page) {
        // The query is read from the search view at call time, so refreshes and later pages keep
        // the current filter.
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        getApiService(WasteService.class).findFoodList(
                RetrofitUtil.getQueryMap(request)
        ).subscribe(new ReadyAction1<Resp<Rows<WasteInfo>>>() {
            @Override
            public void onReady(Resp<Rows<WasteInfo>> resp) {
                onLoadingFinish();
                mRefreshLayout.setRefreshing(false);
                rcyTouch.setLoading(false);//完成一次的加载
                // An empty rows list is handled like a failed response: on page 0 it shows the
                // empty state, and on a later page it simply stops, keeping the rows already
                // shown.
                if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows.isEmpty()) {
                    // Only page 0 clears the list, so refresh and search replace the rows while
                    // scrolling appends to them.
                    if (page == 0)
                        datas.clear();
                    if (resp.data.rows != null)
                        datas.addAll(resp.data.rows);
                    adapter.swapData(datas);
                } else {//数据为空
                    if (page == 0)
                        onLoadingEmpty();
                }
            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // A failed later page keeps the shown rows and only clears the loading flag, so
                // reaching the bottom again retries it. Only a failed page 0 shows the error view.
                mRefreshLayout.setRefreshing(false, false);
                rcyTouch.setLoading(false);//完成一次的加载
                if (page == 0)
                    onLoadingError();
            }
        });
    }

    /**
     * Builds four fixed sample records through WasteFactory, all sharing the same name argument.
     */
    private List<WasteInfo> makeList() {
        List<WasteInfo> datas = new ArrayList<>();
        datas.add(WasteFactory.make("生猪养殖场", "泔水"));
        datas.add(WasteFactory.make("生猪养殖场", "废油"));
        datas.add(WasteFactory.make("生猪养殖场", "餐厨垃圾"));
        datas.add(WasteFactory.make("生猪养殖场", "餐厨垃圾"));
        return datas;
    }

    private class MyAdapter extends RecyclerAdapter<WasteInfo, LinearLayoutTvViewHolder> {
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        public MyAdapter(LayoutInflater mLayoutInflater) {
            super(mLayoutInflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            // Each row inflates item_multi_text, and bindData fills it with three values in the
            // order of the three labels added in initViews.
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false), mContext, 3, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, WasteInfo data) {
            // getDealDate is treated as seconds and multiplied by the long 1000L to get
            // milliseconds, so 86400 becomes 86400000. The result is formatted as yyyy-MM-dd in
            // the device's default time zone.
            holder.bindData(position, data.getWasteName(), data.getWasteDisposal(), sdf.format(data.getDealDate() * 1000L));
        }
    }

    private static class WasteFactory {
        public static WasteInfo make(String name, String tag) {
            // The fixed 1000L and both strings go straight into WasteInfo's constructor, with tag
            // placed before name.
            return new WasteInfo(1000L, tag, name);
        }
    }

}
