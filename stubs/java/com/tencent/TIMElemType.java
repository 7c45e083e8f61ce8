package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): kinds of message element.
 */
public enum TIMElemType {
    Text, SNSTips
}
