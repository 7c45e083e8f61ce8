/*
 * Checks the business user's main screen against the test backend. Each test calls signIn, which
 * resets the backend's data, stores a user and token as a login would, and opens the screen. Tabs
 * and entries are then clicked, and replies are awaited with TestBackend.waitFor while the main
 * looper runs. The RecordScreens helpers read row counts, tap rows and pick up the next started
 * screen. The tests cover paging and failed paging of warnings, the rating marks, the message
 * types, the laws, a reused row, missing or unknown users, the kitchen entry and the role-gated
 * chat.
 */
package com.obmevia.foodsafe.ui.business;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.rows;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.tap;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.ui.business.chat.ChatActivity;
import com.obmevia.foodsafe.ui.business.law.LawDetailActivity;
import com.obmevia.foodsafe.ui.business.message.MessageBusLawsActivity;
import com.obmevia.foodsafe.ui.business.message.MessageDetailActivity;
import com.obmevia.foodsafe.ui.business.message.MessageListActivity;
import com.obmevia.foodsafe.ui.business.warnming.WarnmingDetailAcctivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

import com.obmevia.foodsafe.ui.gov.home.TransparentKitchenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The business user's main screen and what it opens: warnings, the user center, messages, laws and
 * the supervisor's chat, each against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMainActivityTest {

    /** Logs in as a seeded business user, leaving what LoginActivity leaves, and opens the main screen. */
    private static BusinessMainActivity signIn(long userId, int cosId, String groupName, int roleType, String token) throws Exception {
        // Resetting first gives each test the same backend data, whatever earlier tests changed.
        TestBackend.reset();
        UserInfo info = new UserInfo();
        info.userId = userId;
        info.cosId = cosId;
        info.userType = 2;
        info.roleType = roleType;
        info.groupName = groupName;
        UserManager.getInstance().saveUser(info);
        CacheUtil.Cache.TOKEN.save(token);
        return Robolectric.buildActivity(BusinessMainActivity.class).setup().get();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // read rows only after they are shown.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Gives waitFor a condition that holds once the view with the given id is visible.
     */
    private static Callable<Boolean> shown(final Activity screen, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void aLaterWarningsPageLostToTheNetworkKeepsTheRowsShown() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");
        main.findViewById(R.id.tab_warnming).performClick();
        final RecyclerView list = rows(main, 20);
        WanmingFragment tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If no WanmingFragment is held, tab stays null and the next use of it throws.
            if (f instanceof WanmingFragment) tab = (WanmingFragment) f;
        }

        // The first page holds 20 rows. With the next page's request failing, the empty or loading
        // view must stay hidden and those 20 rows must stay.
        TestBackend.failNextPage(list, tab.rcyTouch);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.loading_empty).getVisibility());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void warningsTabListsTheCompanysWarningsPageByPageAndOpensOne() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");

        main.findViewById(R.id.tab_warnming).performClick();
        assertEquals("预警", text(main, R.id.toolbar_title));
        final RecyclerView list = rows(main, 20);
        list.scrollBy(0, 100000);
        // Scrolling to the end asks for page two, so 20 plus 2 makes 22 rows.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(0);
        // Scrolls back and lets the layout run so that row 0 has a holder for rowText.
        shadowOf(Looper.getMainLooper()).idle();
        rows(main, 22);
        assertEquals("大米", rowText(list, 0, R.id.title));
        assertEquals("商品编码:6900000000011", rowText(list, 0, R.id.describe));
        assertEquals("2024-06-10", rowText(list, 0, R.id.time));

        tap(list, 0);
        final WarnmingDetailAcctivity detail = next(main, WarnmingDetailAcctivity.class);
        // The detail screen fills its list from a reply, so the test waits until it holds 3 items.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) detail.findViewById(R.id.noscrollListview1)).getCount() == 3;
            }
        });
        assertEquals("预警内容", text(detail, R.id.describe));
        assertEquals("批次B20240501的大米检出霉菌超标，请立即停止使用。", text(detail, R.id.content));
    }

    @Test
    public void userCenterShowsTheGroupNameAndTheRatingMarks() throws Exception {
        BusinessMainActivity main = signIn(103, 1002, "示例小馆", 0, "tok-shop02");

        main.findViewById(R.id.tab_mine).performClick();
        final ImageView annual = (ImageView) main.findViewById(R.id.rating_result_Img);
        // The mark image is set only after the server replies, so the test waits for a drawable
        // before checking both marks.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return annual.getDrawable() != null;
            }
        });
        assertEquals("示例小馆", text(main, R.id.user_title));
        // the company's annual mark is 2, its dynamic mark 1
        assertEquals(R.drawable.ic_my_b, shadowOf(annual.getDrawable()).getCreatedFromResId());
        ImageView dynamic = (ImageView) main.findViewById(R.id.ynamicd_rating_Img);
        assertEquals(R.drawable.ic_home_c, shadowOf(dynamic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void messagesOfEachTypeListAndOpen() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");
        int[] entries = {R.id.message_license, R.id.message_shelf, R.id.message_input};
        String[] titles = {"证照到期提醒", "保质期提醒", "录入提醒"};
        String[] first = {"营业执照即将到期", "面粉保质期提醒", "进货录入提醒"};
        int[] counts = {2, 2, 1};

        // Each entry opens a message list titled for its type, with its own count. The first row's
        // title and the company name from signIn are checked, and then the first row's detail is
        // opened.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            MessageListActivity messages = next(main, MessageListActivity.class);
            RecyclerView list = rows(messages, 1);
            assertEquals(titles[i], text(messages, R.id.toolbar_title));
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertEquals(first[i], rowText(list, 0, R.id.title));
            assertEquals("示例第一食堂", rowText(list, 0, R.id.describe));

            tap(list, 0);
            MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
            assertEquals(first[i], text(detail, R.id.title));
            assertTrue(text(detail, R.id.content).startsWith("企业名称：示例第一食堂\n    "));
        }
    }

    @Test
    public void lawsAndNoticesListAndOpenALawWithItsAttachment() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");

        main.findViewById(R.id.message_law).performClick();
        MessageBusLawsActivity laws = next(main, MessageBusLawsActivity.class);
        RecyclerView list = rows(laws, 1);
        // the business and the common laws, not the gov one
        assertEquals(4, list.getAdapter().getItemCount());
        // Finds the law by its row text because the list order is not checked. If it is missing,
        // law stays -1 and rowText fails.
        int law = -1;
        for (int i = 0; i < 4; i++) {
            if (rowText(list, i, R.id.describe).equals("【标题】中华人民共和国食品安全法（摘要）")) {
                law = i;
            }
        }
        assertEquals("政策法规", rowText(list, law, R.id.title));

        tap(list, law);
        LawDetailActivity detail = next(laws, LawDetailActivity.class);
        TestBackend.waitFor(shown(detail, R.id.leg_abstract));
        assertEquals("政策法规详情", text(detail, R.id.toolbar_title));
        assertEquals("摘要：食品安全法的主要条款摘要。", text(detail, R.id.leg_abstract));
        assertEquals("附件", text(detail, R.id.describe));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_layout).getVisibility());
    }

    @Test
    public void aRowReusedForALawWithoutADateShowsNoDate() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");

        main.findViewById(R.id.message_law).performClick();
        RecyclerView list = rows(next(main, MessageBusLawsActivity.class), 4);
        assertEquals("2024-04-01", rowText(list, 0, R.id.time));
        // the undated law comes last; the first row's view is bound to it, as scrolling does
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binds position 3 onto the holder that showed row 0. The time field must be emptied, or
        // the date left over from row 0 would still show.
        list.getAdapter().bindViewHolder(row, 3);
        assertEquals("【标题】餐饮单位油烟净化设施清洗提示", ((TextView) row.itemView.findViewById(R.id.describe)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void theEnterpriseEntryWithoutAStoredUserOpensNothing() throws Exception {
        TestBackend.reset();
        // With no stored user but a saved token, the enterprise entry must start no screen at all.
        UserManager.getInstance().logout();
        CacheUtil.Cache.TOKEN.save("tok-shop01");
        BusinessMainActivity main = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();

        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.enterprise_baseInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theUserCenterOfACompanyTheServerDoesNotKnowKeepsItsBadges() throws Exception {
        BusinessMainActivity main = signIn(103, 1099, "示例小馆", 0, "tok-shop02");

        main.findViewById(R.id.tab_mine).performClick();
        // the server answers the marks of company 1099 with a failure; give the reply time to come
        final long end = System.currentTimeMillis() + 2000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("示例小馆", text(main, R.id.user_title));
        // Both mark images stay empty after the failed reply, while the title still comes from the
        // stored group name.
        assertNull(((ImageView) main.findViewById(R.id.rating_result_Img)).getDrawable());
        assertNull(((ImageView) main.findViewById(R.id.ynamicd_rating_Img)).getDrawable());
    }

    @Test
    public void aMessageListWithoutMessagesShowsTheEmptyState() throws Exception {
        BusinessMainActivity main = signIn(103, 1002, "示例小馆", 0, "tok-shop02");

        main.findViewById(R.id.message_input).performClick();
        MessageListActivity messages = next(main, MessageListActivity.class);
        // With no messages of this type for company 1002, the empty view shows its no-data title
        // and hides retry.
        TestBackend.waitFor(shown(messages, R.id.loading_empty));
        assertEquals("暂无数据", text(messages, R.id.empty_title));
        assertEquals(View.GONE, messages.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void theTransparentKitchenEntryOpensTheCompanysCameras() throws Exception {
        BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");

        main.findViewById(R.id.home_kitchen).performClick();
        Intent kitchen = shadowOf(main).getNextStartedActivity();
        assertEquals(TransparentKitchenActivity.class.getName(), kitchen.getComponent().getClassName());
        assertEquals(TransparentKitchenActivity.ENTERPRISE, kitchen.getStringExtra(TransparentKitchenActivity.IDENTITY));
        // The kitchen entry passes the enterprise identity and the stored cosId, 1001 from signIn.
        assertEquals(1001, kitchen.getIntExtra("cosId", 0));
    }

    @Test
    public void theSupervisorsChatIsOfferedOnlyToAUserWhoseRoleAllowsIt() throws Exception {
        // roleType 0 hides the chat entry; the second signIn, with roleType 1, shows it.
        assertEquals(View.GONE, signIn(103, 1002, "示例小馆", 0, "tok-shop02").findViewById(R.id.home_chat).getVisibility());
        final BusinessMainActivity main = signIn(101, 1001, "示例第一食堂", 1, "tok-shop01");

        main.findViewById(R.id.home_chat).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below still finds it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens to the gov01 account once the server's reply has come.
        assertEquals("gov01", chat.getStringExtra(ChatActivity.KEY_CHAT_NAME));
    }
}
