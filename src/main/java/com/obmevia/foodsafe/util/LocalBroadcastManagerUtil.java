/*
 * Returns the LocalBroadcastManager bound to the application context, so every caller shares one
 * instance whichever Activity asks.
 */
package com.obmevia.foodsafe.util;

import android.support.v4.content.LocalBroadcastManager;

import com.valvirix.library.base.BaseApplication;

/**
 * The app's in-process broadcasts.
 */
public class LocalBroadcastManagerUtil {

    public static LocalBroadcastManager getInstance() {
        return LocalBroadcastManager.getInstance(BaseApplication.getApplication());
    }
}
