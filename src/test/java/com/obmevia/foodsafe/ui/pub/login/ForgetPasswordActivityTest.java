/*
 * Drives the password-recovery screen, opened for a business login, through both of its outcomes.
 * A mismatching email and phone number must raise the mismatch toast and keep the ViewAnimator on
 * step 0. The matching pair must move it to step 1, with the sent-mail text and the "2/2" toolbar
 * title. send() types both fields, taps next and runs the main looper, and waitFor then polls
 * until the backend's answer has reached the UI.
 */
package com.obmevia.foodsafe.ui.pub.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    private static void send(ForgetPasswordActivity activity, String email, String phone) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.call)).setText(phone);
        activity.findViewById(R.id.next).performClick();
        // Runs the work the click posted to the main thread, so the request has gone out before
        // the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mismatchIsToldAndAMatchShowsStepTwo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.KEY_LOGIN_TYPE, LoginActivity.KEY_BUS_LOGIN);
        final ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        final ViewAnimator steps = (ViewAnimator) activity.findViewById(R.id.viewanimator);

        send(activity, "shop01@foodsafe.test", "13900000102");
        TestBackend.waitFor(() -> "邮件和电话号码不匹配".equals(TestBackend.lastToast()));
        // The toast alone does not show that the step stayed where it was, so the displayed child
        // is checked as well.
        assertEquals(0, steps.getDisplayedChild());

        // Only the last digit of the phone number changes, from 102 to 101, and that turns the
        // mismatch into a match.
        send(activity, "shop01@foodsafe.test", "13900000101");
        TestBackend.waitFor(() -> steps.getDisplayedChild() == 1);
        assertEquals("邮件发送成功", TestBackend.lastToast());
        assertEquals("已发送到 shop01@foodsafe.test您的邮箱\n请及时登录找回密码",
                ((TextView) activity.findViewById(R.id.email_title)).getText().toString());
        assertEquals("忘记密码2/2", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
