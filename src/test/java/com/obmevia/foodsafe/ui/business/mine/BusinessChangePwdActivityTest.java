/*
 * Submits the password change form of a logged-in business user and checks how TestBackend's
 * answer is handled. A wrong old password must show a toast and leave the screen open. The right
 * one must show a success toast, close the screen, clear the saved token and user, and start
 * LoginActivity. Both attempts run on the same activity, one after the other.
 */
package com.obmevia.foodsafe.ui.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessChangePwdActivityTest {

    /**
     * Sets up the same logged-in state as RecordScreens.login, but written out inline.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        UserInfo user = new UserInfo();
        user.userId = 101;
        user.cosId = 1001;
        user.userType = 2;
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-shop01");
    }

    /**
     * The new password goes into both the new and the confirm fields, so only the old password
     * decides the result.
     */
    private static void change(BusinessChangePwdActivity activity, String oldPassword, String newPassword) {
        ((EditText) activity.findViewById(R.id.old_pwd)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_pwd)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.confirm_pwd)).setText(newPassword);
        activity.findViewById(R.id.toolbar_title_right).performClick();
        // Idling runs the main-thread work queued by the click before TestBackend.confirm is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.confirm();
    }

    @Test
    public void wrongOldPasswordIsToldAndTheRightOneLogsOut() throws Exception {
        final BusinessChangePwdActivity activity = Robolectric.buildActivity(BusinessChangePwdActivity.class).setup().get();

        change(activity, "abc999", "xyz789");
        TestBackend.waitFor(() -> "旧密码错误".equals(TestBackend.lastToast()));
        // The screen must stay open here, because the second attempt runs on this same activity.
        assertFalse(activity.isFinishing());

        change(activity, "abc123", "xyz789");
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("修改成功", TestBackend.lastToast());
        // A successful change logs the user out: the token and the saved user are both gone, and
        // the next screen started is LoginActivity.
        assertNull(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()));
        assertNull(UserManager.getInstance().getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
