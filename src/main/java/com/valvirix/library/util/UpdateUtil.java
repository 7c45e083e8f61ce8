/*
 * Starts a Umeng update check for the app, limited to Wi-Fi, with the Wi-Fi flag set before the
 * update call.
 */
package com.valvirix.library.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

public class UpdateUtil {

    public static void UPDATEVERSION(Context context) {
        //只允许Wi-Fi网络下进行升级操作，默认允许2G/3G/WAP网络下升级
        UmengUpdateAgent.setUpdateOnlyWifi(true);//必须在update方法前
        UmengUpdateAgent.update(context);

    }
}
