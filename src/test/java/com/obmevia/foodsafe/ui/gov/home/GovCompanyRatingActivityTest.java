/*
 * Tests the rating screen on which a company's supervisor gives it a dynamic or an annual mark.
 * The screen's lable text shows how many ratings are left. One test starts from the swipe menu of
 * a home-list row, submits a rating and checks the toast, the marks the row then holds, and the
 * lowered count on a fresh screen. The other test checks that a user who does not supervise the
 * company gets a toast and no submit area. It also opens two screens that read the same last
 * annual rating, so the server refuses the second submit, and a further submit is refused at zero.
 */
package com.obmevia.foodsafe.ui.gov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.gov.GovMainActivity;
import com.obmevia.foodsafe.ui.gov.GovTestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GovCompanyRatingActivityTest {

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
    }

    /** The rating screen with the extras a list row gives it. */
    private static GovCompanyRatingActivity rate(int companyId, String name) throws Exception {
        // Only the id and name are set. The counts come from the screen's own request, which the
        // wait at the end covers.
        GovMerchantInfo company = new GovMerchantInfo();
        company.setId(companyId);
        company.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovCompanyRatingActivity.class);
        intent.putExtra(GovHomeFragment.KEY_INTENT_INFO, company);
        intent.putExtra(GovHomeFragment.KEY_INTENT_POSITION, 4);
        final GovCompanyRatingActivity activity = Robolectric.buildActivity(GovCompanyRatingActivity.class, intent).setup().get();
        // A non-empty label is taken as the sign that the count reply has been shown.
        TestBackend.waitFor(() -> label(activity).length() > 0);
        return activity;
    }

    private static String label(GovCompanyRatingActivity activity) {
        return ((TextView) activity.findViewById(R.id.lable)).getText().toString();
    }

    private static void commit(GovCompanyRatingActivity activity, int mark) {
        ((RadioGroup) activity.findViewById(R.id.rg)).check(mark);
        // commit_layout is the submit area. It stays GONE for a user who may not rate the company.
        activity.findViewById(R.id.commit_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the next click through (ButterKnife debounces)
    }

    @Test
    public void theSupervisorsRatingFromTheRowIsStoredLowersTheCountAndShowsInTheRow() throws Exception {
        // The whole main activity is built, so the rating can be seen to reach the real home list
        // afterwards.
        GovMainActivity main = Robolectric.buildActivity(GovMainActivity.class).setup().get();
        final GovHomeFragment home = (GovHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.gov_main_content);
        GovTestUser.awaitLoad(home);
        // row 0 is 1001 (annual A, dynamic green), supervised by user 1: its swipe menu rates
        GovTestUser.row(home, 0).findViewById(R.id.quantizationlv).performClick();
        Intent fromRow = shadowOf(main).getNextStartedActivity();
        final GovCompanyRatingActivity activity = Robolectric.buildActivity(GovCompanyRatingActivity.class, fromRow).setup().get();
        // Waits for both signs: the submit area turning visible, which happens only for the
        // supervisor, and the count being filled in.
        TestBackend.waitFor(() -> activity.findViewById(R.id.commit_layout).getVisibility() == View.VISIBLE
                && label(activity).length() > 0);
        assertEquals("示例第一食堂", ((TextView) activity.findViewById(R.id.user_title)).getText().toString());
        assertEquals("动态评级:剩余评级次数2次", label(activity));
        // Submitting the rbc choice on the default dynamic tab finishes the screen. Row 0's
        // dynamic mark then reads 1 and its annual mark reads 3.
        commit(activity, R.id.rbc);
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("评级成功", TestBackend.lastToast());
        // The row's new mark reaches the home fragment after the screen has finished, so it is
        // polled for.
        TestBackend.waitFor(() -> home.myViewHolderAdapter.getItem(0).getDynamicMark() == 1);
        assertEquals(3, home.myViewHolderAdapter.getItem(0).getAnnualMark());

        // A fresh screen for the same company shows the lowered count: the 2 read earlier minus
        // the one rating just given leaves 1.
        assertEquals("动态评级:剩余评级次数1次", label(rate(1001, "示例第一食堂")));
    }

    @Test
    public void othersMayNotRateAndASpentCountGetsCode17sToast() throws Exception {
        // 1002 is supervised by user 2
        GovCompanyRatingActivity other = rate(1002, "示例小馆");
        // The toast comes only after the company is loaded, so it is waited for rather than read
        // at once.
        TestBackend.waitFor(() -> "只有该企业的监管员才能进行量化评级!".equals(TestBackend.lastToast()));
        assertEquals(View.GONE, other.findViewById(R.id.commit_layout).getVisibility());

        // two screens read the one annual rating left; the second submit finds it spent
        final GovCompanyRatingActivity first = rate(1001, "示例第一食堂");
        final GovCompanyRatingActivity second = rate(1001, "示例第一食堂");
        for (final GovCompanyRatingActivity a : new GovCompanyRatingActivity[]{first, second}) {
            // Switching to the year tab makes the label show the annual count rather than the
            // dynamic one.
            a.findViewById(R.id.tab_year_layout).performClick();
            TestBackend.waitFor(() -> label(a).equals("年度评级:剩余评级次数1次"));
        }
        // This submit uses up the one annual rating, and the screen finishes.
        commit(first, R.id.rbb);
        TestBackend.waitFor(first::isFinishing);
        // The second screen still shows 1 left. The server refuses, the screen stays open, and its
        // label drops to 0.
        commit(second, R.id.rba);
        TestBackend.waitFor(() -> "没有剩余评级次数".equals(TestBackend.lastToast()));
        assertFalse(second.isFinishing());
        assertEquals("年度评级:剩余评级次数0次", label(second));
        // With the label at 0, the next submit gets a different toast and the submit area stays
        // visible.
        commit(second, R.id.rba);
        assertEquals("您的评级次数已经为0次", TestBackend.lastToast());
        assertTrue(second.findViewById(R.id.commit_layout).getVisibility() == View.VISIBLE);
    }
}
