/*
 * Starts an activity from another. It can carry extras and, when a non-negative request code is
 * given, asks for a result.
 */
package com.obmevia.foodsafe.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

    public static void next(Activity from, Class<?> to) {
        // -1 selects plain startActivity with no extras.
        next(from, to, null, -1);
    }

    /** A negative requestCode starts the activity without asking for a result. */
    public static void next(Activity from, Class<?> to, Bundle extras, int requestCode) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode < 0) {
            from.startActivity(intent);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }
}
