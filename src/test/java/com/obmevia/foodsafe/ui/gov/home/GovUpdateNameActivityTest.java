/*
 * Follows how a company's alias is changed. The path runs from the home list row to the company
 * info screen, then on to the rename screen. The test checks the toasts for an empty name and for
 * one over 20 characters. It then checks that a valid name finishes with RESULT_OK, updates both
 * the info title and the home row, and is still there after a refresh from the server. Robolectric
 * does not deliver results between activities, so the test hands the rename result to the info
 * screen itself through receiveResult.
 */
package com.obmevia.foodsafe.ui.gov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.gov.GovMainActivity;
import com.obmevia.foodsafe.ui.gov.GovTestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GovUpdateNameActivityTest {

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
    }

    /**
     * Types the name and taps the toolbar's right action, then idles the main looper so any work
     * posted by the click runs before the next check.
     */
    private static void complete(GovUpdateNameActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.editText)).setText(name);
        activity.findViewById(R.id.toolbar_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renamingACompanyRefusesEmptyAndLongNamesAndTheRowShowsTheNewOne() throws Exception {
        GovMainActivity main = Robolectric.buildActivity(GovMainActivity.class).setup().get();
        GovHomeFragment home = (GovHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.gov_main_content);
        GovTestUser.awaitLoad(home);
        GovTestUser.row(home, 0).performClick();
        GovCompanyInfoActivity info = Robolectric.buildActivity(GovCompanyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        info.findViewById(R.id.edit_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        final GovUpdateNameActivity rename = Robolectric.buildActivity(GovUpdateNameActivity.class, request.intent).setup().get();
        assertEquals("备注名", ((TextView) rename.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("示例第一食堂", ((EditText) rename.findViewById(R.id.editText)).getText().toString());

        complete(rename, "");
        assertEquals("备注名不能为空", TestBackend.lastToast());
        // The name is 21 characters, two runs of ten plus one, which is one over the limit.
        complete(rename, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("备注名必须在20字以内", TestBackend.lastToast());
        // Neither refusal finished the screen.
        assertFalse(rename.isFinishing());

        complete(rename, "一食堂");
        // A valid name finishes the screen only after the server reply, so it is waited for.
        TestBackend.waitFor(rename::isFinishing);
        ShadowActivity done = shadowOf(rename);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        // The result goes back together with the original request intent, so Robolectric can match
        // it to its request code and call the info screen's onActivityResult.
        shadowOf(info).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一食堂", ((TextView) info.findViewById(R.id.user_title)).getText().toString());
        // row() lays the list out again, so the bound row shows the alias the home fragment now
        // holds.
        assertEquals("一食堂", ((TextView) GovTestUser.row(home, 0).findViewById(R.id.title)).getText().toString());

        // Refreshing loads the list from the server again, so the alias read next comes from the
        // server and not from the local update.
        home.onRefresh(); // the server keeps the alias
        GovTestUser.awaitLoad(home);
        assertEquals("一食堂", home.myViewHolderAdapter.getItem(0).getAlias());
    }
}
