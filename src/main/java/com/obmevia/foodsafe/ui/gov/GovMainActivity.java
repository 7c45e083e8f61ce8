/*
 * Runs the government user's main screen: four fragment tabs switched by hide and show
 * transactions, plus a toolbar menu with search and a dialog of the user's own screens. Tab
 * selection and the dialog both go through readMark, which clears a push type's unread notices and
 * redraws the tab marks. A local push broadcast also redraws the marks. The back key is offered
 * first to the company list when that tab is shown.
 */
package com.obmevia.foodsafe.ui.gov;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.im.PushNotificationUtil;
import com.obmevia.foodsafe.ui.gov.chat.GovChatListFragment;
import com.obmevia.foodsafe.ui.gov.home.GovMainSearchActivity;
import com.obmevia.foodsafe.ui.gov.main.GobAboutActivity;
import com.obmevia.foodsafe.ui.gov.main.GovDisclaimerAcivity;
import com.obmevia.foodsafe.ui.gov.main.MineDetailsActivity;
import com.obmevia.foodsafe.ui.gov.message.GovMessageComplaintsActivity;
import com.obmevia.foodsafe.ui.gov.message.GovMessageListActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;

/**
 * Main screen of a government user: the company list, the warnings, the laws and the chat
 * conversations as tabs (each kept alive while another is shown; choosing the shown tab again
 * reloads it), search and the user's own entries in the toolbar; unread push notices mark the
 * entries of their type until opened.
 */
public class GovMainActivity extends FoodsafeBaseActivity {

    /**
     * Indexed like TABS and mFragments; selectTab uses TITLES[index] as the toolbar title.
     */
    private static final String[] TITLES = {"首页", "预警", "法规", "聊天"};
    private static final int[] TABS = {R.id.tab_home, R.id.tab_warnming, R.id.tab_law, R.id.tab_chat};
    /** The push type ("[type]" of a push notice) whose unread mark each tab and mine entry shows. */
    private static final String[] TAB_PUSH_TYPES = {null, null, "LAW", null};
    /**
     * Parallel to MINE_ENTRIES and MINE_SCREENS. Only the complaints entry, index 1, is tied to a
     * push type.
     */
    private static final String[] MINE_PUSH_TYPES = {null, "CONPLAIN", null, null, null};
    private static final String[] MINE_ENTRIES = {"我的帐号", "消费投诉", "消息", "关于", "免责声明"};
    /**
     * Dialog row i opens MINE_SCREENS[i], so the three mine arrays must keep the same length and
     * order.
     */
    private static final Class<?>[] MINE_SCREENS = {MineDetailsActivity.class, GovMessageComplaintsActivity.class,
            GovMessageListActivity.class, GobAboutActivity.class, GovDisclaimerAcivity.class};

    private GovHomeFragment homeFragment;
    private FoodsafeBaseFragment[] mFragments;
    /**
     * -1 until the first selectTab, so that call adds a fragment without hiding one.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_main);
        initGlobalToolbar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Kept in its own field as well, so onBackPressed can ask the company list directly.
        homeFragment = GovHomeFragment.getInstance();
        mFragments = new FoodsafeBaseFragment[]{homeFragment, GovWarnmingFragment.getInstance(),
                GovLawFragment.getInstance(), GovChatListFragment.getInstance()};
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Tab 0 has no push type, so this first selection reads no notices.
        selectTab(0);
        LocalBroadcastManagerUtil.getInstance().registerReceiver(pushReceiver, new IntentFilter(PushNotificationUtil.PUSH_BROCASET));
        refreshMarks();
    }

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMarks();
        }
    };

    private void refreshMarks() {
        for (int i = 0; i < TABS.length; i++) {
            // Tabs with a null type are left untouched. Only the law tab, index 2, has a type, so
            // only it can show a mark.
            if (TAB_PUSH_TYPES[i] != null) {
                ((TextView) findViewById(TABS[i])).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        PushNotificationUtil.getInstance().hasUnRead(TAB_PUSH_TYPES[i]) ? R.drawable.ic_unread_mark : 0, 0);
            }
        }
    }

    /** Opening an entry reads its push notices. */
    private void readMark(String type) {
        // A null type neither reads notices nor redraws the marks.
        if (type != null) {
            PushNotificationUtil.getInstance().setReadMsg(type);
            refreshMarks();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    private void selectTab(int index) {
        if (index == mCurrent) {
            // Every slot here holds a fragment, so choosing the shown tab again always reloads it.
            mFragments[index].onRefreshData();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The test is >= 0 because index 0 is a real fragment on this screen.
        if (mCurrent >= 0) {
            ft.hide(mFragments[mCurrent]);
        }
        if (mFragments[index].isAdded()) {
            ft.show(mFragments[index]);
        } else {
            ft.add(R.id.gov_main_content, mFragments[index]);
        }
        ft.commitNow();
        mCurrent = index;
        // Showing the law tab counts as reading the LAW notices, which removes that tab's own
        // mark.
        readMark(TAB_PUSH_TYPES[index]);
        onTitleChanged(TITLES[index], 0);
    }

    @Override
    public void onBackPressed() {
        // false: the company list used the press to close its drop-down
        if (mCurrent == 0 && !homeFragment.onBackPressed()) {
            // The company list consumed the press, so the screen stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_mine_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                ActivityUtil.next(this, GovMainSearchActivity.class);
                break;
            case R.id.action_mine:
                // Cloned so the appended mark never changes the shared labels; each opening of the
                // menu starts from the plain text.
                String[] entries = MINE_ENTRIES.clone();
                for (int i = 0; i < entries.length; i++) {
                    if (MINE_PUSH_TYPES[i] != null && PushNotificationUtil.getInstance().hasUnRead(MINE_PUSH_TYPES[i])) {
                        // For example, while a complaint notice is unread the row reads "消费投诉 ●".
                        entries[i] += " ●";
                    }
                }
                new AlertDialog.Builder(this).setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, the same index in all three mine arrays; the
                        // notices are read before the screen opens.
                        readMark(MINE_PUSH_TYPES[which]);
                        ActivityUtil.next(GovMainActivity.this, MINE_SCREENS[which]);
                    }
                }).show();
                break;
        }
        // Both handled items fall through to the base call, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
