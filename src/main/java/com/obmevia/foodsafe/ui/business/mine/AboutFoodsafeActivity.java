package com.obmevia.foodsafe.ui.business.mine;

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
import com.obmevia.foodsafe.http.service.UpdateService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.HashMap;

public class AboutFoodsafeActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.gov_mine_version)
    TextView govVersion;
    @InjectView(R.id.gov_mine_copyright)
    TextView govCopyright;

    /**
     * Stays -1 unless the intent's key_updater extra gives another value; while it is -1 the
     * update service is obtained with the bypass flag set.
     */
    public int update = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // getExtras() is used without a null check, so this screen must be started with an extras
        // bundle.
        update = getIntent().getExtras().getInt("key_updater", -1);
    }

    private void initData() {

    }

    private void initView() {
        // The same version string is the local side of the comparison in update().
        govVersion.setText("for Android V" + DeviceConfig.sAppversion);
        govCopyright.setText("Copyright © 2016-2016 示例科技 版权所有");
    }

    @OnClick(R.id.check_update)
    public void update() {

        new AlertDialog.Builder(this).setMessage("是否升级？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FoodsafeApiManager apiManager = FoodsafeApiManager.getInstance(AboutFoodsafeActivity.this);

                boolean byPass = false;
                if (update == -1) {
                    byPass = true;
                }
                // The bypass flag passed to getService follows the update field: true only when no
                // key_updater value was supplied.
                UpdateService updateService = apiManager.getService(UpdateService.class, byPass);
                // Asks for update info with the fixed argument 1L and an otherwise empty query
                // map.
                updateService.getUpdateInfo(1L, RetrofitUtil.getQueryMap(new HashMap<String, String>())).subscribe(new ReadyAction1<Resp<UpdateInfo>>() {
                    @Override
                    public void onReady(Resp<UpdateInfo> updateInfoResp) {
                        if (updateInfoResp.isSucceed()) {
                            final UpdateInfo result = updateInfoResp.data;
                            try {
                                // compare the server version with the installed one, segment by segment
                                String[] serverParts = result.name.split("\\.");
                                String[] localParts = DeviceConfig.sAppversion.split("\\.");
                                for (int i = 0; i < serverParts.length; i++) {
                                    // a segment the installed version lacks counts as 0
                                    String local = i < localParts.length ? localParts[i] : "0";
                                    if (serverParts[i].matches("[0-9]+") && local.matches("[0-9]+")) {
                                        int serverNumber = Integer.valueOf(serverParts[i]);
                                        int localNumber = Integer.valueOf(local);

                                        if (serverNumber > localNumber) {
                                            updateDownload(result.url);
                                            break;
                                        } else if (serverNumber < localNumber || i == serverParts.length - 1) {
                                            showToast("已经是最新版本了");
                                            break;
                                        }
                                    } else {
                                        // A part that is not all digits, such as 3-beta, stops the
                                        // check without any message.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // A null name or version, or a part too large for an int, throws
                                // inside the try and is only logged, so the user sees nothing.
                                e.printStackTrace();
                            }

                        } else {
                            // A failed response shows the server's message instead.
                            showToast(updateInfoResp.message);
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {

                    }
                });
                // The dialog is closed as soon as the request is set up, without waiting for the
                // reply.
                dialogInterface.dismiss();
            }
        }).show();


    }

    public void updateDownload(String path) {
        new UpdateUtil();

        // The server path goes through ImageUriUtil.getUri before it is parsed as the download
        // address.
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(ImageUriUtil.getUri(path)));
        r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        r.setTitle("下载");
        r.setDescription("食安心正在下载");
        r.setAllowedOverRoaming(false);
        r.setMimeType("application/vnd.android.package-archive");
        r.allowScanningByMediaScanner();
        r.setVisibleInDownloadsUi(true);
        // The package is saved as foodsafe.apk in the public Download directory of external
        // storage, the same name on every download.
        r.setDestinationInExternalPublicDir("Download", "foodsafe.apk");
        r.setMimeType("application/vnd.android.package-archive");
        r.allowScanningByMediaScanner();
        r.setVisibleInDownloadsUi(true);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long refernece;
        // enqueue returns the id of the queued download; commit writes it synchronously under the
        // plato key of the downloadplato preferences, where code reading that key can find this
        // download.
        refernece = dm.enqueue(r);
        SharedPreferences sPreferences = getSharedPreferences("downloadplato", 0);
        sPreferences.edit().putLong("plato", refernece).commit();
    }
}
