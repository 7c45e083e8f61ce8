package com.android.internal.util;

/**
 * Stand-in for a hidden framework interface that Fresco 0.14.1 links against and that the
 * Android 15 framework jar used as the host here no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
