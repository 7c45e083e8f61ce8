package com.obmevia.foodsafe.ui.gov.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.model.MessageList;
import com.obmevia.foodsafe.http.model.request.GovMessageRequest;
import com.obmevia.foodsafe.http.service.MessageService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.text.SimpleDateFormat;

/**
 * The messages about the companies under the supervisor's unit, of one type (extra "message_list":
 * 0 licences, 3 shelf life, 4 records; 0 when absent), as the business message list shows its own;
 * a row opens GovMessageDetailActivity.
 */
public class GovMessageListActivity extends BaseSearchActivity {

    public static final String KEY_MESSAGE_TYPE = "message_list";

    private int type;
    private UserDatabaseInfo userDatabaseInfo;
    private MessageAdapter mAdapter;
    private RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(KEY_MESSAGE_TYPE, 0);
        mSearchView.setVisibility(View.GONE);
        if (type == 0) {
            onTitleChanged("证照到期提醒", R.color.white);
        } else if (type == 3) {
            onTitleChanged("保质期提醒", R.color.white);
        } else if (type == 4) {
            onTitleChanged("录入提醒", R.color.white);
        }
        mListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1, this), R.drawable.bg_divider_normal));
        mAdapter = new MessageAdapter(LayoutInflater.from(this));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<MessageList, MessageViewHolder>() {
            @Override
            public void onItemClick(MessageList item, int position, MessageViewHolder holder) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("message_list", item);
                ActivityUtil.next(GovMessageListActivity.this, GovMessageDetailActivity.class, bundle, -1);
            }
        });
        userDatabaseInfo = UserManager.getInstance().getUser();
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = mAdapter.getItemCount();
                if (count >= 20 && count % 20 == 0) {
                    rcyTouch.setLoading(true);
                    findMessageList(count / 20);
                }
            }
        });
        onLoadingStart();
        findMessageList(0);
    }

    private void findMessageList(final int page) {
        if (userDatabaseInfo == null) {
            return;
        }
        GovMessageRequest request = new GovMessageRequest(userDatabaseInfo.cosId, page, type, "");
        getApiService(MessageService.class).findGovMessageList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<MessageList>>>() {
                    @Override
                    public void onReady(Resp<Rows<MessageList>> rowsResp) {
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        if (rowsResp.isSucceed() && rowsResp.data != null && rowsResp.data.rows != null
                                && !rowsResp.data.rows.isEmpty()) {
                            if (page == 0) {
                                mAdapter.swapData(rowsResp.data.rows);
                            } else {
                                mAdapter.append(rowsResp.data.rows);
                            }
                        } else if (page == 0) {
                            onLoadingEmpty();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        onLoadingError();
                        mRefreshLayout.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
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
        findMessageList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findMessageList(0);
    }

    private class MessageAdapter extends RecyclerAdapter<MessageList, MessageViewHolder> {

        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        MessageAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new MessageViewHolder(inflater.inflate(R.layout.item_wanming, parent, false));
        }

        @Override
        protected void onBindViewHolder(MessageViewHolder holder, int position, MessageList info) {
            holder.title.setText(info.title);
            holder.describe.setText(info.cateringName);
            holder.time.setText(info.updateDate == null ? "" : simpleDateFormat.format(info.updateDate));
            if (type == 3) {
                holder.logo.setImageResource(R.drawable.ic_news_shelf);
            } else if (type == 4) {
                holder.logo.setImageResource(R.drawable.ic_news_input);
            } else {
                holder.logo.setImageResource(R.drawable.ic_news_license);
            }
        }
    }

    static class MessageViewHolder extends CustomViewHolder {
        final ImageView logo;
        final TextView title;
        final TextView describe;
        final TextView time;

        MessageViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            describe = (TextView) itemView.findViewById(R.id.describe);
            time = (TextView) itemView.findViewById(R.id.time);
            describe.setSingleLine();
            describe.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
