/*
 * Shows an update prompt and, when the user accepts, hands the APK URL to the system
 * DownloadManager. onCreate sets the layout and calls initParams, which reads the mode and URL
 * from the intent extras and passes them to download. download relabels the cancel button and
 * attaches click listeners for that mode. The download button calls updateDownload, which queues
 * the request and records its download id in shared preferences, then the activity finishes. The
 * injected views must already be bound when download runs, since it writes to them directly.
 */
package com.obmevia.foodsafe.ui.pub.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.util.UpdateUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;

/**
 * APP更新页面
 */
public class UpdateActivity extends FoodsafeBaseActivity {
    /**
     * Extra keys: KEY_ISUPDATE holds 0 for a forced update or 1 for an optional one, and
     * KEY_UPDATE_URL holds the address to fetch.
     */
    public static final String KEY_ISUPDATE = "key_isupdate";
    public static final String KEY_UPDATE_URL = "key_update_url";
    @InjectView(R.id.update_title)
    TextView updateTitle;
    @InjectView(R.id.update_cancel)
    TextView updateCancel;
    @InjectView(R.id.update_download)
    TextView updateDownload;

    public int isupdate;
    private String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update);
        initParams();
    }

    /**
     * 初始化数据
     */
    public void initParams() {
        // getExtras is dereferenced directly, so the launching intent must carry extras; a missing
        // KEY_ISUPDATE reads as 0 and selects the forced path.
        isupdate = this.getIntent().getExtras().getInt(KEY_ISUPDATE);
        updateUrl = this.getIntent().getExtras().getString(KEY_UPDATE_URL);
        download(isupdate, updateUrl);
    }

    /**
     * 判断是强制更新还是下次更新
     *
     * @param choose 0 为强制更新，1 为下次更新
     * @param url    下载URL
     */
    public void download(int choose, final String url) {
        // Any mode other than 0 or 1 attaches no listeners, leaving both buttons as the layout
        // defines them.
        switch (choose) {
            case 0://强制更新
                updateCancel.setText("退出");
                updateCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forced mode: declining closes this activity and the activities below it
                        // in the task that share its affinity, instead of returning to the screen
                        // that opened the prompt.
                        finishAffinity();
                    }
                });
                updateDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is queued before finish; DownloadManager runs it in the
                        // system, so it continues after this activity is gone.
                        updateDownload(url);
                        finish();
                    }
                });
                break;
            case 1://下次更新
                updateCancel.setText("取消");
                updateCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                updateDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDownload(url);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * 开始更新下载
     *
     * @param url
     */
    public void updateDownload(String url) {
        new UpdateUtil();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi only and no roaming: on mobile data the request waits in the queue until Wi-Fi is
        // available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("食安心正在下载");
        request.setAllowedOverRoaming(false);
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        //允许被媒体扫描器扫描
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir("Download", "foodsafe.apk");
        request.setMimeType("application/vnd.android.package-archive");
        //允许被媒体扫描器扫描
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        //加入下载队列
        DownloadManager downManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the system's id for this download; committing it to preferences keeps it
        // after the activity finishes, and commit writes synchronously before returning.
        long refernece = downManager.enqueue(request);
        SharedPreferences sPreferences = getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
        sPreferences.edit().putLong("plato", refernece).commit();
    }

}
