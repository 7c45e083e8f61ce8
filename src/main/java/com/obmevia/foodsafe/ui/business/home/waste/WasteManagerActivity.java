/*
 * Lists kitchen-waste disposal records for the user's cosId, with search, pull-to-refresh and
 * page-by-page loading at the bottom of the list. findList is the single entry point. The first
 * load, a search change, a refresh and a retry each request page 0, which replaces the shared
 * datas list. onBottom requests later pages, which append to it. Tapping a row passes the record
 * to WasteDetailActivity, and the toolbar menu opens the disposal-company list.
 */
package com.obmevia.foodsafe.ui.business.home.waste;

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
import com.obmevia.foodsafe.ui.business.home.dealmerchant.DealMerchantActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**餐厨废弃物
 */
public class WasteManagerActivity extends BaseSearchActivity {
    /**
     * Bundle key that WasteDetailActivity reads its record from.
     */
    public static final String KEY_INTENT_WASTEINFO = "key_intent_wasteinfo";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    /**
     * Bottom-scroll helper created in initViews. Its loading flag is set before a next-page
     * request and cleared when any findList response or error arrives.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private void initData() {
        // onCreate runs initViews first, so rcyTouch exists before this request's callbacks clear
        // its loading flag.
        onLoadingStart();
        findList(0);
    }

    private MyAdapter adapter;
    private void initViews() {
        addLableViews("废弃物类别", "处理商名称", "处理日期");
        // 1044487 is the view id given to the menu icon, and onClick matches the same number.
        addMenu(R.drawable.right_add, 1044487);
        adapter = new MyAdapter(getLayoutInflater());
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, CustomViewHolder holder) {
                Bundle data = new Bundle();
                // The clicked item is a WasteInfo from datas, passed whole as a Serializable.
                data.putSerializable(KEY_INTENT_WASTEINFO, (Serializable) o);
                ActivityUtil.next(mContext, WasteDetailActivity.class, data, -1);
            }
        });
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                // load the next page only when the current list fills whole pages of 20
                if (count < 20 || count % 20 != 0) {
                    return;
                }
                rcyTouch.setLoading(true);
                // Pages are numbered from 0, so 20 loaded items request page 1 and 40 request page
                // 2. A count of 45 never reaches this line because of the check above.
                findList(count / 20);
            }
        });
    }

    @Override
    public void queryTextChange(String newText) {
        // Every change of search text restarts from page 0, so the results replace the list
        // instead of appending to it.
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
            // The popup has a single entry, so any tap dismisses the popup and opens the
            // disposal-company list.
            case 1044487:
                showRightMenu(new String[]{"处理商列表"}, v, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mTempPW != null) {
                            mTempPW.dismiss();
                        }
                        ActivityUtil.next(mContext, DealMerchantActivity.class);
                    }
                });
                break;
        }
    }



    /**
     * cosId falls back to 1 when no user is logged in. The current search text goes into the
     * request along with the page number.
     */
    private void findList(int page) {
        int cosId = 1;
        if (UserManager.getInstance().getUser() != null) {
            cosId = UserManager.getInstance().getUser().cosId;
        }
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        getApiService(WasteService.class).findFoodList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<WasteInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<WasteInfo>> resp) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        // Clearing the loading flag here lets the next bottom scroll trigger
                        // another page.
                        rcyTouch.setLoading(false);
                        // Only a successful, non-empty page changes the list: page 0 replaces
                        // datas and later pages append to it. An empty later page leaves the list
                        // as it is, while an empty page 0 shows the empty state.
                        if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows.isEmpty()) {
                            if (page == 0) {
                                datas.clear();
                            }
                            if (resp.data.rows != null) {
                                datas.addAll(resp.data.rows);
                            }
                            adapter.swapData(datas);
                        } else {
                            if (page == 0) {
                                onLoadingEmpty();
                            }
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // An error on a later page keeps the rows already shown, and only a failed
                        // first page switches to the error view.
                        if (page == 0) {
                            onLoadingError();
                        }
                        mRefreshLayout.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                    }
                });

    }

    private class MyAdapter extends RecyclerAdapter<WasteInfo, LinearLayoutTvViewHolder> {
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false), mContext, 3, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, WasteInfo info) {
            // The columns follow the labels added in initViews: category, disposal company and
            // date. dealDate is treated as seconds and multiplied by 1000 to get milliseconds, so
            // a value of 1000 is formatted from 1,000,000 ms.
            holder.bindData(
                    position,
                    info.getWasteName(),
                    info.getWasteDisposal(),
                    sdf.format(info.getDealDate() * 1000L));
        }
    }

    /**
     * Rows loaded so far across pages. findList changes this list and hands it to the adapter.
     */
    private List<WasteInfo> datas = new ArrayList<>();

    private List<WasteInfo> makeList() {
        List<WasteInfo> datas = new ArrayList<>();
        datas.add(WasteFactory.make("生猪养殖场", "泔水"));
        datas.add(WasteFactory.make("生猪养殖场", "废油"));
        datas.add(WasteFactory.make("生猪养殖场", "餐厨垃圾"));
        datas.add(WasteFactory.make("生猪养殖场", "餐厨垃圾"));
        return datas;
    }



    private static class WasteFactory {
        public static WasteInfo make(String wasteDisposal, String wasteName) {
            return new WasteInfo(1000L, wasteName, wasteDisposal);
        }
    }
}
