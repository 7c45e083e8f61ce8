/*
 * Robolectric tests for two tabs of the supervisor area: the warnings list and the laws list. Each
 * test attaches one tab to a bare FoodsafeBaseActivity, clicks a row through GovListRows, and
 * builds the detail screen from the intent the host recorded, since Robolectric records started
 * activities without launching them. TestBackend.waitFor then lets each detail screen fill from
 * its own request before its fields are read. One more test checks that a later page of warnings
 * that fails on the network leaves the rows already shown in place.
 */
package com.obmevia.foodsafe.ui.gov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.gov.law.GovLawDetailActivity;
import com.obmevia.foodsafe.ui.gov.warnming.GovWarnmingDetailAcctivity;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GovTabsTest {

    /**
     * Rebuilt in setUp, so each test starts with no fragments attached and an empty queue of
     * recorded started intents.
     */
    private FoodsafeBaseActivity host;

    @Before
    public void setUp() throws Exception {
        // Runs before the host is built, so the backend is reset and the user and token are stored
        // before any screen of the test exists.
        GovTestUser.signIn();
        host = Robolectric.buildActivity(FoodsafeBaseActivity.class).setup().get();
    }

    private RecyclerView show(Fragment tab) {
        // commitNow attaches the fragment synchronously, so getView on the next line is not null;
        // a plain commit would leave the transaction pending on the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (RecyclerView) tab.getView().findViewById(R.id.listview);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the decor view, so ids outside the content area, such as the toolbar title,
     * are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void warningsListOpensWarningDetail() throws Exception {
        RecyclerView rows = show(GovWarnmingFragment.getInstance());
        // The count and the first row are read only after this click, so they rely on the first
        // page having been shown by then.
        GovListRows.click(rows, 0);
        assertEquals(20, rows.getAdapter().getItemCount()); // a full first page
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("大米", text(first, R.id.title));
        assertEquals("商品编码：6900000000011", text(first, R.id.describe));

        // The detail activity is built from the intent the host recorded together with its
        // request, because the click only records it.
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        GovWarnmingDetailAcctivity detail = Robolectric.buildActivity(GovWarnmingDetailAcctivity.class, next).setup().get();
        final ListView labels = (ListView) detail.findViewById(R.id.noscrollListview1);
        // The label rows arrive with the detail's own reply, so the test waits for exactly four
        // before reading positions 2 and 3.
        TestBackend.waitFor(() -> labels.getAdapter().getCount() == 4);
        // getView with a null convertView inflates a new row on each call, so each assertion reads
        // its own freshly bound view.
        assertEquals("预警范围", text(labels.getAdapter().getView(3, null, labels), R.id.tv1));
        assertEquals("已购买的企业", text(labels.getAdapter().getView(3, null, labels), R.id.tv2));
        assertEquals("B20240501", text(labels.getAdapter().getView(2, null, labels), R.id.tv2));
        assertEquals("批次B20240501的大米检出霉菌超标，请立即停止使用。", text(detail, R.id.content));
        assertEquals("预警详情", text(detail, R.id.toolbar_title));
    }

    @Test
    public void aLaterWarningsPageLostToTheNetworkKeepsTheRowsShown() throws Exception {
        // Kept as a field so its rcyTouch listener can be handed to failNextPage.
        final GovWarnmingFragment tab = GovWarnmingFragment.getInstance();
        final RecyclerView rows = show(tab);
        // Waits until the 20 rows of page one are both in the adapter and laid out before a later
        // page is asked for.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 20 && rows.getChildCount() > 0);

        // The list and the tab's touch listener are given to failNextPage so that it can drive the
        // request for the next page while that request fails.
        TestBackend.failNextPage(rows, tab.rcyTouch);
        // loading_empty staying GONE, with the count still 20, shows that the failure neither
        // swapped the list for the empty or error panel nor dropped rows.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.loading_empty).getVisibility());
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void lawsListOpensLawDetailWithAndWithoutAttachment() throws Exception {
        RecyclerView rows = show(GovLawFragment.getInstance());
        // Row 2 is the last of the three rows and opens the law that has an attachment. Row 1,
        // clicked further down, opens the law without one.
        GovListRows.click(rows, 2);
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("重要通知", text(first, R.id.title));
        assertEquals("【标题】关于开展食品安全检查的通知", text(first, R.id.describe));

        GovLawDetailActivity law = Robolectric.buildActivity(GovLawDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The title filling in is taken as the sign that the detail reply has been shown.
        TestBackend.waitFor(() -> "中华人民共和国食品安全法（摘要）".equals(text(law, R.id.title)));
        assertEquals("政策法规详情", text(law, R.id.toolbar_title));
        assertEquals("摘要：食品安全法的主要条款摘要。", text(law, R.id.leg_abstract));
        assertEquals("附件", text(law, R.id.describe));
        assertEquals(View.VISIBLE, law.findViewById(R.id.img_layout).getVisibility());
        // Tapping the first image starts GalleryActivity, and the attachment's path is the first
        // entry of its page values.
        law.findViewById(R.id.img1).performClick();
        Intent gallery = shadowOf(law).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("files/law-24.png", gallery.getStringArrayListExtra(GalleryActivity.KEY_PAGE_VALUES).get(0));

        // getNextStartedActivity removes each intent it returns, so after this second click on the
        // same list the next one returned belongs to row 1.
        GovListRows.click(rows, 1);
        GovLawDetailActivity plain = Robolectric.buildActivity(GovLawDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> "食品安全监督检查工作规范".equals(text(plain, R.id.title)));
        assertEquals("监督检查应当制定计划，如实记录。", text(plain, R.id.content));
        // Without an attachment the image area, its divider line and the abstract are all hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.img_layout).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.img_line).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.leg_abstract).getVisibility());
    }
}
