/*
 * Covers the government main screen: the first company page and the next page on scroll, tab
 * switching that keeps the home fragment, back handling while a filter panel is open, and the
 * toolbar's search and mine actions. setUp signs in, builds the activity and waits for the home
 * fragment's first load, so each test begins with 20 rows.
 */
package com.obmevia.foodsafe.ui.gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.ui.gov.home.GovMainSearchActivity;
import com.obmevia.foodsafe.ui.gov.main.MineDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GovMainActivityTest {

    private GovMainActivity activity;
    private GovHomeFragment home;

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
        activity = Robolectric.buildActivity(GovMainActivity.class).setup().get();
        home = (GovHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gov_main_content);
        GovTestUser.awaitLoad(home);
    }

    @Test
    public void companyListLoadsPageZeroAndScrollingLoadsPageOne() throws Exception {
        assertEquals(20, GovTestUser.rows(home).size());
        // followed companies first (1001, 1003), then by id; 1002 shows the org's alias
        View first = GovTestUser.row(home, 0);
        assertEquals("示例第一食堂", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("在线", ((TextView) first.findViewById(R.id.online)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.special_focus).getVisibility());
        assertEquals("年度评级A", ((TextView) first.findViewById(R.id.yearRating)).getText().toString());
        View third = GovTestUser.row(home, 2);
        assertEquals("老王小馆", ((TextView) third.findViewById(R.id.title)).getText().toString());
        assertEquals("离线", ((TextView) third.findViewById(R.id.online)).getText().toString());

        // Scrolling far past the end asks for page one, which adds two companies: the count
        // becomes 22 and the last is 1022.
        home.mListView.scrollBy(0, 100000);
        TestBackend.waitFor(() -> home.myViewHolderAdapter.getItemCount() == 22);
        assertEquals(1022, GovTestUser.rows(home).get(21).getId());
    }

    @Test
    public void tabsKeepTheirFragmentsBackClosesTheFilterFirstAndTheToolbarOpensSearchAndMine() throws Exception {
        activity.findViewById(R.id.tab_warnming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs hides the home fragment rather than removing it, so returning shows the
        // same instance with its 20 rows still loaded.
        assertTrue(home.isHidden());
        assertEquals("预警", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().contains(home));
        assertFalse(home.isHidden());
        assertEquals(20, GovTestUser.rows(home).size());

        ((ViewGroup) home.getView().findViewById(R.id.drop_down_menu)).getChildAt(0).performClick(); // 单位 drops its panel
        shadowOf(Looper.getMainLooper()).idle();
        // With a panel open, back closes the panel instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // 400 ms lets the panel's delayed closing work run, so the next back press reaches the
        // activity and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(GovMainSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_mine));
        // The mine action opens a dialog whose first item leads to MineDetailsActivity.
        AlertDialog mine = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(mine);
        mine.getListView().performItemClick(null, 0, 0);
        assertEquals(MineDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
