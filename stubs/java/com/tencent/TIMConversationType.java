package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): one-to-one conversations only.
 */
public enum TIMConversationType {
    C2C
}
