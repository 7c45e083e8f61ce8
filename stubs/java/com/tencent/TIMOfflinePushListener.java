package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): told of a message that reached this device's
 * user while the user was not online here.
 */
public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
