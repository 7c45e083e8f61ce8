/*
 * Exercises the login screen for both sides. A government or business account must save the
 * session and open its own main screen. An empty or wrong password must open nothing. With no
 * session, an older app version must open the update screen only once. A saved user and token must
 * skip the form. login() taps the side switch, fills in account and password and taps login.
 * started() takes the next started activity's class name, or null, off the shadow's queue, so each
 * call sees a later start than the call before it.
 */
package com.obmevia.foodsafe.ui.pub.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.ui.business.BusinessMainActivity;
import com.obmevia.foodsafe.ui.gov.GovMainActivity;
import com.obmevia.foodsafe.ui.pub.update.UpdateActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.valvirix.library.util.DeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        DeviceConfig.sAppversion = "1.0.26"; // the seed's version: no update screen over the login
    }

    /**
     * side is the view id of the switch tapped before typing; here it is R.id.gov_login or
     * R.id.business_login.
     */
    private static LoginActivity login(int side, String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, side);
        ((EditText) activity.findViewById(R.id.user_account)).setText(account);
        ((EditText) activity.findViewById(R.id.user_pwd)).setText(password);
        click(activity, R.id.login);
        return activity;
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void govLoginSavesTheSessionAndOpensGovMain() throws Exception {
        final LoginActivity activity = login(R.id.gov_login, "gov01", "abc123");
        // The screen finishes once it has started the main screen, so finishing marks the end of
        // the asynchronous login.
        TestBackend.waitFor(activity::isFinishing);

        assertEquals(GovMainActivity.class.getName(), started(activity));
        assertEquals(1, UserManager.getInstance().getUser().userId);
        assertEquals("示例市市场监管局", UserManager.getInstance().getUser().groupName);
        // Only the stored token's length, 32 characters, is checked.
        assertEquals(32, String.valueOf(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName())).length());
    }

    @Test
    public void businessLoginOpensBusinessMain() throws Exception {
        final LoginActivity activity = login(R.id.business_login, "shop01", "abc123");
        TestBackend.waitFor(activity::isFinishing);

        assertEquals(BusinessMainActivity.class.getName(), started(activity));
        assertEquals(1001, UserManager.getInstance().getUser().cosId);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreChecked() throws Exception {
        LoginActivity activity = login(R.id.business_login, "shop01", "");
        // The empty-password toast is read right after the idled click, with no waitFor.
        assertEquals("密码不能为空", TestBackend.lastToast());

        ((EditText) activity.findViewById(R.id.user_pwd)).setText("abc124");
        click(activity, R.id.login);
        TestBackend.waitFor(() -> "用户名或密码错误".equals(TestBackend.lastToast()));
        // After a rejected password, nothing is started and no user is stored.
        assertNull(started(activity));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void withoutASessionANewerVersionOpensTheUpdateScreenOnce() throws Exception {
        // This is below the server's version, so the update check has something newer to offer.
        DeviceConfig.sAppversion = "1.0.25";
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        // peek leaves the intent queued, so started() can still take it on the next line.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UpdateActivity.class.getName(), started(activity));

        controller.pause().stop().restart().resume(); // back from the update screen
        assertNoMoreScreens(activity);
    }

    /** Gives a version check time to answer, then sees that nothing more was opened. */
    private static void assertNoMoreScreens(LoginActivity activity) throws Exception {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(activity));
    }

    @Test
    public void savedTokenLogsInOnStart() throws Exception {
        // The version is older here too, yet a saved session goes straight to a main screen, and
        // assertNoMoreScreens at the end shows that no update screen follows.
        DeviceConfig.sAppversion = "1.0.25";
        UserInfo user = new UserInfo();
        user.userId = 101;
        user.cosId = 1001;
        // userType 2 leads to BusinessMainActivity; further down, userType 1 leads to
        // GovMainActivity.
        user.userType = 2;
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-shop01");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // This is checked straight after setup with no wait, so the saved session is acted on
        // while the screen starts.
        assertEquals(BusinessMainActivity.class.getName(), started(activity));

        // The same UserInfo is changed and saved again, which replaces the business session with a
        // government one.
        user.userId = 1;
        user.cosId = 1;
        user.userType = 1;
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-gov01");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(GovMainActivity.class.getName(), started(activity));
        assertNoMoreScreens(activity);
    }
}
