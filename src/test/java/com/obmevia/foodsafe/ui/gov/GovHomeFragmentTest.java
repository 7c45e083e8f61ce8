/*
 * Checks the government home fragment's company list. It covers the drop-down filters (area tree,
 * scale, type, rating), following and unfollowing a company, and opening a company's info screen
 * whose entries depend on permission. Each test starts from a new signed-in GovMainActivity whose
 * home fragment has finished its first load. Filters are driven through the drop-down tabs and
 * panels, and GovTestUser.awaitLoad waits for the reload. Rows are looked up by company id,
 * because filters and follows change their order.
 */
package com.obmevia.foodsafe.ui.gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GovHomeFragmentTest {

    private GovMainActivity activity;
    private GovHomeFragment home;

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
        activity = Robolectric.buildActivity(GovMainActivity.class).setup().get();
        home = (GovHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gov_main_content);
        // Tests begin only after the first page has arrived, so rows and positions are settled.
        GovTestUser.awaitLoad(home);
    }

    /** Opens a filter column and returns its panel. */
    private View column(int index) {
        ((ViewGroup) home.getView().findViewById(R.id.drop_down_menu)).getChildAt(index).performClick();
        idle();
        // The open panel is taken as the first child of drop_container, so one panel at a time is
        // expected.
        return ((ViewGroup) home.getView().findViewById(R.id.drop_container)).getChildAt(0);
    }

    private static void idle() {
        // Advances 400 ms of looper time rather than only idling, so work posted with a delay up
        // to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void pick(ListView list, int position) {
        // A null view is passed, and the id is the position.
        list.performItemClick(null, position, position);
        idle();
    }

    private String columnTitle(int index) {
        View tab = ((ViewGroup) home.getView().findViewById(R.id.drop_down_menu)).getChildAt(index);
        return ((TextView) tab.findViewById(R.id.menu_title)).getText().toString();
    }

    @Test
    public void areaFilterWalksTheThreeLevelTreeAndNarrowsTheList() throws Exception {
        final View panel = column(0);
        final ListView levels = (ListView) panel.findViewById(R.id.listview);
        // Two top-level areas at first; each pick below replaces the list with the chosen node's
        // children, three levels deep.
        TestBackend.waitFor(() -> levels.getAdapter().getCount() == 2); // 东区分局, 西区分局
        assertEquals("东区分局", levels.getAdapter().getItem(0));
        pick(levels, 0);
        assertEquals("东区一所", levels.getAdapter().getItem(0));
        pick(levels, 0);
        assertEquals("网格A", levels.getAdapter().getItem(0));
        pick(levels, 0);
        // One label per chosen level.
        assertEquals(3, ((LinearLayout) panel.findViewById(R.id.select_lables)).getChildCount());

        panel.findViewById(R.id.sure).performClick();
        GovTestUser.awaitLoad(home);
        assertEquals("网格A", columnTitle(0));
        List<GovMerchantInfo> rows = GovTestUser.rows(home);
        assertEquals(4, rows.size()); // the companies of 网格A
        // 1006 is the first of 网格A's four companies in list order.
        assertEquals(1006, rows.get(0).getId());

        column(0).findViewById(R.id.clear_btn).performClick();
        idle(); // ButterKnife lets one click through at a time
        assertEquals(0, ((LinearLayout) panel.findViewById(R.id.select_lables)).getChildCount());
        panel.findViewById(R.id.sure).performClick();
        GovTestUser.awaitLoad(home);
        // With the area filter cleared, the first page of 20 rows is back.
        assertEquals(20, GovTestUser.rows(home).size());
    }

    @Test
    public void scaleTypeAndRatingFiltersNarrowTheList() throws Exception {
        ListView scales = (ListView) column(1).findViewById(R.id.list);
        TestBackend.waitFor(() -> scales.getAdapter().getCount() == 5);
        // A pick in this list applies at once, unlike the area and rating panels, which wait for
        // sure.
        pick(scales, 1); // <200
        GovTestUser.awaitLoad(home);
        assertEquals("<200", columnTitle(1));
        List<GovMerchantInfo> rows = GovTestUser.rows(home);
        assertEquals(6, rows.size());
        // Entry <200 comes back as cosScale "1" on every row.
        for (GovMerchantInfo row : rows) assertEquals("1", row.getCosScale());

        ListView types = (ListView) column(2).findViewById(R.id.list);
        // The scale filter is still set, so both together leave one company.
        pick(types, 2); // 小餐饮
        GovTestUser.awaitLoad(home);
        rows = GovTestUser.rows(home);
        assertEquals(1, rows.size()); // 示例小馆
        assertEquals(1002, rows.get(0).getId());

        // Entry 0 of each list clears that filter.
        pick((ListView) column(1).findViewById(R.id.list), 0); // 不限
        GovTestUser.awaitLoad(home);
        pick((ListView) column(2).findViewById(R.id.list), 0);
        GovTestUser.awaitLoad(home);
        assertEquals(20, GovTestUser.rows(home).size());
        // Rating uses two radio groups and applies only on sure.
        View rating = column(3);
        ((RadioGroup) rating.findViewById(R.id.rg1)).check(R.id.rbb);
        ((RadioGroup) rating.findViewById(R.id.rg2)).check(R.id.rb1);
        rating.findViewById(R.id.sure).performClick();
        GovTestUser.awaitLoad(home);
        rows = GovTestUser.rows(home);
        assertEquals(5, rows.size()); // annual B and dynamic green
        for (GovMerchantInfo row : rows) {
            assertEquals(2, row.getAnnualMark());
            assertEquals(3, row.getDynamicMark());
        }
    }

    @Test
    public void followAndUnfollowChangeTheRowAndTheServer() throws Exception {
        // 1005 is supervised by user 1 and not followed
        int position = indexOf(1005);
        View row = GovTestUser.row(home, position);
        assertEquals(View.GONE, row.findViewById(R.id.special_focus).getVisibility());
        assertEquals("特别关注", ((TextView) row.findViewById(R.id.focusicon)).getText().toString());
        row.findViewById(R.id.specialattention).performClick();
        // The wait is on the adapter item's follow flag, looked up again by id.
        TestBackend.waitFor(() -> home.myViewHolderAdapter.getItem(indexOf(1005)).getFollow() == 1);
        // Fetched again, because the row is rebound after the change.
        row = GovTestUser.row(home, position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.special_focus).getVisibility());
        assertEquals("取消关注", ((TextView) row.findViewById(R.id.focusicon)).getText().toString());

        home.onRefresh(); // the server keeps it: followed companies come first
        GovTestUser.awaitLoad(home);
        // Followed companies come first; 1001 and 1003 were already followed, so 1005 lands at
        // index 2.
        assertEquals(2, indexOf(1005));
        assertEquals(1, home.myViewHolderAdapter.getItem(2).getFollow());

        GovTestUser.row(home, 2).findViewById(R.id.specialattention).performClick();
        TestBackend.waitFor(() -> home.myViewHolderAdapter.getItem(2).getFollow() == 0);
        home.onRefresh();
        GovTestUser.awaitLoad(home);
        assertEquals(0, home.myViewHolderAdapter.getItem(indexOf(1005)).getFollow());
        // Once unfollowed, 1005 falls back into id order: after 1001 and 1003 come 1002, then 1004
        // at index 3.
        assertEquals(1004, home.myViewHolderAdapter.getItem(3).getId());

        // a company of another supervisor has no follow or rating action
        row = GovTestUser.row(home, indexOf(1002));
        assertEquals(View.GONE, row.findViewById(R.id.specialattention).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.quantizationlv).getVisibility());
    }

    @Test
    public void tappingARowOpensCompanyInfoWithTheEntriesOfThePermission() throws Exception {
        // Company 1001 must give seven entries and a visible edit layout, while 1002 below, of
        // another supervisor, gives five and no edit.
        GovTestUser.row(home, indexOf(1001)).performClick();
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(GovCompanyInfoActivity.class.getName(), own.getComponent().getClassName());
        GovCompanyInfoActivity info = Robolectric.buildActivity(GovCompanyInfoActivity.class, own).setup().get();
        assertEquals("示例第一食堂", ((TextView) info.findViewById(R.id.user_title)).getText().toString());
        assertEquals(7, ((GridView) info.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.edit_layout).getVisibility());

        GovTestUser.row(home, indexOf(1002)).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        info = Robolectric.buildActivity(GovCompanyInfoActivity.class, other).setup().get();
        assertEquals("老王小馆", ((TextView) info.findViewById(R.id.user_title)).getText().toString());
        GridView grid = (GridView) info.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.GONE, info.findViewById(R.id.edit_layout).getVisibility());
    }

    private int indexOf(int companyId) {
        List<GovMerchantInfo> rows = GovTestUser.rows(home);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == companyId) return i;
        }
        // Returns -1 when the company is not among the loaded rows, so a row lookup with it then
        // fails.
        return -1;
    }
}
