/*
 * Shows a paged list of messages of one kind, picked by the int passed as the message_list extra,
 * and opens a detail screen for a tapped row. onCreate reads the kind, builds the list and
 * adapter, then sets up scrolling and starts the first load, and each step uses fields set by the
 * one before. findMessageList fetches a page through findPage: page 0 replaces the rows and drives
 * the loading, empty and error states, while later pages, requested at the end of the list, are
 * appended. Subclasses can change the request and the target screen by overriding findPage and
 * getDetailActivity.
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
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.MessageList;
import com.obmevia.foodsafe.http.model.request.MessageRequest;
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

import rx.Observable;

public class MessageListActivity extends BaseSearchActivity {

    /**
     * Message kind from the intent; it picks the toolbar title, the request filter and the row
     * icon, and only 3, 0 and 4 get a title and icon here.
     */
    public int type;

    UserDatabaseInfo userDatabaseInfo;

    List<MessageList> messageLists;

    MessageService messageService;

    private MessageAdapter mAdapter;

    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    public void initParams() {
        // getExtras() is used without a null check, so the activity must be started with an extras
        // bundle; a missing key reads as 0, which is one of the handled kinds.
        this.type = getIntent().getExtras().getInt("message_list");
    }

    private void initData() {
        messageLists = new ArrayList<>();
        userDatabaseInfo = UserManager.getInstance().getUser();
        // The listener reads the field rcyTouch rather than its own argument, which relies on the
        // field being assigned from this call before the first load or any scroll event uses it.
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = mAdapter.getItemCount();
                // Another page is requested only when the list holds a positive multiple of 20
                // rows, meaning the last page came back full; with 40 rows it asks for page 40 /
                // 20 = 2 (pages are zero-based), while 35 rows means a short last page and nothing
                // more is loaded.
                if (count >= 20 && count % 20 == 0) {
                    rcyTouch.setLoading(true);
                    findMessageList(count / 20);
                }
            }
        });
        // Shows the loading state before the first request; the success handler ends it, and the
        // error handler replaces it with the error view.
        onLoadingStart();
        findMessageList(0);
    }

    private void initView() {
        mSearchView.setVisibility(View.GONE);
        // Each handled kind sets its own toolbar title; any other kind keeps the default title.
        if (type == 3) {
            onTitleChanged("保质期提醒", R.color.white);
        }
        if (type == 0) {
            onTitleChanged("证照到期提醒", R.color.white);
        }
        if (type == 4) {
            onTitleChanged("录入提醒", R.color.white);
        }

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new MessageAdapter(LayoutInflater.from(this));
        mListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1, this), R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setAdapter(mAdapter);
        // The tapped row's object goes to the detail screen under the same message_list key that
        // carried the int kind here, and the cast requires the row objects to be Serializable.
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, CustomViewHolder holder) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("message_list", (Serializable) o);
                ActivityUtil.next(MessageListActivity.this, getDetailActivity(), bundle, -1);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 0, which replaces the current rows instead of
        // appending.
        mRefreshLayout.setRefreshing(true);
        findMessageList(0);
    }

    private void findMessageList(final  int page) {
        messageService = FoodsafeApiManager.getInstance(this).getService(MessageService.class);
        // With no stored user no request is sent, so none of the handlers run and any loading or
        // refresh indicator the caller started stays as it is.
        if (userDatabaseInfo != null) {
            findPage(page)
                    .subscribe(new ReadyAction1<Resp<Rows<MessageList>>>() {
                        @Override
                        public void onReady(Resp<Rows<MessageList>> rowsResp) {
                            // Every reply clears all three busy states first, so further pages can
                            // be requested even when this reply held no rows.
                            onLoadingFinish();
                            mRefreshLayout.setRefreshing(false);
                            rcyTouch.setLoading(false);
                            // Rows are used only when the call succeeded and returned a non-empty
                            // list; an empty later page leaves the list as it was.
                            if (rowsResp.isSucceed() && rowsResp.data != null && rowsResp.data.rows != null && !rowsResp.data.rows.isEmpty()) {
                                if (page == 0) {
                                    mAdapter.swapData(rowsResp.data.rows);
                                } else {
                                    mAdapter.append(rowsResp.data.rows);
                                }
                            } else {
                                // Only an empty first page switches to the empty view, since later
                                // pages already have rows on screen.
                                if (page == 0) {
                                    onLoadingEmpty();
                                }
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // Only a failed first page swaps the screen to the error view; a
                            // failed later page keeps the rows already shown and just ends the
                            // busy states.
                            if (page == 0) {
                                onLoadingError();
                            }
                            mRefreshLayout.setRefreshing(false,false);
                            rcyTouch.setLoading(false);
                        }
                    });
        }
    }

    /** One page of the messages of this list's type. */
    protected Observable<Resp<Rows<MessageList>>> findPage(int page) {
        // Builds the query from the stored user's cosId, the zero-based page and the screen's
        // kind.
        MessageRequest cos = new MessageRequest(userDatabaseInfo.cosId, page, type, "");
        return messageService.findMessageList(RetrofitUtil.getQueryMap(cos));
    }

    /** The screen a row opens. */
    protected Class<?> getDetailActivity() {
        return MessageDetailActivity.class;
    }

    @Override
    public void queryTextChange(String query) {
        // The query text is not used; any change just reloads page 0, and the search view is
        // hidden in initView.
        findMessageList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Shows the loading state again before retrying from page 0, as the first load does.
        onLoadingStart();
        findMessageList(0);
    }

    public class MessageAdapter extends RecyclerAdapter<MessageList, LawViewHolder> {

        /**
         * The pattern gives year, month and day only, with no time of day.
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
        protected void onBindViewHolder(LawViewHolder holder, int position, MessageList info) {
            holder.title.setText(info.title);
            holder.describe.setText(info.cateringName);
            // The null branch clears the text so a recycled row does not keep the date of the item
            // it showed before.
            if (info.updateDate != null) {
                holder.time.setText(simpleDateFormat.format(info.updateDate));
            } else {
                holder.time.setText("");
            }

            // The icon depends only on the screen's kind, so all rows get the same one; for other
            // kinds no icon is set and the view keeps what the layout supplies.
            if (type == 3) {
                holder.logo.setImageResource(R.drawable.ic_news_shelf);
            }
            if (type == 0) {
                holder.logo.setImageResource(R.drawable.ic_news_license);
            }
            if (type==4){
                holder.logo.setImageResource(R.drawable.ic_news_input);

            }
        }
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

        public LawViewHolder(View itemView) {
            super(itemView);
            // Injection must come first because it fills describe; the description is then cut to
            // one line ending in an ellipsis.
            ButterKnife.inject(this, itemView);
            describe.setSingleLine();
            describe.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
