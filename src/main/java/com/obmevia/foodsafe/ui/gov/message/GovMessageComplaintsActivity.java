/*
 * Lists consumer complaints for the stored user's cosId in a paged RecyclerView and opens a detail
 * screen for a tapped row. onCreate runs toolbar, view and data setup in that order, since the
 * scroll listener made in initData reads the adapter that initView creates. Every load goes
 * through findMessageList: the first load, pull-to-refresh, retry and query changes fetch page 0,
 * and reaching the bottom fetches the next page. Each response replaces or extends the adapter's
 * rows and drives the shared loading, refreshing, empty and error states.
 */
package com.obmevia.foodsafe.ui.gov.message;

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
import com.obmevia.foodsafe.http.model.ComplainInfo;
import com.obmevia.foodsafe.http.model.request.GovComplainListRequest;
import com.obmevia.foodsafe.http.service.MessageService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费投诉
 */
public class GovMessageComplaintsActivity extends BaseSearchActivity {
    /**
     * Created in initView and read both by the bottom listener, to work out the next page, and by
     * every response.
     */
    private MessageAdapter mAdapter;
    List<ComplainInfo> messageLists;
    /**
     * Fetched again from the API manager on each findMessageList call.
     */
    MessageService messageService;
    /**
     * Read once in initData; when it is null, no request is ever sent and the empty state is shown
     * instead.
     */
    UserDatabaseInfo userDatabaseInfo;
    /**
     * Bottom-scroll helper; its loading flag is set before a next-page request and cleared when
     * that request returns or fails.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    public void initParams() {

    }

    private void initData() {
        messageLists = new ArrayList<>();
        // The user must be read before findMessageList(0) below, which checks it for null.
        userDatabaseInfo = UserManager.getInstance().getUser();
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                // pages hold 20 items; only a full last page means more may follow
                int count = mAdapter.getItemCount();
                // Example: 40 rows asks for page 2, since page 0 is the first; 25 rows or 0 rows
                // asks for nothing.
                if (count >= 20 && count % 20 == 0) {
                    rcyTouch.setLoading(true);
                    findMessageList(count / 20);
                }
            }
        });
        // Shows the loading state before the first request; onLoadingFinish in the response ends
        // it.
        onLoadingStart();
        findMessageList(0);
    }

    private void initView() {
        // The search box is hidden, so the list shows without a search field.
        mSearchView.setVisibility(View.GONE);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new MessageAdapter(LayoutInflater.from(this));
        mListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1, this), R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, CustomViewHolder holder) {
                Bundle bundle = new Bundle();
                // The tapped row's item is sent to the detail screen under the key "message_list".
                bundle.putSerializable("message_list", (Serializable) item);
                ActivityUtil.next(GovMessageComplaintsActivity.this, MessageComplainDetailActivity.class, bundle, -1);
            }
        });
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findMessageList(0);
    }

    @Override
    public void queryTextChange(String query) {
        // Reloads from page 0; the request built in findMessageList does not include the query
        // text.
        findMessageList(0);
    }

    @Override
    protected void onRetryClick(View retryView) {
        // The base handler runs first, and then the loading state is shown again before page 0 is
        // fetched.
        super.onRetryClick(retryView);
        onLoadingStart();
        findMessageList(0);
    }

    /**
     * page 0 replaces the list and later pages append to it. With no stored user, nothing is
     * requested and the empty state ends the loading.
     */
    private void findMessageList(final int page) {
        messageService = FoodsafeApiManager.getInstance(this).getService(MessageService.class);
        if (userDatabaseInfo != null) {
            // Asks for the given page with the user's cosId; the second and fourth arguments are
            // always 0 and an empty string.
            GovComplainListRequest request = new GovComplainListRequest(userDatabaseInfo.cosId, 0, page, "");
            messageService.findComplainList(RetrofitUtil.getQueryMap(request))
                    .subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<ComplainInfo>>>() {
                        @Override
                        public void onReady(Resp<Rows<ComplainInfo>> resp) {
                            // The loading, refresh and paging flags are cleared before the rows
                            // are checked, so they end even when the response has no rows.
                            onLoadingFinish();
                            mRefreshLayout.setRefreshing(false);
                            rcyTouch.setLoading(false);
                            // When a later page fails or is empty, the list and its row count stay
                            // as they are.
                            if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows.isEmpty()) {
                                if (page == 0) {
                                    mAdapter.swapData(resp.data.rows);
                                } else {
                                    mAdapter.append(resp.data.rows);
                                }
                            } else if (page == 0) {
                                onLoadingEmpty();
                            }
                        }
                    }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable error) {
                            // Only a failed first page shows the error state; a later one keeps
                            // the rows already shown.
                            if (page == 0) {
                                onLoadingError();
                            }
                            // The refresh and paging flags are reset here as well, so a failed
                            // request does not leave the list stuck in a loading state.
                            mRefreshLayout.setRefreshing(false, false);
                            rcyTouch.setLoading(false);
                        }
                    });
        } else {
            onLoadingEmpty();
            mRefreshLayout.setRefreshing(false);
        }
    }

    public class MessageAdapter extends RecyclerAdapter<ComplainInfo, LawViewHolder> {

        /**
         * Dates show only the day, e.g. an update at 14:30 on some day shows just that day; all
         * rows share this one formatter.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


        public MessageAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected LawViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new LawViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }

        @Override
        protected void onBindViewHolder(LawViewHolder holder, int position, ComplainInfo data) {
            // Each row shows the catering name as its title and the complaint content as its
            // description.
            holder.title.setText(data.cateringName);
            holder.describe.setText(data.content);
            // Rows are recycled, so the null case sets empty text rather than leaving a previous
            // row's date.
            if (data.updateDate != null)
                holder.time.setText(simpleDateFormat.format(data.updateDate));
            else
                holder.time.setText("");
            // Every row gets the same complaint icon, whatever the data holds.
            holder.logo.setImageResource(R.drawable.ic_news_complaint);
        }
    }

    /**
     * Holds one row's views; notify is injected but the adapter never sets it.
     */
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

        public LawViewHolder(View itemView) {
            super(itemView);
            // Injection has to come before the describe settings below, since describe is null
            // until then.
            ButterKnife.inject(this, itemView);
            // Long content is cut to one line that ends in an ellipsis.
            describe.setSingleLine();
            describe.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
