package com.obmevia.libreplaydecode.utils;

/**
 * Connection state: true once connected, false when the connection failed or dropped.
 */
public interface StateCallBack {
    void onConnected(boolean status);
}
