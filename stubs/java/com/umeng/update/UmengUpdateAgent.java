package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for a third-party update service that no registry serves. There is no update server
 * behind it: a check finds no update and shows nothing.
 */
public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
