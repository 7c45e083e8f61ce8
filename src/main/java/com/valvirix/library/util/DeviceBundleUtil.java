/*
 * Builds Android Bundles that describe terminal commands. Each bundle carries a command type under
 * KEY_COMMOND_TYPE plus the string values that type uses, so a receiver reads the type first and
 * then the matching keys. Three command kinds are built: app update, MAC update and restart.
 */
package com.valvirix.library.util;

import android.os.Bundle;

// 终端指令的key值
public class DeviceBundleUtil {
    /**
     * Shared key for the command type. Every factory below sets it, and its value decides which
     * other keys are present.
     */
    public static final String KEY_COMMOND_TYPE = "common_type";

    //以下是参数值
    public static final String KEY_COMMOND_UPDATE = "update_commond";
    public static final String KEY_COMMOND_RESTART = "restart_commond";

    //以下为KEY_COMMOND_UPDATE包含的值
    public static final String KEY_COMMOND_UPDATE_APPVERSIONCODE = "update_commond_appversioncode";
    public static final String KEY_COMMOND_UPDATE_APPLOCALPATH = "update_commond_apploacal_path";
    public static final String KEY_COMMOND_UPDATE_SERVERVERSIONCODE = "update_commond_serverversioncode";
    public static final String KEY_COMMOND_UPDATE_SERVERLOCALPATH = "update_commond_serverlocal_path";

    //以下为KEY_COMMOND_RESTART包含的值
    public static final String KEY_COMMOND_RESTART_PACKAGE_NAME = "restart_commond_package_name";

    /**
     * All four arguments are stored unchanged as strings, and a null argument is stored as a null
     * value.
     */
    public static Bundle createAPPUpdateInfo(String appVersionCode, String appLocalPath, String serverVersionCode, String serverLocalPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMOND_TYPE, KEY_COMMOND_UPDATE);
        bundle.putString(KEY_COMMOND_UPDATE_APPVERSIONCODE, appVersionCode);
        bundle.putString(KEY_COMMOND_UPDATE_APPLOCALPATH, appLocalPath);
        bundle.putString(KEY_COMMOND_UPDATE_SERVERVERSIONCODE, serverVersionCode);
        bundle.putString(KEY_COMMOND_UPDATE_SERVERLOCALPATH, serverLocalPath);

        return bundle;
    }

    public static final String KEY_COMMOND_UPDATE_MAC = "update_mac_commond";
    public static final String KEY_COMMOND_UPDATE_MAC_DATA = "update_commond_update_mac_data";

    public static Bundle createSendMAC(String mac_data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMOND_TYPE, KEY_COMMOND_UPDATE_MAC);
        bundle.putString(KEY_COMMOND_UPDATE_MAC_DATA, mac_data);

        return bundle;
    }

    /**
     * Takes no input, and the package name value is a fixed string, so every restart bundle is
     * identical.
     */
    public static Bundle createRestart() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMOND_TYPE, KEY_COMMOND_RESTART);
        bundle.putString(KEY_COMMOND_RESTART_PACKAGE_NAME, "com.zopodo.terminal.MAIN");

        return bundle;
    }
}
