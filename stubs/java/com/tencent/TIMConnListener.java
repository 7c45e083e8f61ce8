package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): state of the link to the switch.
 */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
