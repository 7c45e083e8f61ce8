package com.obmevia.foodsafe.ui.gov.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.im.PushNotificationUtil;
import com.obmevia.foodsafe.im.TIMUserInfo;
import com.obmevia.foodsafe.im.TIMUtil;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.libim.util.TIUserManager;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The gov user's conversations (push notices left out), latest first, each with its last message;
 * a row opens the chat with that peer.
 */
public class GovChatListFragment extends FoodsafeBaseFragment {

    private ConversationAdapter mAdapter;

    public GovChatListFragment() {
        mCurrentLayoutId = R.layout.fragment_gov_chat_list;
    }

    public static GovChatListFragment getInstance() {
        return new GovChatListFragment();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAdapter = new ConversationAdapter(getActivity());
        ListView listView = (ListView) mCurrentView.findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String peer = mAdapter.getItem(position).getConversation().getPeer();
                Bundle data = new Bundle();
                data.putInt(GovChatActivity.KEY_FROM_TYPE, 1);
                data.putString(GovChatActivity.KEY_CHAT_NAME, peer);
                data.putString(GovChatActivity.KEY_CHAT_USERNAME, TIMUserInfo.getInstance().getDisplayName(peer));
                ActivityUtil.next(getActivity(), GovChatActivity.class, data, -1);
            }
        });
        TIUserManager.getInstance().setConversationCompleteListener(new TIUserManager.ConversationLoadlistener<List<TIUserManager.TIMessage>>() {
            @Override
            public void onSuccess(List<TIUserManager.TIMessage> list) {
                List<TIUserManager.TIMessage> conversations = new ArrayList<>(list);
                PushNotificationUtil.getInstance().removePushUser(conversations);
                mAdapter.setDatas(conversations, true);
                if (conversations.isEmpty()) {
                    onLoadingEmpty();
                } else {
                    onLoadingFinish();
                }
            }

            @Override
            public void onUpdate() {
                onRefreshData();
            }
        });
        onRefreshData();
    }

    @Override
    public void onRefreshData() {
        if (!TIMUtil.isLogin()) {
            onLoadingEmpty();
            return;
        }
        TIMUserInfo.getInstance().loadFriendsProfile(new TIUserManager.ConversationLoadlistener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> nicks) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUpdate() {
            }
        });
        TIUserManager.getInstance().loadConversation(UserManager.getInstance().getChatId());
    }

    private static class ConversationAdapter extends BaseAdapter<TIUserManager.TIMessage> {

        ConversationAdapter(Context context) {
            super(context, null);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_gov_chat_list;
        }

        @Override
        protected void bindData(TIUserManager.TIMessage item, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.title).setText(TIMUserInfo.getInstance().getDisplayName(item.getConversation().getPeer()));
            String last = "";
            if (item.getMessage() != null && item.getMessage().getElement(0) instanceof TIMTextElem) {
                last = ((TIMTextElem) item.getMessage().getElement(0)).getText();
            }
            vm.getViewForResTv(R.id.content).setText(last);
        }
    }
}
