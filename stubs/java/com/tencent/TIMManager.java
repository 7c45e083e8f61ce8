/*
 * Keeps this process's one session with ImSwitch: login registers the terminal, whose callbacks
 * post incoming messages, forced-offline and offline-push notices to the main thread. A delivery
 * checks loginUser when it runs, so messages posted for a user who has since logged out or been
 * replaced are dropped. No network is used. Unlike the Tencent SDK, which signs in to its cloud
 * service, login ignores sdkAppId and only checks userSig as the account's password with the
 * switch, and init ignores the context it is given.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK (no registry serves it): this process's session with the in-process
 * switch ({@link ImSwitch}). Results, incoming messages, forced-offline and offline-push notices
 * are delivered on the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMConnListener connListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMUserStatusListener userStatusListener;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    private final ImSwitch.Terminal terminal = new ImSwitch.Terminal() {
        @Override
        public void onMessage(final ImSwitch.Record record) {
            List<ImSwitch.Record> records = new ArrayList<>();
            records.add(record);
            deliver(record.to, records);
        }

        @Override
        public void onKicked(final String identifier) {
            if (!identifier.equals(loginUser)) {
                return;
            }
            loginUser = null;
            post(new Runnable() {
                @Override
                public void run() {
                    if (userStatusListener != null) {
                        userStatusListener.onForceOffline();
                    }
                    if (connListener != null) {
                        connListener.onDisconnected(ImSwitch.ERR_NOT_LOGGED_IN, "logged in elsewhere");
                    }
                }
            });
        }

        @Override
        public void onOfflinePush(final ImSwitch.Record record) {
            final String title = ImSwitch.get().nickName(record.from);
            post(new Runnable() {
                @Override
                public void run() {
                    TIMElem elem = record.elems.isEmpty() ? null : record.elems.get(0);
                    if (offlinePushListener != null && elem instanceof TIMTextElem) {
                        offlinePushListener.handleNotification(
                                new TIMOfflinePushNotification(title, ((TIMTextElem) elem).getText()));
                    }
                }
            });
        }
    };

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Once per process start: a session left from before is gone (the switch keeps this device
     * as the user's push device) and message listeners are added anew; a listener that is set
     * stays until set again.
     */
    public void init(Context context) {
        if (loginUser != null) {
            ImSwitch.get().disconnect(loginUser, terminal);
            loginUser = null;
        }
        messageListeners.clear();
    }

    public void setConnectionListener(TIMConnListener listener) {
        this.connListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Checks the identifier and password with the switch; on success the messages that waited
     * for the user are delivered right after cb.onSuccess.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String identifier = user.getIdentifier();
        if (loginUser != null) {
            ImSwitch.get().logout(loginUser, terminal);
            loginUser = null;
        }
        final List<ImSwitch.Record> waiting = ImSwitch.get().login(identifier, userSig, terminal);
        if (waiting == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ImSwitch.ERR_LOGIN, "identifier or password wrong");
                }
            });
            return;
        }
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                if (connListener != null) {
                    connListener.onConnected();
                }
                cb.onSuccess();
            }
        });
        if (!waiting.isEmpty()) {
            deliver(identifier, waiting);
        }
    }

    public void logout() {
        String user = loginUser;
        loginUser = null;
        if (user != null) {
            ImSwitch.get().logout(user, terminal);
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public long getConversationCount() {
        String user = loginUser;
        return user == null ? 0 : ImSwitch.get().peers(user).size();
    }

    public TIMConversation getConversationByIndex(long index) {
        String user = loginUser;
        List<String> peers = user == null ? new ArrayList<String>() : ImSwitch.get().peers(user);
        return index < peers.size() ? new TIMConversation(user, peers.get((int) index)) : null;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser, peer);
    }

    private void deliver(final String owner, final List<ImSwitch.Record> records) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!owner.equals(loginUser)) {
                    return;
                }
                List<TIMMessage> messages = new ArrayList<>();
                for (ImSwitch.Record record : records) {
                    String peer = owner.equals(record.from) ? record.to : record.from;
                    messages.add(new TIMMessage(record, new TIMConversation(owner, peer)));
                }
                for (TIMMessageListener listener : messageListeners) {
                    listener.onNewMessages(messages);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
