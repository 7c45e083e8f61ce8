/*
 * Drives the user setup screen under Robolectric through two flows. Logging out must wipe the
 * cached token and the saved user and restart at the login screen as a fresh task. The about
 * screen's update check must enqueue one download when the backend's version beats the installed
 * one. Each flow clicks a view, idles the main looper so posted work runs, and calls
 * TestBackend.confirm before asserting.
 */
package com.obmevia.foodsafe.ui.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.valvirix.library.util.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSetupActivityTest {

    @Test
    public void logoutClearsTokenAndUserAndOpensLogin() {
        UserInfo user = new UserInfo();
        user.userId = 101;
        user.userType = 2;
        // A signed-in state is seeded first, so the assertions below prove that logout removed
        // something rather than finding it absent from the start.
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-shop01");
        UserSetupActivity activity = Robolectric.buildActivity(UserSetupActivity.class).setup().get();

        activity.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.confirm();

        assertNull(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()));
        assertNull(UserManager.getInstance().getUser());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK together with CLEAR_TASK, so back from login cannot
        // return to this screen; any extra flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOffersTheServersVersionWhenTheInstalledOneHasFewerParts() throws Exception {
        TestBackend.reset();
        // Set after the reset and before the about screen is built, so the comparison pits a
        // two-part installed version against the server's three parts.
        DeviceConfig.sAppversion = "1.0";
        UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
        setup.findViewById(R.id.setup_version_management).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(setup).getNextStartedActivity();
        // The about screen is built from the intent the setup screen actually started, so any
        // extras it passed reach it.
        final AboutFoodsafeActivity about = Robolectric.buildActivity(AboutFoodsafeActivity.class, next).setup().get();

        about.findViewById(R.id.check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.confirm();
        // the server's 1.0.26 is newer than 1.0: the download starts
        TestBackend.waitFor(() -> shadowOf(about.getSystemService(DownloadManager.class)).getRequestCount() == 1);
    }
}
