package com.obmevia.foodsafe.ui.gov.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GovAccountTest {

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view; the main looper then runs, which lets the next tap through ButterKnife's debounce. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutDownloadsTheNewerVersion() throws Exception {
        GobAboutActivity about = Robolectric.buildActivity(GobAboutActivity.class).setup().get();
        assertEquals("for Android 1.0.25", text(about, R.id.gov_mine_version));
        click(about, R.id.check_update);
        TestBackend.confirm();
        final ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
        TestBackend.waitFor(() -> downloads.getRequestCount() == 1);
        long id = about.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertEquals(Uri.parse(ImageUriUtil.getUri("files/app-release.apk")),
                shadowOf(downloads.getRequest(id)).getUri());
    }

    @Test
    public void disclaimerShowsTheBundledPage() {
        GovDisclaimerAcivity disclaimer = Robolectric.buildActivity(GovDisclaimerAcivity.class).setup().get();
        assertEquals("免责声明", text(disclaimer, R.id.toolbar_title));
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) disclaimer.findViewById(R.id.mine_disclaimer)).getLastLoadedUrl());
    }
}
