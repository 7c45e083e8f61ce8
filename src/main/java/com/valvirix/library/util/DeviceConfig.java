package com.valvirix.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Values of the installed app read once at start.
 */
public class DeviceConfig {

    /** versionName of the app, e.g. "1.0.25". */
    public static String sAppversion = "";

    public static void init(Context context) {
        try {
            sAppversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            sAppversion = "";
        }
    }
}
