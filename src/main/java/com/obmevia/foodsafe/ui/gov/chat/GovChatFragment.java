/*
 * Provides a chat fragment on top of BaseChatFragment. It supplies the chat name passed to its
 * constructor, shows base-class messages as toasts, and styles message bubbles by view type. On
 * creation it sets up IM and registers a local receiver for "key_receiver_login", so that a later
 * login reinitializes IM. The receiver is unregistered in onDestroyView.
 */
package com.obmevia.foodsafe.ui.gov.chat;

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
 * The lint check is suppressed because the fragment is built through a constructor that takes an
 * argument.
 */
@SuppressLint("ValidFragment")
public class GovChatFragment extends BaseChatFragment {
    /**
     * The empty default is replaced by whatever the constructor receives, which may be null.
     */
    private String chatName = "";
    private BroadcastReceiver loginReceiver;

    public GovChatFragment(String chatName) {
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
        // The send button text is recolored after the base onCreate has set up the chat views.
        mSendBtn.setTextColor(getResources().getColor(R.color.bluePrimary));
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to 2, so only an explicit state of 1 reruns IM setup.
                int state = intent.getIntExtra("login_state", 2);
                if (state == 1) {
                    initIm();
                }
            }
        };
        LocalBroadcastManagerUtil.getInstance().registerReceiver(loginReceiver, new IntentFilter("key_receiver_login"));
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreate(), which runs once the view exists.
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(loginReceiver);
        super.onDestroyView();
    }


    @Override
    protected BaseViewHolder filter(IMTextViewHolder viewholder, int viewType) {
        // View type 1 gets a white bubble and a gray header icon, and any other type gets blue.
        // The base filter then finishes the holder.
        if (viewType == 1) {
            viewholder.mMsgContent.setBackgroundResource(R.drawable.img_bubble_white);
            viewholder.mHeaderIv.setImageResource(R.drawable.but_chat_gray);
        } else {
            viewholder.mMsgContent.setBackgroundResource(R.drawable.img_bubble_blue);
            viewholder.mHeaderIv.setImageResource(R.drawable.but_chat_blue);
        }
        return super.filter(viewholder, viewType);
    }
}
