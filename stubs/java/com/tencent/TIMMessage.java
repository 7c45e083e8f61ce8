package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK (no registry serves it): a message as one user sees it. A new message
 * is filled with elements and sent through {@link TIMConversation#sendMessage}.
 */
public class TIMMessage {
    private final List<TIMElem> elems;
    private TIMConversation conversation;
    private boolean self;
    long seq;

    public TIMMessage() {
        elems = new ArrayList<>();
    }

    TIMMessage(ImSwitch.Record record, TIMConversation conversation) {
        this.elems = record.elems;
        this.conversation = conversation;
        this.self = record.from.equals(conversation.getIdentifer());
        this.seq = record.seq;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * True when the user who sees the message sent it.
     */
    public boolean isSelf() {
        return self;
    }

    List<TIMElem> elements() {
        return elems;
    }

    void sent(ImSwitch.Record record, TIMConversation conversation) {
        this.conversation = conversation;
        this.self = true;
        this.seq = record.seq;
    }
}
