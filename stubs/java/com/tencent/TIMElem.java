package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): one part of a message.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
