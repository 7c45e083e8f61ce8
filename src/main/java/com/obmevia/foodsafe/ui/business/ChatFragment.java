/*
 * Shows a one-to-one IM conversation with the peer named at construction, and tints the send
 * button, bubbles and avatars green and white. When a login broadcast reports state 1, it runs
 * initIm again. It stops listening when the base removes its listeners.
 */
package com.obmevia.foodsafe.ui.business;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.libim.fragment.BaseChatFragment;

/**
 * The business side of the chat with the supervisor (the green twin of GovChatFragment).
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends BaseChatFragment {
    /**
     * Replaced by the constructor's value, which getChatName hands to the base as the conversation
     * peer.
     */
    private String chatName = "";

    public ChatFragment(String chatName) {
        this.chatName = chatName;
    }

    @Override
    protected String getChatName() {
        return this.chatName;
    }

    @Override
    protected void toast(CharSequence msg) {
        ToastUtil.show(getActivity(), msg.toString());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initIm();
        mSendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The action string must match the sender's. The receiver is unregistered in
        // removeListener.
        LocalBroadcastManagerUtil.getInstance().registerReceiver(loginReceiver, new IntentFilter("key_receiver_login"));
    }

    @Override
    public void removeListener() {
        super.removeListener();
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(loginReceiver);
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 2, so only an explicit login_state of 1 runs initIm
            // again.
            if (intent.getIntExtra("login_state", 2) == 1) {
                initIm();
            }
        }
    };

    @Override
    protected BaseViewHolder filter(IMTextViewHolder viewholder, int viewType) {
        // Type 1 gets a white bubble and a gray avatar, and every other type gets green. The
        // styling is set before the base filter runs.
        if (viewType == 1) {
            viewholder.mMsgContent.setBackgroundResource(R.drawable.img_bubble_white);
            viewholder.mHeaderIv.setImageResource(R.drawable.but_chat_gray);
        } else {
            viewholder.mMsgContent.setBackgroundResource(R.drawable.img_bubble_green);
            viewholder.mHeaderIv.setImageResource(R.drawable.but_chat_green);
        }
        return super.filter(viewholder, viewType);
    }
}
