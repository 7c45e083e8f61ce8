/*
 * Caches the screen's pixel width and height in static fields when init runs, and converts dp
 * values to pixels using the display metrics.
 */
package com.valvirix.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtil {

    public static int sScreenWidth;
    public static int sScreenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static int getPxByDp(int dp, Context context) {
        // The result is truncated toward zero. For example, 10 dp at density 1.5 gives 15 px, and
        // 1 dp at density 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
