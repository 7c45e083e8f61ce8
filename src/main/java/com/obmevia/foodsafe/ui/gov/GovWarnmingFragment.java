/*
 * Shows a paged list of warning notices in a RecyclerView, with pull-to-refresh, load-more at the
 * bottom and tap-to-detail. onCreate first sets up the list and adapter and then loads page 0.
 * Refresh, retry and search-text changes all reload page 0, while the bottom-scroll listener asks
 * for later pages. Every load goes through findWanmingeList, which clears the loading, refresh and
 * load-more indicators in both result callbacks. The detail screen receives only the tapped item's
 * id.
 */
package com.obmevia.foodsafe.ui.gov;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.obmevia.foodsafe.http.model.request.GovLawListRequest;
import com.obmevia.foodsafe.http.service.WarnmingService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.gov.warnming.GovWarnmingDetailAcctivity;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 政府端的警示通报
 */
public class GovWarnmingFragment extends BaseSearchFragment {
    /**
     * Request code passed when the detail screen is started for a tapped row.
     */
    private static final int KEY_REQ_WARNMING = 2;
    public static final String KEY_IS_FROM_GOV = "is_from_gov";
    private static GovWarnmingFragment INSTANCE;

    /**
     * Returns a new fragment on every call.
     */
    public static GovWarnmingFragment getInstance() {
        return new GovWarnmingFragment();
    }

    @InjectView(R.id.swip)
    SwipeRefreshLayout mSwip;
    private ArrayList<WarnmingList> mList;
    private WanmingAdapter mAdapter;
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    UserDatabaseInfo userDatabaseInfo;
    WarnmingService warnmingService;

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        // The inherited search box is hidden, so the list is never filtered by typed text.
        mSearchView.setVisibility(View.GONE);
        mSwip.initRefresh(getActivity(), mCurrentView);
        // Swipes call onRefresh, which reloads page 0.
        mSwip.setOnRefreshListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Draws a vertical-list divider 1dp thick, converted to pixels for the current screen.
        mListView.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1,
                getActivity()), R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new WanmingAdapter(LayoutInflater.from(getActivity()));
        mListView.setAdapter(mAdapter);
        // A tap opens the detail screen with the item's id under "warnming_info", started with
        // KEY_REQ_WARNMING as the request code.
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<WarnmingList, WanmingViewHolder>() {
            @Override
            public void onItemClick(WarnmingList warnmingInfo, int position, WanmingViewHolder holder) {
                Bundle bundle = new Bundle();
                bundle.putInt("warnming_info", warnmingInfo.id);
                ActivityUtil.next(getActivity(), GovWarnmingDetailAcctivity.class, bundle, KEY_REQ_WARNMING);
            }
        });
    }

    private void initData() {
        mList = new ArrayList<>();
        // The user is read once here; if it is null, every later load ends in the empty state.
        userDatabaseInfo = UserManager.getInstance().getUser();
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                // Pages are taken to hold 20 rows, and the next page index is count / 20. For
                // example, 40 rows request page 2, while 45 rows or fewer than 20 rows mean the
                // last page has arrived and nothing is requested.
                int count = mAdapter.getItemCount();
                if (count < 20 || count % 20 != 0) {
                    return;
                }
                // Marked as loading before the request; both result callbacks set it back to
                // false.
                rcyTouch.setLoading(true);
                findWanmingeList(count / 20);
            }
        });
        // Shows the loading state before the first request goes out.
        onLoadingStart();
        findWanmingeList(0);
    }

    @Override
    public void onRefreshData() {
        // After the base refresh handling, the list is reloaded from page 0.
        super.onRefreshData();
        findWanmingeList(0);
    }

    /**
     * Page 0 replaces the list and later pages append to it. A request is sent only when a user is
     * stored; without one the empty state ends the loading.
     */
    private void findWanmingeList(int page) {
        // The service is fetched from the API manager on every call, before the user check.
        warnmingService = FoodsafeApiManager.getInstance(getActivity()).getService(WarnmingService.class);
        if (userDatabaseInfo != null) {
            // The request carries the stored user's id and the page index.
            GovLawListRequest request = new GovLawListRequest(userDatabaseInfo.userId, page, "");
            warnmingService.findGovWarmmingList(RetrofitUtil.getQueryMap(request))
                    .subscribe(new FoodsafeBaseFragment.ReadyAction1<Resp<Rows<WarnmingList>>>() {
                        @Override
                        public void onReady(Resp<Rows<WarnmingList>> rowsResp) {
                            // All three indicators are cleared before the result is checked, so
                            // any reply ends the loading.
                            onLoadingFinish();
                            mRefreshLayout.setRefreshing(false);
                            rcyTouch.setLoading(false);
                            // A success with no rows counts as empty. On page 0 it shows the empty
                            // state, and on a later page it leaves the list unchanged.
                            if (rowsResp.isSucceed() && rowsResp.data != null && rowsResp.data.rows != null
                                    && !rowsResp.data.rows.isEmpty()) {
                                if (page == 0) {
                                    mAdapter.swapData(rowsResp.data.rows);
                                } else {
                                    mAdapter.append(rowsResp.data.rows);
                                }
                            } else {
                                if (page == 0) {
                                    onLoadingEmpty();
                                }
                            }
                        }
                    }, new FoodsafeBaseFragment.ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // Like an empty later page, a failed one keeps the rows already shown.
                            if (page == 0) {
                                onLoadingError();
                            }
                            mRefreshLayout.setRefreshing(false, false);
                            rcyTouch.setLoading(false);
                        }
                    });
        } else {
            // With no stored user, no request is sent; the empty state shows and the refresh
            // spinner stops.
            onLoadingEmpty();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void queryTextChange(String text) {
        // The typed text is ignored and the list restarts at page 0.
        findWanmingeList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Shows the loading state again before requesting page 0.
        onLoadingStart();
        findWanmingeList(0);
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on first, and the request callbacks switch it off.
        mRefreshLayout.setRefreshing(true);
        findWanmingeList(0);
    }
///////////数据适配器///////////

    public class WanmingAdapter extends RecyclerAdapter<WarnmingList, WanmingViewHolder> {
        /**
         * Formats dates with no time part, for example 2-digit month and day separated by dashes
         * after the year.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public WanmingAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected WanmingViewHolder onCreateViewHolder(ViewGroup parent, int position, LayoutInflater inflater) {
            return new WanmingViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }

        @Override
        protected void onBindViewHolder(WanmingViewHolder holder, int position, WarnmingList info) {
            holder.title.setText(info.foodName);
            // The description row shows the food code after a fixed label.
            holder.describe.setText("商品编码：" + info.foodCode);
            // A null date clears the time view, so a recycled row does not keep the previous date.
            if (info.updateDate != null) {
                holder.time.setText(simpleDateFormat.format(info.updateDate));
            } else {
                holder.time.setText("");
            }
            // Every row gets the same alarm icon, and the notify view is not changed here.
            holder.logo.setImageResource(R.drawable.ic_yujing_alarm);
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
            // Fills the five annotated views from the row's view through the matching injector.
            ButterKnife.inject(this, itemView);
        }
    }
}
