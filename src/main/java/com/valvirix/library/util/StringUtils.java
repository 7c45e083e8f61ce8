package com.valvirix.library.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True for null, "" and "null": callers pass String.valueOf(x), which turns a missing value
     * into "null".
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
