package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): result of an operation with a value.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
