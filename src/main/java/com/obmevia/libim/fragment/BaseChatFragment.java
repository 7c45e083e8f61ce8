/*
 * Chat screen for one peer. A subclass supplies the peer id through getChatName, and initIm is not
 * called in this class. onCreate only binds the views. initIm opens a C2C conversation, loads up
 * to 50 messages into the adapter oldest first, and registers mMessageListener, which appends that
 * peer's incoming text messages. send posts a text element; on success it appends the message and
 * passes it to TIUserManager. Only messages whose first element is text are shown, in a left or
 * right row depending on whether they are the user's own.
 */
package com.obmevia.libim.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmevia.libim.R;
import com.obmevia.libim.util.TIUserManager;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One-to-one text chat with the peer named by {@link #getChatName()}: history, sending and
 * messages arriving while the screen is open.
 */
public abstract class BaseChatFragment extends Fragment {
    /**
     * Number of past messages requested in the single getMessage call.
     */
    private static final int HISTORY_COUNT = 50;
    /**
     * View type of the peer's messages; the own messages use 0.
     */
    private static final int TYPE_PEER = 1;

    protected TextView mSendBtn;
    protected EditText mInputEt;
    protected RecyclerView mMsgRv;
    private final MessageAdapter mAdapter = new MessageAdapter();
    /**
     * Null until initIm opens a conversation. send and the listener do nothing while it is null.
     */
    private TIMConversation mConversation;

    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                // The listener is registered with the IM manager as a whole, so messages of other
                // conversations arrive too and are filtered here by peer.
                if (mConversation != null && mConversation.getPeer().equals(msg.getConversation().getPeer())) {
                    addMessage(msg);
                }
            }
            return false;
        }
    };

    protected abstract String getChatName();

    /**
     * Callbacks can arrive after the fragment is detached, when getActivity is null; the message
     * is then dropped.
     */
    protected void toast(CharSequence msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This no-argument onCreate is an overload unrelated to Fragment.onCreate(Bundle). It runs
        // here because it reads the inflated layout through getView, which is set only after
        // onCreateView returns.
        onCreate();
    }

    /**
     * Called once the view exists: binds the list, the input and the send button.
     */
    protected void onCreate() {
        View view = getView();
        mMsgRv = (RecyclerView) view.findViewById(R.id.chat_list);
        mInputEt = (EditText) view.findViewById(R.id.chat_input);
        mSendBtn = (TextView) view.findViewById(R.id.chat_send);
        mMsgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMsgRv.setAdapter(mAdapter);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(mInputEt.getText().toString());
            }
        });
    }

    /**
     * Opens the conversation with the peer, shows its history and listens for its messages.
     * Called again after a new login.
     */
    protected void initIm() {
        // Unregistering first means repeated calls leave a single registration of
        // mMessageListener.
        removeListener();
        String peer = getChatName();
        if (TextUtils.isEmpty(peer)) {
            toast("暂时无法与其聊天");
            return;
        }
        // mConversation is set before the history arrives, so send works at once.
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        mConversation.getMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<TIMMessage> list = new ArrayList<>(msgs);
                // Reversed so that the oldest message is at index 0 and the newest at the bottom,
                // where scrollToEnd goes and where addMessage appends.
                Collections.reverse(list);
                // Clearing before refilling makes a repeated initIm replace the list instead of
                // adding duplicates. Non-text messages are skipped, as in addMessage.
                mAdapter.msgs.clear();
                for (TIMMessage msg : list) {
                    if (isText(msg)) {
                        mAdapter.msgs.add(msg);
                    }
                }
                mAdapter.notifyDataSetChanged();
                scrollToEnd();
            }
        });
        // Registered even if the history load later fails, so live messages still show.
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    public void removeListener() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
    }

    private void send(String text) {
        // Blank or whitespace-only input is not sent, nor is anything before a conversation
        // exists. The untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim()) || mConversation == null) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                toast("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // The input is cleared only on success, so a failed message stays in the box for
                // another try.
                mInputEt.setText("");
                addMessage(sent);
                // Only sent messages are passed to TIUserManager here; messages received by the
                // listener are not.
                TIUserManager.getInstance().upDateMessage(sent.getConversation().getPeer(), sent);
            }
        });
    }

    private void addMessage(TIMMessage msg) {
        if (isText(msg)) {
            mAdapter.msgs.add(msg);
            // Announces only the new last row, so just that row is inserted instead of the whole
            // list being rebound.
            mAdapter.notifyItemInserted(mAdapter.msgs.size() - 1);
            scrollToEnd();
        }
    }

    private void scrollToEnd() {
        // Skips an empty list; with 3 messages it scrolls to index 2.
        if (mMsgRv != null && mAdapter.getItemCount() > 0) {
            mMsgRv.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private static boolean isText(TIMMessage msg) {
        // Only the first element is checked, and onBindViewHolder likewise shows only that
        // element's text.
        TIMElem elem = msg.getElement(0);
        return elem instanceof TIMTextElem;
    }

    /**
     * Lets a subclass theme the text rows as they are made; viewType 1 is the peer's.
     */
    protected BaseViewHolder filter(IMTextViewHolder viewHolder, int viewType) {
        // The returned holder must be an IMTextViewHolder, because onBindViewHolder casts to that
        // type.
        return viewHolder;
    }

    private class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        final List<TIMMessage> msgs = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Own messages use type 0 and the item_chat_right layout; the peer's use TYPE_PEER and
            // item_chat_left.
            return msgs.get(position).isSelf() ? 0 : TYPE_PEER;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    viewType == TYPE_PEER ? R.layout.item_chat_left : R.layout.item_chat_right, parent, false);
            // filter runs once per created holder, not on each bind, so changes made there stay as
            // the holder is reused for other messages.
            return filter(new IMTextViewHolder(view), viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((IMTextViewHolder) holder).mMsgContent.setText(((TIMTextElem) msgs.get(position).getElement(0)).getText());
        }

        @Override
        public int getItemCount() {
            return msgs.size();
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class IMTextViewHolder extends BaseViewHolder {
        public TextView mMsgContent;
        public ImageView mHeaderIv;

        public IMTextViewHolder(View itemView) {
            super(itemView);
            mMsgContent = (TextView) itemView.findViewById(R.id.chat_content);
            // findViewById gives null when a row layout has no chat_header view.
            mHeaderIv = (ImageView) itemView.findViewById(R.id.chat_header);
        }
    }
}
