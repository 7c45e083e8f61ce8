/*
 * Checks VersionUpdateUtil's version check against the test backend, run from the about screen.
 * With the default app version, it opens UpdateActivity carrying the backend's apk address. With
 * 1.0.26, the server's own version, a tap on check update ends in the "already the latest version"
 * toast.
 */
package com.obmevia.foodsafe.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.ui.business.mine.AboutFoodsafeActivity;
import com.obmevia.foodsafe.ui.pub.update.UpdateActivity;
import com.valvirix.library.util.DeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateUtilTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    /** As the setup screen opens it. */
    private static Intent about() {
        return new Intent(RuntimeEnvironment.getApplication(), AboutFoodsafeActivity.class).putExtra("key_updater", -1);
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        final AboutFoodsafeActivity host = Robolectric.buildActivity(AboutFoodsafeActivity.class, about()).setup().get();

        VersionUpdateUtil.checkUpdate(host, true);
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        TestBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        // The download address is the backend's base address followed by files/app-release.apk.
        assertEquals(TestBackend.start() + "files/app-release.apk", next.getStringExtra(UpdateActivity.KEY_UPDATE_URL));
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        // The update screen built from that intent shows its cancel button text.
        assertEquals("取消", ((TextView) update.findViewById(R.id.update_cancel)).getText().toString());
    }

    @Test
    public void sameVersionIsToldOnTheAboutScreen() throws Exception {
        DeviceConfig.sAppversion = "1.0.26";
        AboutFoodsafeActivity about = Robolectric.buildActivity(AboutFoodsafeActivity.class, about()).setup().get();

        about.findViewById(R.id.check_update).performClick();
        // Runs what the tap posted; confirm() is then called before the test waits for the toast.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.confirm();

        TestBackend.waitFor(() -> "已经是最新版本了".equals(TestBackend.lastToast()));
    }
}
