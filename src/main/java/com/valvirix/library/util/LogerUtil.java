/*
 * Static logging front end over the orhanobut Logger, which a static block configures once to show
 * four stack-trace method lines. Plain messages are printed only after openLog sets the debug
 * flag, which then stays on for the process. Messages prefixed "Parsed" or "JsonString" are
 * printed as JSON, with the prefix stripped, even while the flag is off.
 */
package com.valvirix.library.util;

public class LogerUtil {
    private static final String LOG_TAG = "SuDiYi";
    private static final int KEY_LOG_COUNT = 4;

    static {
        com.orhanobut.logger.Logger.init().setMethodCount(KEY_LOG_COUNT);
    }

    private static boolean DEBUG = false;

    public static void openLog() {
        DEBUG = true;
    }

    public static void i(String msg) {

        // msg must be non-null. A "Parsed" prefix is stripped and the rest is pretty-printed as
        // JSON under the tag "Parsed", and it is never printed as plain text as well.
        if (msg.startsWith("Parsed")) {
            com.orhanobut.logger.Logger.t("Parsed").json(msg.replaceFirst("Parsed", ""));
        } else {
            // A "JsonString" message is printed as JSON and, when debug is on, printed a second
            // time as plain text.
            if (msg.startsWith("JsonString")) {
                com.orhanobut.logger.Logger.t("JsonString").json(msg.replaceFirst("JsonString", ""));
            }

            if (DEBUG)
                com.orhanobut.logger.Logger.i(msg);
        }

    }

    public static void i(Object msg) {


        if (DEBUG)
            com.orhanobut.logger.Logger.i(String.valueOf(msg));

    }


    public static void e(String msg) {

        e(LOG_TAG, msg);

    }

    public static void e(String msg, Throwable t) {

        e(LOG_TAG, msg, t);

    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            com.orhanobut.logger.Logger.i(tag, msg);

    }

    public static void e(String tag, String msg) {

        if (DEBUG)
            com.orhanobut.logger.Logger.e(tag, msg);


    }

    public static void e(String tag, String msg, Throwable t) {

        if (DEBUG)
            com.orhanobut.logger.Logger.e(tag, msg, new Exception(t));

    }


}
