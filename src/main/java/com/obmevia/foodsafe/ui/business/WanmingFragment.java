/*
 * Shows a paged list of warning items for the stored user's company. It uses pull-to-refresh and
 * loads more when the list reaches the bottom, and a tap on an item opens its detail screen.
 * onCreate sets up the list in initView, then initData reads the user and service, attaches the
 * bottom listener and requests page 0. findWanmingeList is the only loader: page 0 replaces the
 * adapter data and later pages append to it. Refresh, retry and search-text changes all reload
 * page 0.
 */
package com.obmevia.foodsafe.ui.business;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchFragment;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.WarnmingList;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.WarnmingService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.warnming.WarnmingDetailAcctivity;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WanmingFragment extends BaseSearchFragment {

    private static FoodsafeBaseFragment INSTANCE;
    private Handler mHandler = new Handler();
    UserDatabaseInfo userDatabaseInfo;
    WarnmingService warnmingService;
    /**
     * Request code passed when opening a warning's detail screen.
     */
    private static final int KEY_REQ_WARNMING=0X2;

    @InjectView(R.id.swip)
    SwipeRefreshLayout mSwip;

    private WanmingAdapter mAdapter;
    private ArrayList<WarnmingList> mList;
    private int i = 0;
    public static FoodsafeBaseFragment getInstance() {
        return new WanmingFragment();
    }

    @Override
    protected void onCreate() {
        // The base setup runs first, because initView uses the inherited mSearchView, mListView
        // and mCurrentView as well as the injected mSwip.
        super.onCreate();
        initView();
        // initData comes after initView because the bottom listener and the first reply both use
        // mAdapter, which initView creates.
        initData();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        findWanmingeList(0);
    }
    /**
     * Handle returned by the bottom listener. Its loading flag is set true before a next-page
     * request and cleared by every reply and every error.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private void initView() {
        // The search box is hidden, so the search-text hook is only reached if something else
        // calls it.
        mSearchView.setVisibility(View.GONE);
        mSwip.initRefresh(getActivity(),mCurrentView);
        mSwip.setOnRefreshListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider is 1dp, converted to pixels for this screen.
        mListView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL,
                ScreenUtil.getPxByDp(1, getActivity()), R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new WanmingAdapter(LayoutInflater.from(getActivity()));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<WarnmingList, WanmingViewHolder>() {
            @Override
            public void onItemClick(WarnmingList warnmingInfo, int position, WanmingViewHolder holder) {
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped item's id under "warnming_info" and
                // request code 2.
                bundle.putInt("warnming_info",warnmingInfo.id);
                ActivityUtil.next(WanmingFragment.this.getActivity(), WarnmingDetailAcctivity.class, bundle, KEY_REQ_WARNMING);
            }
        } );
    }

    private void initData() {
        mList = new ArrayList<>();
        userDatabaseInfo = UserManager.getInstance().getUser();

        warnmingService = FoodsafeApiManager.getInstance(getActivity()).getService(WarnmingService.class);
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = mAdapter.getItemCount();
                // Paging assumes 20 rows per page. More rows are requested only when the count is
                // a positive multiple of 20; for example, 40 rows request page 2. A count of 35
                // means the last page came back short, so nothing is requested; a count of 0
                // requests nothing either.
                if (count >= 20 && count % 20 == 0) {
                    WanmingFragment.this.rcyTouch.setLoading(true);
                    findWanmingeList(count / 20);
                }
            }
        });
        // The loading state shows before the first request; the reply or error ends it.
        onLoadingStart();
        findWanmingeList(0);

    }



    private void findWanmingeList(final int page) {
        // Without a stored user no request is sent, so none of the callbacks that end the loading,
        // refresh or paging state run.
        if(userDatabaseInfo!=null) {
            CosListRequest cos = new CosListRequest(userDatabaseInfo.cosId,page,"");
            warnmingService.findWarmmingList(RetrofitUtil.getQueryMap(cos))
                    .subscribe(new ReadyAction1<Resp<Rows<WarnmingList>>>() {
                @Override
                public void onReady(Resp<Rows<WarnmingList>> rowsResp) {
                    // Every reply ends the loading view, the refresh spinner and the paging flag
                    // before the data is checked.
                    onLoadingFinish();
                    mRefreshLayout.setRefreshing(false);
                    rcyTouch.setLoading(false);
                    // A reply counts as data only if it succeeded and carries a non-empty row
                    // list. On page 0 the data replaces the list; on later pages it is appended.
                    if (rowsResp.isSucceed() && rowsResp.data != null && rowsResp.data.rows != null
                            && !rowsResp.data.rows.isEmpty()) {
                        if(page==0) {
                            mAdapter.swapData(rowsResp.data.rows);
                        }else {
                            mAdapter.append(rowsResp.data.rows);
                        }
                    }else {
                        // An empty or failed reply shows the empty state only for page 0. A later
                        // page leaves the list as it is, which ends paging.
                        if(page==0) {
                            onLoadingEmpty();
                        }
                    }

                }
            }, new ReadyAction1<Throwable>() {
                @Override
                public void onReady(Throwable throwable) {
                    // Only a page 0 failure shows the error view; a failed later page keeps the
                    // rows already shown.
                    if (page == 0) {
                        onLoadingError();
                    }
                    mRefreshLayout.setRefreshing(false,false);
                    rcyTouch.setLoading(false);
                    Log.e("error", throwable.toString());
                }
            });
        }
    }
    /**
     * The search word is ignored; any change simply reloads page 0.
     */
    @Override
    public void queryTextChange(String word) {

        findWanmingeList(0);
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry shows the loading state again before it requests page 0.
        onLoadingStart();
        findWanmingeList(0);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here, and the reply or error callback turns it off.
        mRefreshLayout.setRefreshing(true);
        findWanmingeList(0);
    }

    public class WanmingAdapter extends RecyclerAdapter<WarnmingList, WanmingViewHolder> {
        /**
         * createDate is shown as year-month-day only; the time of day is dropped.
         */
        private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        public WanmingAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected WanmingViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new WanmingViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }


        @Override
        protected void onBindViewHolder(WanmingViewHolder holder, int position, WarnmingList info) {
            holder.title.setText(info.foodName);
            // The product code is shown after a fixed label.
            holder.describe.setText("商品编码:" + info.foodCode);
            if(info.createDate!=null) {
                holder.time.setText(simpleDateFormat.format(info.createDate));
            } else {
                // A null date clears the text, so a recycled row does not keep the previous item's
                // date.
                holder.time.setText("");
            }
            // Every row gets the same green alarm icon, whatever the item.
            holder.logo.setImageResource(R.drawable.ic_home_alarm_green);
        }

    }

    public class WanmingViewHolder extends CustomViewHolder {
        @InjectView(R.id.logo)
        ImageView logo;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.describe)
        TextView describe;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.notify)
        SimpleDraweeView notify;

        public WanmingViewHolder(View itemView) {
            super(itemView);
            // Views are bound here, once per holder, so onBindViewHolder can use them right away.
            ButterKnife.inject(this, itemView);
        }
    }
}
