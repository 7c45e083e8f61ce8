/*
 * Lists laws and notices for the stored user in a paged RecyclerView with pull-to-refresh, and
 * opens GovLawDetailActivity with the id and type of a tapped row. onCreate runs initView, which
 * hides the search box and wires the swipe layout, divider, layout manager and adapter, then runs
 * initData, which reads the user, installs the bottom-of-list listener and loads page 0. Every
 * load goes through findLawList: page 0 replaces the rows or sets the empty or error state, and
 * later pages are appended. Pull-to-refresh, retry, onRefreshData and a query change each reload
 * page 0.
 */
package com.obmevia.foodsafe.ui.gov;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.obmevia.foodsafe.http.model.LawList;
import com.obmevia.foodsafe.http.model.request.GovLawListRequest;
import com.obmevia.foodsafe.http.service.LawsService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.gov.law.GovLawDetailActivity;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GovLawFragment extends BaseSearchFragment {
    private static GovLawFragment INSTANCE;
    @InjectView(R.id.swip)
    SwipeRefreshLayout mSwip;
    private LawAdapter mAdapter;
    private ArrayList<LawList> mList;

    LawsService lawsService;
    public static final String KEY_LAW_INFO = "law_info";
    public static final String KEY_LAW_TYPE = "law_type";

    /**
     * Handle returned by initScrollListener; its loading flag is set before a next-page request
     * and cleared in both findLawList callbacks.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    /**
     * Returns a new fragment on each call.
     */
    public static GovLawFragment getInstance() {
        return new GovLawFragment();
    }

    UserDatabaseInfo userDatabaseInfo;

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        /* 隐藏搜索框 */
        mSearchView.setVisibility(View.GONE);
        /* 初始化下拉刷新 */
        mSwip.initRefresh(getActivity(), mCurrentView);
        /* 设置下拉刷新监听 */
        mSwip.setOnRefreshListener(this);
        /* 设置线性管理器，决定显示方式和顺序 */
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        /* 初始化适配器 */
        mAdapter = new LawAdapter(LayoutInflater.from(getActivity()));

        /* 添加分割线 */
        mListView.addItemDecoration(new RecycleViewDivider(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                ScreenUtil.getPxByDp(1, getActivity()),
                R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setAdapter(mAdapter);

        // Passes the row's id under KEY_LAW_INFO and its type under KEY_LAW_TYPE, both as ints, to
        // the detail activity.
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<LawList, LawViewHolder>() {
            @Override
            public void onItemClick(LawList item, int position, LawViewHolder holder) {
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_LAW_INFO, item.id);
                bundle.putInt(KEY_LAW_TYPE, item.type);
                ActivityUtil.next(getActivity(), GovLawDetailActivity.class,
                        bundle, -1);
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        findLawList(0);
    }

    /**
     * Must run after initView, because the scroll listener is attached to mListView and onBottom
     * reads mAdapter.
     */
    private void initData() {
        /* 初始化装载数据结合 */
        mList = new ArrayList<>();
        /* 获取用户数据 */
        userDatabaseInfo = UserManager.getInstance().getUser();
        /* 初始化滚动监听 */
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(
                mListView, new RecyclerViewBottomUtil.BottomListener() {
                    @Override
                    public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                        int count = mAdapter.getItemCount();
                        // Pages hold 20 rows, so a count that is a positive multiple of 20 means
                        // the last page came back full and another page may follow; the next page
                        // number is count / 20. For example, 40 rows load page 2, while 35 rows (a
                        // short last page) or 0 rows load nothing.
                        if (count >= 20 && count % 20 == 0) {
                            rcyTouch.setLoading(true);
                            findLawList(count / 20);
                        }
                    }
                });
        onLoadingStart();
        findLawList(0);
    }

    private void findLawList(final int page) {
        // The service is fetched again on every call and stored in lawsService.
        lawsService = FoodsafeApiManager.getInstance(getActivity()).getService(LawsService.class);

        // When no user is stored, no request is made; the empty state ends the loading.
        if (userDatabaseInfo != null) {
            // Page numbers start at 0, which matches the count / 20 computation in onBottom.
            GovLawListRequest request = new GovLawListRequest(userDatabaseInfo.userId, page, "");
            lawsService.findLawList(RetrofitUtil.getQueryMap(request)).subscribe(
                    new ReadyAction1<Resp<Rows<LawList>>>() {
                        @Override
                        public void onReady(Resp<Rows<LawList>> rowsResp) {
                            // The loading view and both progress indicators are cleared first,
                            // whatever the outcome.
                            onLoadingFinish();
                            mRefreshLayout.setRefreshing(false);
                            rcyTouch.setLoading(false);
                            if (rowsResp.isSucceed() && rowsResp.data != null
                                    && rowsResp.data.rows != null && !rowsResp.data.rows.isEmpty()) {
                                // Page 0 replaces everything shown, as after a refresh; any other
                                // page is added after the existing rows.
                                if (page == 0) {
                                    mAdapter.swapData(rowsResp.data.rows);
                                } else {
                                    mAdapter.append(rowsResp.data.rows);
                                }
                            } else {
                                // An empty or failed later page is ignored so the rows already
                                // shown stay; only page 0 switches to the empty state.
                                if (page == 0) {
                                    onLoadingEmpty();
                                }
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // Like an empty later page, a failed one keeps the rows already shown.
                            if (page == 0) {
                                onLoadingError();
                            }
                            mRefreshLayout.setRefreshing(false, false);
                            rcyTouch.setLoading(false);

                        }
                    }
            );
        } else {
            onLoadingEmpty();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void queryTextChange(String query) {
        findLawList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findLawList(0);
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findLawList(0);
    }

    public class LawViewHolder extends CustomViewHolder {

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

        /**
         * Binds the row's views first, so describe is non-null when it is set to a single
         * ellipsized line.
         */
        public LawViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            describe.setSingleLine();//设置只显示一行
            describe.setEllipsize(TextUtils.TruncateAt.END);//设置超出显示省略号
        }
    }

    /**
     * Each adapter holds its own SimpleDateFormat, which formats updateDate as year-month-day.
     */
    public class LawAdapter extends RecyclerAdapter<LawList, LawViewHolder> {
        /* 时间格式化工具类 */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public LawAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LawViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LawViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }

        @Override
        protected void onBindViewHolder(LawViewHolder holder, int position, LawList info) {
            // Type 2 is shown as policy and regulation and type 1 as important notice; any other
            // type leaves the title text as it is.
            if (info.type == 2) {
                holder.title.setText("政策法规");
            } else if (info.type == 1) {
                holder.title.setText("重要通知");
            }
            // The description line is the title prefixed with a fixed bracketed label, kept to one
            // line by the holder.
            holder.describe.setText("【标题】" + info.title);
            // A null updateDate clears the time view, so a recycled row does not keep the previous
            // date.
            if (info.updateDate != null) {
                holder.time.setText(simpleDateFormat.format(info.updateDate));
            } else {
                holder.time.setText("");
            }
            // Every row uses the same law icon whatever its type.
            holder.logo.setImageResource(R.drawable.ic_law_law);
        }
    }
}
