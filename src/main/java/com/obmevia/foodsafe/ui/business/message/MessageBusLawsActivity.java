/*
 * Shows a paged list of law and notice entries for the stored user's cosId, fetched through
 * LawsService, and opens LawDetailActivity with the tapped entry's id and type. onCreate builds
 * the list and adapter first, then initData wires the bottom-of-list listener and loads page 0.
 * Page 0 replaces the adapter's rows and each later page appends 20 more. Refresh, retry and a
 * query change all restart from page 0. The rcyTouch loading flag is set before a next-page load
 * and cleared in both the success and the error callback.
 */
package com.obmevia.foodsafe.ui.business.message;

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
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.BusLaws;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.LawsService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.business.law.LawDetailActivity;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageBusLawsActivity extends BaseSearchActivity {
    /**
     * Bundle keys under which the tapped entry's id and type are put when the detail screen is
     * started.
     */
    public static final String KEY_LAW_INFO = "law_info";
    public static final String KEY_LAW_TYPE = "law_type";
    private MessageAdapter mAdapter;
    List<BusLaws> messageLists;
    LawsService messageService;
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    UserDatabaseInfo userDatabaseInfo;

    /**
     * initView must run before initData, because onBottom reads mAdapter and the scroll listener
     * is attached to mListView.
     */
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    public void initParams() {
    }

    private void initData() {
        this.messageLists = new ArrayList<>();
        this.userDatabaseInfo = UserManager.getInstance().getUser();
        this.messageService = FoodsafeApiManager.getInstance(this).getService(LawsService.class);
        // The listener is created after messageService and userDatabaseInfo are set, so a bottom
        // reached during the first load can already issue a request.
        this.rcyTouch = RecyclerViewBottomUtil.initScrollListener(this.mListView, new RecyclerViewBottomUtil.BottomListener() {
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = MessageBusLawsActivity.this.mAdapter.getItemCount();
                // pages hold 20 items; only load more when the last page was full
                if (count >= 20 && count % 20 == 0) {
                    MessageBusLawsActivity.this.rcyTouch.setLoading(true);
                    // The page number is worked out from the row count: 40 rows means pages 0 and
                    // 1 are loaded, so 40 / 20 = 2 is requested next; 35 rows is a short last page
                    // and nothing loads; 0 rows is excluded by the first check.
                    MessageBusLawsActivity.this.findMessageList(count / 20);
                }
            }
        });
        // Shows the loading state that the success or error callback of this first request
        // replaces.
        onLoadingStart();
        findMessageList(0);
    }

    private void initView() {
        // This screen shows no search box.
        this.mSearchView.setVisibility(View.GONE);
        this.mLinearLayoutManager = new LinearLayoutManager(this);
        this.mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mAdapter = new MessageAdapter(LayoutInflater.from(this));
        this.mListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1, this), R.drawable.bg_divider_normal));
        this.mListView.setItemAnimator(new DefaultItemAnimator());
        this.mListView.setLayoutManager(this.mLinearLayoutManager);
        this.mListView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<BusLaws, LawViewHolder>() {
            public void onItemClick(BusLaws lawList, int position, LawViewHolder holder) {
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_LAW_INFO, lawList.id);
                bundle.putInt(KEY_LAW_TYPE, lawList.type);
                ActivityUtil.next(MessageBusLawsActivity.this, LawDetailActivity.class, bundle, -1);
            }
        });
    }

    /**
     * A pull to refresh reloads page 0, which swaps out all rows on success.
     */
    public void onRefresh() {
        this.mRefreshLayout.setRefreshing(true);
        findMessageList(0);
    }

    /**
     * When no user is stored, no request is made and neither callback runs.
     */
    private void findMessageList( final int page) {
        if (this.userDatabaseInfo != null) {
            CosListRequest cos = new CosListRequest(this.userDatabaseInfo.cosId, page, "");
            this.messageService.findBusLaws(RetrofitUtil.getQueryMap(cos)).subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<BusLaws>>>() {
                public void onReady(Resp<Rows<BusLaws>> rowsResp) {
                    MessageBusLawsActivity.this.onLoadingFinish();
                    MessageBusLawsActivity.this.mRefreshLayout.setRefreshing(false);
                    MessageBusLawsActivity.this.rcyTouch.setLoading(false);
                    // Rows are used only when the response succeeded and carries a non-empty list.
                    // Otherwise page 0 shows the empty state, and a later page leaves the current
                    // rows as they are.
                    if (rowsResp.isSucceed() && rowsResp.data != null && rowsResp.data.rows != null && !rowsResp.data.rows.isEmpty()) {
                        if (page == 0) {
                            MessageBusLawsActivity.this.mAdapter.swapData(rowsResp.data.rows);
                        } else {
                            MessageBusLawsActivity.this.mAdapter.append(rowsResp.data.rows);
                        }
                    } else if (page == 0) {
                        MessageBusLawsActivity.this.onLoadingEmpty();
                    }
                }
            }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                // Only a failed page 0 shows the error state. A failed later page keeps the loaded
                // rows and just stops the indicators.
                public void onReady( Throwable throwable) {
                    if (page == 0) {
                        MessageBusLawsActivity.this.onLoadingError();
                    }
                    MessageBusLawsActivity.this.mRefreshLayout.setRefreshing(false, false);
                    MessageBusLawsActivity.this.rcyTouch.setLoading(false);
                }
            });
        }
    }

    /**
     * The query text is ignored and page 0 is reloaded, since initView hides the search box.
     */
    public void queryTextChange( String newText) {
        findMessageList(0);
    }

    /**
     * Shows the loading state again before reloading page 0, as on first entry.
     */
    protected void onRetryClick( View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findMessageList(0);
    }

    /**
     * Row holder whose fields are bound by its injector in the constructor. The description is
     * kept to one line, cut with a trailing ellipsis.
     */
    public class LawViewHolder extends CustomViewHolder {
        @InjectView(R.id.describe)
        TextView describe;
        @InjectView(R.id.logo)
        ImageView logo;
        @InjectView(R.id.notify)
        SimpleDraweeView notify;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.title)
        TextView title;

        public LawViewHolder( View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.describe.setSingleLine();
            this.describe.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public class MessageAdapter extends RecyclerAdapter<BusLaws, LawViewHolder> {
        /**
         * Dates in the list show the day only, with no time of day.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public MessageAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        protected LawViewHolder onCreateViewHolder( ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LawViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }

        /**
         * Type 2 rows get the policy and regulations heading and the statute icon, and type 1 rows
         * get the important notice heading and its icon. For any other type, neither the title nor
         * the logo is set here.
         */
        protected void onBindViewHolder( LawViewHolder holder, int position,  BusLaws info) {
            if (info.type == 2) {
                holder.title.setText("政策法规");
            } else if (info.type == 1) {
                holder.title.setText("重要通知");
            }
            // The entry's title goes into the description line after a bracketed title label,
            // while the heading above it names the type.
            holder.describe.setText("【标题】" + info.title);
            // The text is cleared when there is no date so a recycled row does not keep the
            // previous row's time.
            if (info.updateDate != null) {
                holder.time.setText(this.simpleDateFormat.format(info.updateDate));
            } else {
                holder.time.setText("");
            }
            if (info.type == 2) {
                holder.logo.setImageResource(R.drawable.ic_news_statute);
            } else if (info.type == 1) {
                holder.logo.setImageResource(R.drawable.ic_news_tongzhi);
            }
        }
    }
}
