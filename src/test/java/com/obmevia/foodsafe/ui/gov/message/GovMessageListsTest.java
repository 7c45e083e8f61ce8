/*
 * Tests the government message lists: the complaints list and a typed message list, each opening
 * its detail screen. Rows are clicked with GovListRows, the intent the list started is taken from
 * its shadow, and the detail is built with that intent so it gets exactly the extras the list
 * sent. Detail text is then compared with the backend's records, including how phone and company
 * lines are joined to the body.
 */
package com.obmevia.foodsafe.ui.gov.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.gov.GovListRows;
import com.obmevia.foodsafe.ui.gov.GovTestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GovMessageListsTest {

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void complaintsListOpensComplaintDetail() throws Exception {
        GovMessageComplaintsActivity list = Robolectric.buildActivity(GovMessageComplaintsActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listview);
        // The rows are present right after setup, and the backend holds three complaints.
        GovListRows.click(rows, 0);
        assertEquals(3, rows.getAdapter().getItemCount());

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageComplainDetailActivity.class.getName(), next.getComponent().getClassName());
        // Building the detail from the captured intent stands in for the launch the click
        // requested.
        MessageComplainDetailActivity detail = Robolectric.buildActivity(MessageComplainDetailActivity.class, next).setup().get();
        assertEquals("饭菜不新鲜", text(detail, R.id.title));
        assertEquals("饭菜不新鲜", text(detail, R.id.toolbar_title));
        // The phone line comes before the body, separated by a newline; with no images the image
        // area is GONE.
        assertEquals("电话：13700000001\n中午的青菜有异味。", text(detail, R.id.content));
        assertEquals(View.GONE, detail.findViewById(R.id.img_layout).getVisibility());
    }

    @Test
    public void govMessagesListOpensMessageDetail() throws Exception {
        // The message type extra decides which list loads and which toolbar title it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovMessageListActivity.class)
                .putExtra(GovMessageListActivity.KEY_MESSAGE_TYPE, 3);
        GovMessageListActivity list = Robolectric.buildActivity(GovMessageListActivity.class, intent).setup().get();
        assertEquals("保质期提醒", text(list, R.id.toolbar_title));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listview);
        GovListRows.click(rows, 0);
        assertEquals(2, rows.getAdapter().getItemCount());

        Intent next = shadowOf(list).getNextStartedActivity();
        GovMessageDetailActivity detail = Robolectric.buildActivity(GovMessageDetailActivity.class, next).setup().get();
        assertEquals("辖区企业保质期提醒", text(detail, R.id.title));
        // The company line comes first, then the body indented by eight spaces; this message also
        // shows the red content marker.
        assertEquals("企业名称：东区快餐店\n        东区快餐店有食品即将过期。", text(detail, R.id.content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_red).getVisibility());
    }
}
