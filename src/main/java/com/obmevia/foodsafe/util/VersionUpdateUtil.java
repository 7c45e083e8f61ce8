/*
 * Sends one update query through the service chain chosen by auth and switches the result to the
 * main thread. It then compares the server's version name with DeviceConfig.sAppversion.
 * UpdateActivity starts only for a successful response with data, a newer version and an activity
 * that is not finishing. It receives the isUpdate flag and the full download address. Errors are
 * swallowed.
 */
package com.obmevia.foodsafe.util;

import android.app.Activity;
import android.content.Intent;

import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.UpdateInfo;
import com.obmevia.foodsafe.http.service.UpdateService;
import com.obmevia.foodsafe.ui.pub.update.UpdateActivity;
import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.DeviceConfig;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks the server for the latest version and opens UpdateActivity when it is newer than the
 * installed one.
 */
public class VersionUpdateUtil {

    /**
     * @param auth which chain asks, as AboutFoodsafeActivity chooses it (true: with the token)
     */
    public static void checkUpdate(final Activity activity, boolean auth) {
        FoodsafeApiManager.getInstance(activity).getService(UpdateService.class, auth)
                .getUpdateInfo(1L, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Resp<UpdateInfo>>() {
                    @Override
                    public void call(Resp<UpdateInfo> resp) {
                        if (resp.isSucceed() && resp.data != null && !activity.isFinishing()
                                && isNewer(resp.data.name, DeviceConfig.sAppversion)) {
                            Intent intent = new Intent(activity, UpdateActivity.class);
                            // True is sent as 0 and false as 1, the values UpdateActivity reads
                            // under KEY_ISUPDATE.
                            intent.putExtra(UpdateActivity.KEY_ISUPDATE, resp.data.isUpdate ? 0 : 1);
                            // Server-relative paths become full addresses on the server's host.
                            intent.putExtra(UpdateActivity.KEY_UPDATE_URL, ImageUriUtil.getUri(resp.data.url));
                            activity.startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /** Compares dotted versions number by number, e.g. 1.0.26 is newer than 1.0.25. */
    private static boolean isNewer(String server, String installed) {
        String[] up = String.valueOf(server).split("\\.");
        String[] local = String.valueOf(installed).split("\\.");
        for (int i = 0; i < up.length; i++) {
            // A non-numeric server part ends the check as not newer; "1.0-beta" fails at "0-beta".
            if (!up[i].matches("[0-9]+")) {
                return false;
            }
            int localNumber = i < local.length && local[i].matches("[0-9]+") ? Integer.parseInt(local[i]) : 0;
            int upNumber = Integer.parseInt(up[i]);
            if (upNumber != localNumber) {
                return upNumber > localNumber;
            }
        }
        // Versions that are equal over all the server's parts are not newer.
        return false;
    }
}
