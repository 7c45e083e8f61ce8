/*
 * Keeps a process-wide cache of one user's conversations and passes SDK events on to registered
 * listeners. loadConversation walks every SDK conversation, wraps each match in a TIMessage that
 * fetches its newest message, stores the wrappers in a list and in a map keyed by peer, then hands
 * the list to the conversation listener. TIMInit feeds incoming batches into updateConversation
 * and system elements into receiveSystem. Each listener slot holds one listener, and each setter
 * replaces the one before; no method is synchronized.
 */
package com.obmevia.libim.util;

import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIUserManager {

    private static TIUserManager instance;

    /**
     * Created on first call and kept for the life of the process, so the listeners and caches are
     * shared by every caller.
     */
    public static TIUserManager getInstance() {
        if (instance == null)
            instance = new TIUserManager();
        return instance;
    }

    private List<TIMessage> tis = new ArrayList<>();

    private Map<String, TIMessage> conversation = new HashMap<>();


    /**
     * An unknown peer makes get return null; the exception from calling setMessage on it is caught
     * and printed, and no entry is added.
     */
    public void upDateMessage(String peer, TIMMessage message) {
        try {
            conversation.get(peer).setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSuccess receives the whole cached list, while onUpdate only signals that new messages
     * arrived and carries no data.
     */
    public interface ConversationLoadlistener<T> {

        void onSuccess(T list);

        void onUpdate();

    }

    private ConversationLoadlistener<List<TIMessage>> callback;

    private MessageUpdateListener<List<TIMMessage>> msgCallback;

    private MessageUpdateListener<TIMSNSSystemElem> systemMsgcallback;


    public void setConversationCompleteListener(ConversationLoadlistener<List<TIMessage>> callback) {
        this.callback = callback;
    }

    public void setUpdateMsgListener(MessageUpdateListener<List<TIMMessage>> callback) {
        this.msgCallback = callback;
    }

    public interface MessageUpdateListener<T> {

        void onUpdate(T list);
    }


    public void setSystemMsgcallback(MessageUpdateListener<TIMSNSSystemElem> systemMsgcallback) {
        this.systemMsgcallback = systemMsgcallback;
    }

    public void receiveSystem(TIMSNSSystemElem elem) {
        if (systemMsgcallback != null)
            systemMsgcallback.onUpdate(elem);
    }

    /**
     * The message listener gets the raw batch first, and then the conversation listener is told to
     * refresh.
     */
    public void updateConversation(List<TIMMessage> messages) {
        if (msgCallback != null)
            msgCallback.onUpdate(messages);
        if (callback != null) {
            callback.onUpdate();
        }
    }

    /**
     * Re-delivers the cached list without asking the SDK again; tis is set once at field
     * initialisation and never reassigned.
     */
    public void getConversationList() {
        if (tis != null && callback != null) {
            callback.onSuccess(tis);
        }
    }

    public void putUpdate(String peer, TIMessage conversation) {
        this.conversation.put(peer, conversation);
    }

    /**
     * Both caches are cleared first, so entries added earlier through putUpdate are dropped;
     * currentUser must not be null because equals is called on it.
     */
    public void loadConversation(String currentUser) {
        long conversationCount = TIMManager.getInstance().getConversationCount();
        tis.clear();
        conversation.clear();
        for (long index = 0; index < conversationCount; ++index) {
            TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(index);
            // Since equals already demands a match with currentUser, the emptiness check only
            // matters for an empty currentUser: with currentUser "" a conversation with identifier
            // "" is skipped.
            if (currentUser.equals(timConversation.getIdentifer()) && !TextUtils.isEmpty(timConversation.getIdentifer())) {
                TIMessage message = new TIMessage(timConversation);
                tis.add(message);
                // The map is keyed by peer, so a later conversation with the same peer replaces
                // the earlier one in the map while both stay in the list.
                putUpdate(message.conversation.getPeer(), message);
            }

        }
        // The list is handed over as soon as the wrappers are built, so a wrapper's message is set
        // only if its fetch callback has already run.
        if (callback != null)
            callback.onSuccess(tis);
    }

    /**
     * Keeps the entries whose peer is not a key of nicks, in order; for peers a, b, c and nicks
     * {b: ...} the result is [a, c].
     */
    public List<TIMessage> getWithoutNick(List<TIMessage> tis, Map<String, String> nicks) {
        Set<String> ids = nicks.keySet();
        List<TIMessage> withoutNick = new ArrayList<>();
        for (TIMessage message : tis) {
            if (!ids.contains(message.getConversation().getPeer()))
                withoutNick.add(message);
        }
        return withoutNick;
    }

    public static class TIMessage {

        private TIMConversation conversation;

        private TIMMessage message;

        public TIMessage() {

        }

        /**
         * Asks for one message with a null starting message and stores the first result; on error,
         * or on an empty result, message stays null.
         */
        public TIMessage(TIMConversation conversation) {
            this.conversation = conversation;
            if (conversation != null)
                conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        if (timMessages != null && !timMessages.isEmpty())
                            TIMessage.this.message = timMessages.get(0);
                    }
                });
        }

        public TIMessage(TIMConversation conversation, TIMMessage message) {
            this.conversation = conversation;
            this.message = message;
        }

        public TIMConversation getConversation() {
            return conversation;
        }

        public void setConversation(TIMConversation conversation) {
            this.conversation = conversation;
        }

        public TIMMessage getMessage() {
            return message;
        }

        public void setMessage(TIMMessage message) {
            this.message = message;
        }
    }


}
