package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): result of an operation without a value.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
