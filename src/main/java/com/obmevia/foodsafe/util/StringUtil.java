/*
 * Maps null or empty strings to a default and null dates to "", so callers always get text to
 * show.
 */
package com.obmevia.foodsafe.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display text for values the server may leave out.
 */
public class StringUtil {

    public static String getString(String value) {
        return getString(value, "");
    }

    public static String getString(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String formatDate(SimpleDateFormat format, Date date) {
        return date == null ? "" : format.format(date);
    }

    /** A validity range, "start-end". */
    public static String formatDate(SimpleDateFormat format, Date start, Date end) {
        // A missing end still keeps the dash, so a start with no end gives the start text followed
        // by a lone dash.
        return formatDate(format, start) + "-" + formatDate(format, end);
    }
}
