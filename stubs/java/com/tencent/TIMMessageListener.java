package com.tencent;

import java.util.List;

/**
 * Stand-in for the IM SDK (no registry serves it): messages that reached the logged-in user,
 * delivered on the main thread.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
