package com.obmevia.foodsafe.im;

import android.content.Intent;
import android.util.Log;

import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.libim.util.TIUserManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * 腾讯会话助手
 */
public class TIMUtil {

    /**
     * Instance field, so loginTIM creates a new TIMUtil for each login attempt.
     */
    TIMCallBack callBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            sendloginError(desc);
        }

        @Override
        public void onSuccess() {
            sendloginSucess();
        }
    };


    /**
     * 未登录时重新登录
     */
    public static void reLoginIM() {
        if (!isLogin()) {
            loginTIM();
        }
    }

    /**
     * Static, so it is shared by all instances. The success, error and offline paths all set it.
     */
    private static boolean isLogin = false;

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * The flag is cleared before logout, so it stays false even if logout throws.
     */
    public static void loginOut() {
        try {
            isLogin = false;
            TIMManager.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录聊天服务器
     */
    public static void loginTIM() {

        // A missing user throws inside the try block and is reported as a login error broadcast.
        try {
            UserDatabaseInfo user = UserManager.getInstance().getUser();
            TIMUtil timUtil = new TIMUtil();
            timUtil.loginTencent(user.chatId, user.chatPassword);
        } catch (Exception e) {
            sendloginError("" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 登录腾讯聊天服务器
     */
    public void loginTencent(String userName, String pwd) {
        TIMUser user = new TIMUser();
        user.setAccountType(ImConstants.accountType);
        user.setAppIdAt3rd("" + ImConstants.SdkAppId);
        user.setIdentifier(userName);
        TIMManager.getInstance().login(ImConstants.SdkAppId, user, pwd, callBack);
    }


    /**
     * 发送失败消息
     */
    private static void sendloginError(String error) {
        isLogin = false;
        Log.d("im", "im - login error:" + error + "----------------------------------------");
        Intent intent = new Intent("key_receiver_login");
        // login_state values on "key_receiver_login": 1 is success, 2 is error and 3 is forced
        // offline.
        intent.putExtra("login_state", 2);
        LocalBroadcastManagerUtil.getInstance().sendBroadcast(intent);
    }



    /**
     * 发送下线消息
     */
    public static void sendOffline() {
        isLogin = false;
        Log.d("im", "im - login offline ----------------------------------------");
        Intent intent = new Intent("key_receiver_login");
        intent.putExtra("login_state", 3);
        LocalBroadcastManagerUtil.getInstance().sendBroadcast(intent);
    }
    /**
     * 发送 登录成功消息
     */
    private static void sendloginSucess() {
        // Registers the forced-offline listener (only once) before the flag is set and the success
        // broadcast goes out. Conversations are loaded last.
        PushNotificationUtil.getInstance().addOffineListener();
        isLogin = true;
        Log.d("im", "im - login sucess ----------------------------------------");
        Intent intent = new Intent("key_receiver_login");
        intent.putExtra("login_state", 1);
        LocalBroadcastManagerUtil.getInstance().sendBroadcast(intent);
        TIUserManager.getInstance().loadConversation(UserManager.getInstance().getChatId());
    }



}
