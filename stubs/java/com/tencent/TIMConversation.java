package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK (no registry serves it): the conversation of a user (the identifier)
 * with one peer, read from and sent through the in-process switch.
 */
public class TIMConversation {
    private final String identifier;
    private final String peer;

    TIMConversation(String identifier, String peer) {
        this.identifier = identifier;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * The user this conversation belongs to.
     */
    public String getIdentifer() {
        return identifier;
    }

    /**
     * Up to count messages older than last (the latest when last is null), newest first. The
     * messages are local, so the callback runs before this returns.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (identifier == null) {
            cb.onError(ImSwitch.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<ImSwitch.Record> records = ImSwitch.get().messages(identifier, peer);
        List<TIMMessage> messages = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0 && messages.size() < count; i--) {
            ImSwitch.Record record = records.get(i);
            if (last == null || record.seq < last.seq) {
                messages.add(new TIMMessage(record, this));
            }
        }
        cb.onSuccess(messages);
    }

    /**
     * Sends through the switch; the peer gets it now if online, else at its next login. The
     * callback runs on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (identifier == null || !identifier.equals(TIMManager.getInstance().getLoginUser())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ImSwitch.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        msg.sent(ImSwitch.get().send(identifier, peer, msg.elements()), this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }
}
