/*
 * Sets up the IM SDK in the app's main process and routes its events: connection changes are
 * printed, offline pushes are drawn by the SDK with the given icon, and incoming messages are
 * logged, shown as a system notification when the app is not in the foreground, passed to
 * TIUserManager and announced by a local broadcast. The notification helpers post one notification
 * with id 1023 that opens the app's launch intent, and the title falls back to the application
 * label. Listeners exist only after init has run in the main process; in any other process init
 * does nothing.
 */
package com.obmevia.libim.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConnListener;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMTextElem;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.List;

public class TIMInit {

    public static final String RECEIVER_NEW_MSG = "key_receiver_new_msg";
    public static final String RECEIVER_NEW_PUSH_MSG = "key_receiver_new_push_msg";

    /**
     * notify_icon is captured by two paths: the offline push listener and the foreground check in
     * the message listener.
     */
    public static void init(final Context context, final int notify_icon) {
        if (MsfSdkUtils.isMainProcess(context)) {

            // The SDK is initialised before any listener is attached to the same TIMManager
            // singleton.
            TIMManager.getInstance().init(context);

            //设置连接状态事件监听器
            TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                    System.out.println("im connected");
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    System.out.println("im onDisconnected");
                }

                @Override
                public void onWifiNeedAuth(String name) {
                    System.out.println("im onWifiNeedAuth");
                }
            });

            // Offline pushes are rendered by the SDK's own doNotify with notify_icon, not through
            // the notification helpers below.
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                    timOfflinePushNotification.doNotify(context, notify_icon);
                }
            });

            TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> timMessages) {
                    // A null or empty batch skips everything, including the broadcast and the
                    // conversation update.
                    if (timMessages != null && !timMessages.isEmpty()) {
                        try {
                            // Only the first element of the first message decides whether to
                            // notify or forward; the rest of the batch is only seen through
                            // updateConversation below.
                            TIMElem elem = timMessages.get(0).getElement(0);
                            // A text element posts a notification with an empty title, which
                            // notification(Context, int, String, String) replaces with the
                            // application name.
                            if (elem.getType() == TIMElemType.Text) {
                                String msg = ((TIMTextElem) elem).getText();
                                Log.d("im", "msg : " + msg);
                                // Notifies only when this process is not in the foreground, so
                                // nothing is posted while the app is in front.
                                ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
                                ActivityManager.getMyMemoryState(state);
                                if (state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                                    notification(context, notify_icon, "", msg);
                            } else if (elem instanceof TIMSNSSystemElem) {
                                Log.d("im", "receive system msg");
                                TIUserManager.getInstance().receiveSystem((TIMSNSSystemElem) elem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The broadcast carries only the action string and no message data;
                        // receivers have to get the messages elsewhere, such as from
                        // TIUserManager.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RECEIVER_NEW_MSG));
                        TIUserManager.getInstance().updateConversation(timMessages);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Reads this package's label through the PackageManager; it is used as the default
     * notification title and as the notification channel's name.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return (String) packageManager
                .getApplicationLabel(applicationInfo);
    }

    /**
     * A null or empty title is replaced by the application name, and the target is the package's
     * launch intent, so tapping the notification opens the app's launcher activity.
     */
    public static void notification(Context context, int icon, String title, String content) {
        notification(context, icon, TextUtils.isEmpty(title) ? getApplicationName(context) : title,
                content, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Asks for at most one running task and returns its top activity's class name, or null when
     * the task list is null.
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Every call reuses request code 100 and notification id 1023, so a new notification replaces
     * the previous one, and FLAG_UPDATE_CURRENT makes the shared PendingIntent take this intent's
     * extras.
     */
    public static void notification(Context context, int icon, String title, String content, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The caller's Intent is changed in place; NEW_TASK is needed because the activity is
        // started from outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it; newer Android
        // versions require every PendingIntent to declare its mutability.
        PendingIntent pi = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        // From API 26 a notification without a channel is not shown, so the "im" channel is
        // created (creating an existing id again only refreshes its name) before the builder uses
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("im", getApplicationName(context), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("im");
        }
        builder.setContentIntent(pi)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content);
        nm.notify(1023, builder.getNotification());
    }
}
