/*
 * Tests the app's IM layer: login and logout of the IM session, the reconnect banner, being forced
 * offline, text chat between a gov and a business account, the conversation list, push-message
 * markers and background notifications. ImSwitch.get() is used to act as other accounts:
 * registering a peer, sending as it, or logging in elsewhere. Login-state changes arrive as local
 * broadcasts with action key_receiver_login and are recorded, so lastLoginState can read the
 * newest state. Each test starts logged out of IM with ImSwitch reset, and most sign in through
 * loginAs before opening screens.
 */
package com.obmevia.foodsafe.im;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.ui.business.BusinessMainActivity;
import com.obmevia.foodsafe.ui.business.chat.ChatActivity;
import com.obmevia.foodsafe.ui.business.mine.UserSetupActivity;
import com.obmevia.foodsafe.ui.gov.GovMainActivity;
import com.obmevia.foodsafe.ui.gov.chat.GovChatActivity;
import com.obmevia.foodsafe.ui.gov.chat.GovChatListFragment;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.libim.fragment.BaseChatFragment;
import com.obmevia.libim.util.TIUserManager;
import com.tencent.ImSwitch;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /**
     * JUnit builds a new instance for every test, so this list only ever holds the current test's
     * broadcasts.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() {
        // The reset and logout happen before the recorder is registered, so any broadcast from
        // this logout is not recorded.
        ImSwitch.reset();
        TIMUtil.loginOut();
        IntentFilter filter = new IntentFilter("key_receiver_login");
        LocalBroadcastManagerUtil.getInstance().registerReceiver(recorder, filter);
    }

    @After
    public void tearDown() {
        // The receiver is unregistered first, so the teardown logout is not recorded and the
        // recorder does not stay in the shared broadcast manager after the test.
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(recorder);
        TIMUtil.loginOut();
    }

    @Test
    public void govLoginLogsInToImAndTheBannerLogsInAgain() throws Exception {
        TestBackend.reset();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to its gov mode before the account fields are filled.
        login.findViewById(R.id.gov_login).performClick();
        idle();
        ((EditText) login.findViewById(R.id.user_account)).setText("gov01");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only after the server's reply, so the test waits for that
        // while running the main looper.
        TestBackend.waitFor(login::isFinishing);
        idle();

        assertTrue(TIMUtil.isLogin());
        // State 1 is the state broadcast after a successful IM login.
        assertEquals(1, lastLoginState());
        assertEquals("gov01", TIMManager.getInstance().getLoginUser());

        // Logs out of IM only; the stored user stays, so the chat opens with the banner shown and
        // the banner's click can log in again.
        TIMUtil.loginOut();
        GovChatActivity chat = openGovChat("shop01");
        View banner = chat.findViewById(R.id.network_error_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        idle();
        assertTrue(TIMUtil.isLogin());
        assertEquals(1, lastLoginState());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void logoutLogsOutOfIm() {
        loginAs("shop01");
        UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class).setup().get();

        // The logout button first asks for confirmation, and only confirming it ends the IM
        // session.
        setup.findViewById(R.id.logout).performClick();
        idle();
        TestBackend.confirm();

        assertFalse(TIMUtil.isLogin());
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void forcedOfflineShowsTheBanner() {
        loginAs("gov01");
        GovChatActivity chat = openGovChat("shop01");
        assertEquals(View.GONE, chat.findViewById(R.id.network_error_layout).getVisibility());

        // A second login of gov01 from elsewhere succeeds and knocks this session off: the state
        // becomes 3, the banner shows and a toast names the reason.
        assertTrue(ImSwitch.get().login("gov01", "sig-gov01"));
        idle();

        assertFalse(TIMUtil.isLogin());
        assertEquals(3, lastLoginState());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.network_error_layout).getVisibility());
        assertEquals("帐号在其他设备登录!", TestBackend.lastToast());
    }

    @Test
    public void govTextReachesBusinessChatAndTheReplyComesBack() {
        loginAs("gov01");
        GovChatActivity gov = openGovChat("shop01");
        send(gov.findViewById(android.R.id.content), "你好");
        // Rows read as text/viewType; 0 is the own message.
        assertEquals("[你好/0]", rows(gov));

        TIMUtil.loginOut();
        loginAs("shop01");
        ChatActivity shop = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_CHAT_NAME, "gov01")).setup().get();
        // After switching accounts, the same message shows as the peer's, type 1, in the business
        // chat.
        assertEquals("[你好/1]", rows(shop));
        send(shop.findViewById(android.R.id.content), "收到");
        assertEquals("[你好/1, 收到/0]", rows(shop));

        TIMUtil.loginOut();
        loginAs("gov01");
        // The gov screen was never rebuilt; after gov01 logs in again, its list shows both
        // messages with the types seen from gov01's side.
        assertEquals("[你好/0, 收到/1]", rows(gov));
    }

    @Test
    public void aClosedGovChatIsNotOpenedAgainByALaterLogin() {
        loginAs("gov01");
        ActivityController<GovChatActivity> controller = Robolectric.buildActivity(GovChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GovChatActivity.class)
                        .putExtra(GovChatActivity.KEY_FROM_TYPE, 1)
                        .putExtra(GovChatActivity.KEY_CHAT_NAME, "shop01")).setup();
        idle();
        RecyclerView closed = (RecyclerView) controller.get().findViewById(R.id.chat_list);
        // Destroys the chat while keeping a reference to its list, to check that later events no
        // longer reach it.
        controller.pause().stop().destroy();

        ImSwitch.get().register("shop01", "sig-shop01", "王店长");
        ImSwitch.get().send("shop01", "gov01", "你好");
        TIMUtil.loginTIM(); // broadcasts login_state 1
        idle();
        ImSwitch.get().send("shop01", "gov01", "在吗");
        idle();

        assertEquals(1, lastLoginState());
        // Neither the login broadcast nor the two incoming messages may add rows to the destroyed
        // screen's list.
        assertEquals(0, closed.getAdapter().getItemCount());
    }

    @Test
    public void conversationListShowsThePeerWithTheLastMessage() {
        loginAs("gov01");
        ImSwitch.get().register("shop01", "sig-shop01", "王店长");
        ImSwitch.get().send("shop01", "gov01", "你好");
        ImSwitch.get().send("shop01", "gov01", "在吗");
        // A message from PUSH_IDENTIFIER must not appear as a conversation, which is why the list
        // below has one row.
        ImSwitch.get().send(ImConstants.PUSH_IDENTIFIER, "gov01", "[LAW]新法规");
        idle();
        GovMainActivity main = Robolectric.buildActivity(GovMainActivity.class).setup().get();

        main.findViewById(R.id.tab_chat).performClick();
        idle();

        ListView list = (ListView) fragment(main, GovChatListFragment.class).getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王店长", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Clicking the row must open the chat with from-type 1, the peer's id and the peer's
        // display name.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(GovChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra(GovChatActivity.KEY_FROM_TYPE, 0));
        assertEquals("shop01", chat.getStringExtra(GovChatActivity.KEY_CHAT_NAME));
        assertEquals("王店长", chat.getStringExtra(GovChatActivity.KEY_CHAT_USERNAME));
    }

    @Test
    public void pushFromSaxAdminMarksItsEntryUntilOpened() {
        loginAs("gov01");
        GovMainActivity main = Robolectric.buildActivity(GovMainActivity.class).setup().get();
        TextView lawTab = (TextView) main.findViewById(R.id.tab_law);
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the marker on
        // the right side.
        assertNull(lawTab.getCompoundDrawables()[2]);

        // The bracketed tag at the start of a push message picks the category, here LAW, whose
        // entry gets the marker.
        ImSwitch.get().send(ImConstants.PUSH_IDENTIFIER, "gov01", "[LAW]新法规");
        idle();
        assertTrue(PushNotificationUtil.getInstance().hasUnRead("LAW"));
        assertNotNull(lawTab.getCompoundDrawables()[2]);

        lawTab.performClick();
        idle();
        assertFalse(PushNotificationUtil.getInstance().hasUnRead("LAW"));
        assertNull(lawTab.getCompoundDrawables()[2]);

        TIMUtil.loginOut();
        loginAs("shop01");
        BusinessMainActivity shop = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();
        // On the business side a SAFETIME push marks the shelf-life message entry, and a click
        // clears it.
        ImSwitch.get().send(ImConstants.PUSH_IDENTIFIER, "shop01", "[SAFETIME]牛奶将过期");
        idle();
        TextView shelf = (TextView) shop.findViewById(R.id.message_shelf);
        assertNotNull(shelf.getCompoundDrawables()[2]);
        shelf.performClick();
        assertNull(shelf.getCompoundDrawables()[2]);
    }

    @Test
    public void textIsNotifiedOnlyWhileTheAppIsInTheBackground() {
        loginAs("gov01");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the platform lists only the app's own task, whose top is the app's screen in front or not
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GovMainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // With this app's process in the foreground, an incoming text must raise no notification.
        shadowOf(am).setProcesses(Collections.singletonList(process));

        ImSwitch.get().send("shop01", "gov01", "在吗");
        idle();
        assertEquals(0, shadowOf(nm).size());

        // Once the process is marked as cached, that is in the background, the next text raises
        // notification 1023, whose content is the message text.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ImSwitch.get().send("shop01", "gov01", "你好");
        idle();
        Notification notice = shadowOf(nm).getNotification(1023);
        assertNotNull(notice);
        assertEquals("你好", shadowOf(notice).getContentText());
    }

    /**
     * Has no assertions; it passes as long as asking for the list with no listener set returns
     * without throwing.
     */
    @Test
    public void conversationListWaitsForItsListener() {
        TIUserManager.getInstance().setConversationCompleteListener(null);
        TIUserManager.getInstance().getConversationList();
    }

    /**
     * Returns the first fragment of the given class held by the activity's fragment manager, and
     * fails the test if none is held.
     */
    private static <T extends Fragment> T fragment(GovMainActivity main, Class<T> cls) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /**
     * Scans from newest to oldest. It returns 0 both when no login broadcast came and when the
     * newest one has no login_state extra.
     */
    private int lastLoginState() {
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if ("key_receiver_login".equals(broadcasts.get(i).getAction())) {
                return broadcasts.get(i).getIntExtra("login_state", 0);
            }
        }
        return 0;
    }

    /**
     * From-type 1 is the same value a click on a conversation row puts in the intent.
     */
    private static GovChatActivity openGovChat(String peer) {
        GovChatActivity chat = Robolectric.buildActivity(GovChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), GovChatActivity.class)
                .putExtra(GovChatActivity.KEY_FROM_TYPE, 1)
                .putExtra(GovChatActivity.KEY_CHAT_NAME, peer)).setup().get();
        idle();
        return chat;
    }

    /**
     * Signs in a seeded user of the backend stand-in (gov01 or shop01) and logs in to IM.
     */
    private void loginAs(String chatId) {
        // The gov prefix picks ids 1 and 1 with userType 0; any other id gets ids 101 and 1001
        // with userType 2. The password takes the form sig-id, the same form the tests pass to
        // register.
        boolean gov = chatId.startsWith("gov");
        UserInfo info = new UserInfo();
        info.userId = gov ? 1 : 101;
        info.cosId = gov ? 1 : 1001;
        info.userType = gov ? 0 : 2;
        info.roleType = 1;
        info.chatId = chatId;
        info.chatPassword = "sig-" + chatId;
        UserManager.getInstance().saveUser(info);
        CacheUtil.Cache.TOKEN.save("tok-" + chatId);
        // The user and token are stored before loginTIM runs; idle then runs the login work posted
        // to the main looper.
        TIMUtil.loginTIM();
        idle();
    }

    private static void send(View root, String text) {
        ((EditText) root.findViewById(R.id.chat_input)).setText(text);
        root.findViewById(R.id.chat_send).performClick();
        idle();
    }

    /**
     * The chat rows as "text/viewType" (1 = the peer's message).
     */
    private static String rows(android.app.Activity activity) {
        // Creates and binds a fresh holder for every position instead of reading views on screen,
        // so rows that are not laid out are read as well. The cast expects every row to be a text
        // row.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.chat_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            BaseChatFragment.IMTextViewHolder holder = (BaseChatFragment.IMTextViewHolder) adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.mMsgContent.getText() + "/" + type);
        }
        return rows.toString();
    }

    /**
     * Runs every task that is due on the paused main looper and does not advance its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
