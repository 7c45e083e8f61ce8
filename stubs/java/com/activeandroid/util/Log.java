/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.ActiveAndroid): its log, written to
 * android.util.Log only while logging is enabled.
 */
package com.activeandroid.util;

public final class Log {

    private static boolean sEnabled = false;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int v(String tag, String msg) {
        return sEnabled ? android.util.Log.v(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return sEnabled ? android.util.Log.e(tag, msg) : 0;
    }
}
