package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): the same identifier logged in elsewhere.
 */
public interface TIMUserStatusListener {
    void onForceOffline();
}
