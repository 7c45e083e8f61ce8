package com.obmevia.foodsafe.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.http.service.UpdateService;
import com.obmevia.foodsafe.ui.business.mine.BusinessChangePwdActivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;

/**
 * FoodsafeApiManager keeps the Application of the process it starts in and opens the login screen
 * from it. Robolectric gives each test a new Application but keeps a sandbox's classes, so this
 * test gets a sandbox of its own (instrumenting the manager, which changes nothing it does, makes
 * a configuration no other test has), in which the manager starts with this test's Application,
 * as it would in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obmevia.foodsafe.http.FoodsafeApiManager")
public class SessionExpiryTest {

    @Test
    public void forbiddenReplyLogsOutAndOpensLogin() throws Exception {
        TestBackend.reset();
        UserInfo user = new UserInfo();
        user.userId = 101;
        user.userType = 2;
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-from-an-old-run");
        BusinessChangePwdActivity activity = Robolectric.buildActivity(BusinessChangePwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_pwd)).setText("abc123");
        ((EditText) activity.findViewById(R.id.new_pwd)).setText("xyz789");
        ((EditText) activity.findViewById(R.id.confirm_pwd)).setText("xyz789");
        activity.findViewById(R.id.toolbar_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.confirm();

        TestBackend.waitFor(() -> CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()) == null);
        assertNull(UserManager.getInstance().getUser());
        assertTrue(ShadowToast.showedToast("登录失效，请重新登录"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerReportsTheNetworkError() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        FoodsafeApiManager manager = new FoodsafeApiManager(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closed + "/");
        Throwable error = null;
        try {
            manager.getService(UpdateService.class, false).getUpdateInfo(2, new HashMap<String, Object>()).toBlocking().single();
        } catch (RuntimeException e) {
            error = e;
        }
        // the library hands on a network error as a Throwable around its IOException
        assertTrue(String.valueOf(error), error != null && error.getCause() != null && error.getCause().getCause() instanceof IOException);
    }
}
