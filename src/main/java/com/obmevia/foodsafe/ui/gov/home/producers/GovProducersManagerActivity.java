/*
 * Lists the producers or suppliers linked to one company, with search, pull-to-refresh and paging
 * in pages of 20. The type and company id come from the intent extras and choose the labels, the
 * title and which list endpoint is called. Every load goes through findList(int): page 0 replaces
 * the shared datas list and later pages append to it. The bottom-scroll listener works out the
 * next page from the adapter's row count, and the recycler's loading flag is cleared in both
 * callbacks. Tapping a row opens the detail screen with that row and the same type.
 */
package com.obmevia.foodsafe.ui.gov.home.producers;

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
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GovProducersManagerActivity extends BaseSearchActivity {
    /**
     * Holds the rows from every loaded page; it is cleared only when a page-0 request comes back
     * with rows.
     */
    private List<ProducerInfo> datas = new ArrayList<>();
    private MyAdapter adapter;

    ProducerService producerService;
    /**
     * Key shared with the detail screen, which reads the tapped item under it.
     */
    public static final String KEY_INTNET_PRODUCERS_INFO = "key_intent_producers_info";
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private int type;
    /**
     * These two codes must match the type that callers send and that the detail screen checks.
     */
    public static final int TYPE_MAKE_PRODUCERS = 2;
    public static final int TYPE_SUPPORT_PRODUCERS = 4;
    /**
     * Company id sent with every list request.
     */
    private long cosId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData, which sends the first request through it.
        producerService = getApiService(ProducerService.class);

        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // getInt returns 0 when the extra is missing, which matches neither type, so no labels are
        // added and no request is ever sent.
        type = getIntent().getExtras().getInt("key_intent_type");
        cosId = getIntent().getExtras().getLong(GovCompanyInfoActivity.KEY_INTENT_COSID);
    }

    private void initView() {
        if (type == TYPE_MAKE_PRODUCERS) {
            addLableViews("生产商名称", "单位地址");

        } else if (type == TYPE_SUPPORT_PRODUCERS) {
            addLableViews("供货商名称", "单位地址");
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(type == TYPE_SUPPORT_PRODUCERS ? "供货商列表" : title, color);
    }

    private void initData() {
        adapter = new MyAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, CustomViewHolder holder) {
                Bundle bundle = new Bundle();
                // Rows are ProducerInfo objects, and they are passed through the Bundle as
                // Serializable.
                bundle.putSerializable(KEY_INTNET_PRODUCERS_INFO, (Serializable) item);
                // The type is forwarded so the detail screen calls the matching endpoint.
                bundle.putInt("key_intent_type", type);
                ActivityUtil.next(mContext, GovProducersDetailsActivity.class, bundle, -1);
            }
        });


        mListView.setAdapter(adapter);

        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {

                final int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                // A count that is an exact multiple of 20 means the last page was full, so the
                // next page index is count/20. For example, 40 rows ask for page 2, while 35 rows
                // ask for nothing. If the last page held exactly 20 rows, the extra request comes
                // back empty and, since its page is not 0, the list is left as it is.
                if (count >= 20 && ((count % 20) == 0)) {
                    // Marks a load in progress; both callbacks clear it again.
                    rcyTouch.setLoading(true);
                    findList(count / 20);
                }
            }

        });
        onLoadingStart();
        findList(0);
    }

    @Override
    public void queryTextChange(String query) {
        // A new query restarts at page 0, so the results replace the current list.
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

    private void findList(int page) {
        // The query is read from the search view on every call, so later pages use whatever text
        // is there now.
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        findList(request, new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<ProducerInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<ProducerInfo>> resp) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        // A failed or empty reply shows the empty view only for page 0; a later
                        // page that returns nothing leaves the loaded rows on screen.
                        if (!resp.isSucceed() || resp.data == null || resp.data.rows == null || resp.data.rows.isEmpty()) {
                            //调用接口结束,然后判断数据
                            if (page == 0) {
                                onLoadingEmpty();
                            }
                            return;
                        }
                        // Clearing happens only after rows have arrived, so a refresh that fails
                        // does not empty datas.
                        if (page == 0) {
                            datas.clear();
                        }
                        if (resp == null || resp.data.rows != null) {
                            datas.addAll(resp.data.rows);
                            // The adapter is handed the same accumulated list each time.
                            adapter.swapData(datas);
                        }
                    }
                },
                new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Only a failed first page replaces the screen with the error view; a
                        // failed later page only stops the spinners.
                        if (page == 0) {
                            onLoadingError();
                        }
                        mRefreshLayout.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                        Log.e(tag, "" + throwable.getMessage());
                    }
                });
    }

    /**
     * The request object is sent as the query map, and the type picks the producer or the supplier
     * list endpoint; any other type subscribes to nothing.
     */
    private void findList(Map<String, Object> params, Action1 onSuc, Action1 onFail) {
        if (type == TYPE_MAKE_PRODUCERS) {
            producerService.findProducerList(RetrofitUtil.getQueryMap(params)).subscribe(onSuc, onFail);
        } else if (type == TYPE_SUPPORT_PRODUCERS) {
            producerService.findSupplierList(RetrofitUtil.getQueryMap(params)).subscribe(onSuc, onFail);
        }
    }

    private List<ProducerInfo> makeList() {
        List<ProducerInfo> data = new ArrayList<>();
        data.add(makeItem("成都润千家食品连锁", "成都市高新区天府四街118号"));
        data.add(makeItem("倩倩食品", "双流县中和镇和美路37号"));
        data.add(makeItem("双汇食品连锁企业", "世纪城路118号"));
        data.add(makeItem("喔喔食品", "成都市华阳华阳大道113号"));
        return data;
    }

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

        @Override
        protected LinearLayoutTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LinearLayoutTvViewHolder(inflater.inflate(R.layout.item_multi_text, parent, false), mContext, 2, 14);
        }

        @Override
        protected void onBindViewHolder(LinearLayoutTvViewHolder holder, int position, ProducerInfo item) {
            // The second column joins the region name, looked up from the province, city and
            // district ids, with the street address, with no separator between them.
            holder.bindData(position, item.getName(), RegionsUtil.getAddressById(item.getProvinceId(), item.getCityId(), item.getDistrictId()) + item.getAddress());
        }
    }


}
