/*
 * Tests the government account screens: the account page with its head image, head image upload,
 * name change, password change, logout, the about page's update download and the disclaimer. setUp
 * signs in before every test, so UserManager holds a user and the token cache is filled. Tests
 * that end a session check that both are cleared and that login was started. Confirmation dialogs
 * are answered with TestBackend.confirm, and taps go through click so the main looper runs between
 * them.
 */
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
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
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

    /**
     * The view must be a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view; the main looper then runs, which lets the next tap through ButterKnife's debounce. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A session counts as ended only when all four hold: login is the next started activity, the
     * source screen is finishing, the cached token is gone and UserManager has no user.
     */
    private static void assertBackAtLogin(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertNull(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void accountShowsNameGroupAndHeadImage() throws Exception {
        // setup runs the activity through create, start and resume, so the views already show the
        // signed-in user.
        MineDetailsActivity mine = Robolectric.buildActivity(MineDetailsActivity.class).setup().get();
        assertEquals("我的帐号", text(mine, R.id.toolbar_title));
        assertEquals("张监管", text(mine, R.id.mine_details_name));
        assertEquals("示例市市场监管局", text(mine, R.id.mine_org_structure));
        final ImageView head = (ImageView) mine.findViewById(R.id.mine_headImg);
        // The image loader keeps the uri it is fetching for this view; startsWith allows anything
        // appended after the base uri.
        String loading = ImageLoader.getInstance().getLoadingUriForView(head);
        assertTrue(loading, loading.startsWith(ImageUriUtil.getUri("files/head-gov01.png")));
        // The drawable only appears once the image has been fetched.
        TestBackend.waitFor(() -> head.getDrawable() != null);
    }

    /**
     * The two shadows make decodeFile report the picked file's MIME type and let ImageDecoder read
     * a file descriptor, both needed by the upload path on this photo.
     */
    @Test
    @Config(shadows = {LegacyImageShadows.ImageTypeBitmapFactory.class, LegacyImageShadows.FileImageDecoder.class})
    public void headImageIsUploadedAndNameChanged() throws Exception {
        ActivityController<MineDetailsActivity> controller = Robolectric.buildActivity(MineDetailsActivity.class).setup();
        MineDetailsActivity mine = controller.get();
        click(mine, R.id.mine_headImg);
        // The head-image tap opens a popup, and its choose_cook entry starts a pick intent for a
        // result.
        shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_cook).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(mine.getCacheDir(), "photo.png");
        // A real 64x48 PNG is written so decoding and upload have an actual image, and its file
        // uri is returned as the pick result.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.waitFor(() -> "修改成功".equals(TestBackend.lastToast()));
        String headLogo = UserManager.getInstance().getUser().headLogo;
        // The stored path is under files/ and ends in .jpg, although a PNG was picked.
        assertTrue(headLogo, headLogo.startsWith("files/") && headLogo.endsWith(".jpg"));

        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        EditText name = (EditText) change.findViewById(R.id.change_name);
        assertEquals("张监管", name.getText().toString());
        // A single space is refused with the empty-name toast, so whitespace-only names count as
        // empty.
        name.setText(" ");
        click(change, R.id.toolbar_title_right);
        assertEquals("姓名不能为空", TestBackend.lastToast());
        name.setText("王监管");
        click(change, R.id.toolbar_title_right);
        TestBackend.waitFor(change::isFinishing);
        assertEquals("王监管", UserManager.getInstance().getUser().name);
        // Pausing and resuming the account screen makes it show the changed name without
        // rebuilding it.
        controller.pause().resume();
        assertEquals("王监管", text(mine, R.id.mine_details_name));
    }

    @Test
    public void changePasswordRefusesWrongOldOneThenLogsOut() throws Exception {
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        assertEquals(View.VISIBLE, change.findViewById(R.id.toolbar_title_right).getVisibility());
        ((EditText) change.findViewById(R.id.old_pwd)).setText("wrong99");
        ((EditText) change.findViewById(R.id.new_pwd)).setText("new456");
        ((EditText) change.findViewById(R.id.confirm_pwd)).setText("new456");
        // Each submit raises a confirmation, and nothing is sent until confirm answers it.
        click(change, R.id.toolbar_title_right);
        TestBackend.confirm();
        TestBackend.waitFor(() -> "旧密码错误".equals(TestBackend.lastToast()));
        // A wrong old password leaves the session in place.
        assertNotNull(UserManager.getInstance().getUser());

        ((EditText) change.findViewById(R.id.old_pwd)).setText("abc123");
        click(change, R.id.toolbar_title_right);
        TestBackend.confirm();
        TestBackend.waitFor(() -> "修改成功".equals(TestBackend.lastToast()));
        // A successful change ends the session and returns to login.
        assertBackAtLogin(change);
    }

    @Test
    public void logoutAfterConfirmation() throws Exception {
        MineDetailsActivity mine = Robolectric.buildActivity(MineDetailsActivity.class).setup().get();
        // Logout also waits for a confirmation before clearing the session.
        click(mine, R.id.mine_logout);
        TestBackend.confirm();
        assertBackAtLogin(mine);
    }

    @Test
    public void aboutDownloadsTheNewerVersion() throws Exception {
        GobAboutActivity about = Robolectric.buildActivity(GobAboutActivity.class).setup().get();
        // The version text is the installed version after a "for Android " prefix.
        assertEquals("for Android 1.0.25", text(about, R.id.gov_mine_version));
        click(about, R.id.check_update);
        TestBackend.confirm();
        // After the confirmation, exactly one request reaches the download manager.
        final ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
        TestBackend.waitFor(() -> downloads.getRequestCount() == 1);
        // The about screen saves the download id in shared preferences; -1 is only the fallback if
        // nothing was saved.
        long id = about.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertEquals(Uri.parse(ImageUriUtil.getUri("files/app-release.apk")),
                shadowOf(downloads.getRequest(id)).getUri());
    }

    @Test
    public void disclaimerShowsTheBundledPage() {
        // The disclaimer loads a page bundled in the app's assets into its WebView.
        GovDisclaimerAcivity disclaimer = Robolectric.buildActivity(GovDisclaimerAcivity.class).setup().get();
        assertEquals("免责声明", text(disclaimer, R.id.toolbar_title));
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) disclaimer.findViewById(R.id.mine_disclaimer)).getLastLoadedUrl());
    }
}
