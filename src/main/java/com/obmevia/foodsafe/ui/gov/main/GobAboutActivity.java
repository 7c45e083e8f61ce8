package com.obmevia.foodsafe.ui.gov.main;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.DeviceConfig;
import com.valvirix.library.util.UpdateUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.UpdateInfo;
import com.obmevia.foodsafe.http.model.request.UpdateRequest;
import com.obmevia.foodsafe.http.service.UpdateService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.HashMap;

public class GobAboutActivity extends FoodsafeBaseActivity {

    @InjectView(R.id.gov_mine_version)
    TextView      govVersion;
    @InjectView(R.id.gov_mine_copyright)
    TextView      govCopyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView writes into the govVersion and
        // govCopyright views bound from this layout.
        setContentView(R.layout.activity_gov_mine_about);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    private void initParams() {

    }

    private void initView() {
        govVersion.setText("for Android " + DeviceConfig.sAppversion);
        govCopyright.setText("Copyright © 2016-2016 示例科技 版权所有");
    }

    private void initData() {

    }

    /**
     * Bound to the check_update view. The confirm button starts the request, and the cancel button
     * only closes the dialog.
     */
    @OnClick(R.id.check_update)
    public void update() {

        new AlertDialog.Builder(this).setMessage("是否升级？").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                UpdateService updateService = FoodsafeApiManager.getInstance(GobAboutActivity.this)
                        .getService(UpdateService.class);

                UpdateRequest updateRequest = new UpdateRequest(DeviceConfig.sAppversion,1);
                updateRequest.init(updateRequest);
                // The query map comes from an empty HashMap passed through
                // RetrofitUtil.getQueryMap, with the literal 1L as the first argument.
                updateService.getUpdateInfo(1L, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                        .subscribe(new ReadyAction1<Resp<UpdateInfo>>() {
                            @Override
                            public void onReady(Resp<UpdateInfo> updateInfoResp) {
                                // If the call returns but does not report success, the server's
                                // own message is shown and no comparison is made.
                                if (updateInfoResp.isSucceed()) {

                                    final UpdateInfo updateInfo = updateInfoResp.data;
                                    //逐段比较版本号，服务器版本较高时去下载
                                    try {
                                        // Segments are compared left to right and the first
                                        // difference decides. For example, server "1.2.10" against
                                        // app "1.2.9" is equal on 1 and 2, then 10 > 9 triggers a
                                        // download. Because the segments are parsed as ints, "10"
                                        // beats "9", which a string comparison would not do.
                                        String serverParts[] = updateInfo.name.split("\\.");
                                        String appParts[] = DeviceConfig.sAppversion.split("\\.");
                                        for (int i = 0; i < serverParts.length; i++) {
                                            if (serverParts[i].matches("[0-9]+")) {
                                                // An app version with fewer segments counts the
                                                // missing ones as 0. Server "1.2.1" against app
                                                // "1.2" reaches the third step as 1 against 0 and
                                                // downloads.
                                                if (i >= appParts.length || appParts[i].matches("[0-9]+")) {
                                                    int a = Integer.valueOf(serverParts[i]);
                                                    int b = i < appParts.length ? Integer.valueOf(appParts[i]) : 0;
                                                    if (a > b) {
                                                        updateDownload(updateInfo.url);
                                                        break;
                                                    } else if (a < b) {
                                                        showToast("已经是最新版本了");
                                                        break;
                                                    } else {
                                                        // A message is shown only when every server segment
                                                        // was equal. Server "1.2" against app "1.2.3" ends
                                                        // here as current, because extra app segments are
                                                        // never examined.
                                                        if (i == serverParts.length - 1) {
                                                            showToast("已经是最新版本了");
                                                        }
                                                    }
                                                } else {
                                                    // A non-numeric app segment ends the comparison with
                                                    // no message, for example app "1.2-beta" at index 1.
                                                    break;
                                                }
                                            } else {
                                                // A non-numeric server segment likewise stops the
                                                // loop silently.
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showToast(updateInfoResp.message);
                                }
                            }
                        }, new ReadyAction1<Throwable>() {
                            @Override
                            public void onReady(Throwable throwable) {
                                // Any transport error, as opposed to an unsuccessful response,
                                // gets this generic network message.
                                showToast("网络错误!");
                            }
                        });
                // The dialog closes right after subscribing, without waiting for the response.
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Queues the package at url for download by the system DownloadManager.
     */
    public void updateDownload(String url) {

        new UpdateUtil();
        // The server url is resolved through ImageUriUtil.getUri before parsing, so the same rule
        // applies as for image paths.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ImageUriUtil.getUri(url)));
        // Wi-Fi or mobile data are both allowed, but roaming is refused below.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("食安心正在下载");
        request.setAllowedOverRoaming(false);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // The file name is fixed, so each update targets foodsafe.apk in the public Download
        // directory.
        request.setDestinationInExternalPublicDir("Download", "foodsafe.apk");

        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns the id that DownloadManager assigns to this download.
        long refernece = downManager.enqueue(request);
        SharedPreferences sPreferences = getSharedPreferences("downloadplato", MODE_PRIVATE);
        // The id is kept in private preferences "downloadplato" under key "plato". commit() writes
        // it before returning.
        sPreferences.edit().putLong("plato", refernece).commit();
    }

}
