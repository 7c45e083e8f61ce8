package com.valvirix.library.util;

import android.util.Log;

/**
 * Plain logging of the library's requests.
 */
public class LogUtil {

    private static final String TAG = "valvirix";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
