package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for the ActiveAndroid ORM (no registry serves it): only what the app calls.
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context, boolean loggingEnabled) {
    }
}
