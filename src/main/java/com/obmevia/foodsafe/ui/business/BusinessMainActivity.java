/*
 * Runs the business user's main screen, where one inline home view and two fragments share the
 * content area and are switched by the bottom tabs. The home view wires each entry to its screen.
 * Opening an entry clears the unread push notices of its type through readMark. A local push
 * broadcast redraws every mark through refreshMarks. The chat entry first asks the server for the
 * company's supervisor and opens the chat only when that supervisor has an IM account.
 */
package com.obmevia.foodsafe.ui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.http.model.ChatGovInfo;
import com.obmevia.foodsafe.http.service.IMGETChatService;
import com.obmevia.foodsafe.im.PushNotificationUtil;
import com.obmevia.foodsafe.ui.business.chat.ChatActivity;
import com.obmevia.foodsafe.ui.business.home.employee.EmployeeManagerActivity;
import com.obmevia.foodsafe.ui.business.home.foodmaterial.FoodMaterialSourceActivity;
import com.obmevia.foodsafe.ui.business.home.waste.WasteManagerActivity;
import com.obmevia.foodsafe.ui.business.message.MessageBusLawsActivity;
import com.obmevia.foodsafe.ui.business.message.MessageListActivity;
import com.obmevia.foodsafe.ui.business.promotional.PromotionalActivity;
import com.obmevia.foodsafe.ui.gov.home.TransparentKitchenActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.util.HashMap;

/**
 * Main screen of a business user: the home entries (the company's records, promotion, its
 * transparent kitchen, chat with its supervisor for a user whose role allows it, and its messages,
 * marked while a push notice of
 * their type is unread), the warnings and the user center as tabs. The fragments are kept alive
 * while another tab is shown; choosing the shown tab again reloads it.
 */
public class BusinessMainActivity extends FoodsafeBaseActivity {

    /**
     * Indexed like TABS and mFragments; selectTab shows TITLES[index] as the toolbar title.
     */
    private static final String[] TITLES = {"首页", "预警", "我的"};
    private static final int[] TABS = {R.id.tab_home, R.id.tab_warnming, R.id.tab_mine};
    /** Message types of MessageListActivity: licence expiry, shelf life, data entry. */
    private static final int[] MESSAGE_ENTRIES = {R.id.message_license, R.id.message_shelf, R.id.message_input};
    /**
     * Parallel to MESSAGE_ENTRIES. Entry i opens MessageListActivity with message_list set to
     * MESSAGE_TYPES[i]; for example, R.id.message_shelf sends 3.
     */
    private static final int[] MESSAGE_TYPES = {0, 3, 4};
    /** The push types ("[type]" of a push notice) whose unread marks the message entries show. */
    private static final int[] MARKED_ENTRIES = {R.id.message_license, R.id.message_shelf, R.id.message_input, R.id.message_law};
    /**
     * Index-matched to MARKED_ENTRIES: refreshMarks and readMark pair the two arrays by position,
     * so both must keep the same length and order.
     */
    private static final String[] PUSH_TYPES = {"TIMERANGE", "SAFETIME", "INPUT", "LAW"};

    private View mHomeView;
    /** Index 0 (home) has no fragment. */
    private FoodsafeBaseFragment[] mFragments;
    /**
     * -1 means no tab has been shown yet, so the first selectTab(0) builds the screen instead of
     * taking the reload path.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main);
        initGlobalToolbar();
        // Removes the back arrow that initGlobalToolbar turns on, since this is the main screen.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initHome();

        // Slot order must match TABS. The null at index 0 tells selectTab to show the inline home
        // view instead of a fragment.
        mFragments = new FoodsafeBaseFragment[]{null, WanmingFragment.getInstance(), UserCenterFragment.getInstance()};
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // With mCurrent at -1, this shows the home view, hides no fragment and sets the first
        // title.
        selectTab(0);
        // Any push broadcast redraws all marks; the registration is undone in onDestroy.
        LocalBroadcastManagerUtil.getInstance().registerReceiver(pushReceiver, new IntentFilter(PushNotificationUtil.PUSH_BROCASET));
        // Draws the marks once for notices that were stored before the receiver existed.
        refreshMarks();
    }

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMarks();
        }
    };

    private void refreshMarks() {
        // Each entry gets the unread drawable on its right while its type has unread notices, and
        // no drawable (0) otherwise. Every id in MARKED_ENTRIES must therefore be a TextView.
        for (int i = 0; i < MARKED_ENTRIES.length; i++) {
            ((TextView) findViewById(MARKED_ENTRIES[i])).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    PushNotificationUtil.getInstance().hasUnRead(PUSH_TYPES[i]) ? R.drawable.ic_unread_mark : 0, 0);
        }
    }

    /** Opening a message entry reads its push notices. */
    private void readMark(int entry) {
        // Matches the clicked view's id. An id not in MARKED_ENTRIES, such as home_employee, reads
        // no notices but still redraws the marks.
        for (int i = 0; i < MARKED_ENTRIES.length; i++) {
            if (MARKED_ENTRIES[i] == entry) {
                PushNotificationUtil.getInstance().setReadMsg(PUSH_TYPES[i]);
            }
        }
        refreshMarks();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the broadcast manager holds no reference to
        // this screen after it is destroyed.
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    private void initHome() {
        mHomeView = findViewById(R.id.business_home);
        nextOnClick(R.id.home_employee, EmployeeManagerActivity.class);
        nextOnClick(R.id.home_food_material, FoodMaterialSourceActivity.class);
        nextOnClick(R.id.home_waste, WasteManagerActivity.class);
        nextOnClick(R.id.home_promotional, PromotionalActivity.class);
        // The laws entry goes through nextOnClick, whose readMark clears the LAW mark; the other
        // nextOnClick ids match no marked entry.
        nextOnClick(R.id.message_law, MessageBusLawsActivity.class);
        findViewById(R.id.home_kitchen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(TransparentKitchenActivity.IDENTITY, TransparentKitchenActivity.ENTERPRISE);
                // The user's cosId is narrowed to int and sent together with the ENTERPRISE
                // identity.
                bundle.putInt("cosId", (int) UserManager.getInstance().getCosId());
                ActivityUtil.next(BusinessMainActivity.this, TransparentKitchenActivity.class, bundle, -1);
            }
        });
        // home_chat keeps its layout visibility and gets no listener unless the role check passes.
        if (UserManager.getInstance().isRoleType()) {
            View chat = findViewById(R.id.home_chat);
            chat.setVisibility(View.VISIBLE);
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goChat();
                }
            });
        }
        for (int i = 0; i < MESSAGE_ENTRIES.length; i++) {
            // Copied into a final local so each listener keeps its own message type.
            final int type = MESSAGE_TYPES[i];
            findViewById(MESSAGE_ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry's push type before opening the list, so the mark is already
                    // gone on return.
                    readMark(v.getId());
                    Bundle bundle = new Bundle();
                    bundle.putInt("message_list", type);
                    ActivityUtil.next(BusinessMainActivity.this, MessageListActivity.class, bundle, -1);
                }
            });
        }
    }

    private void nextOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readMark(v.getId());
                ActivityUtil.next(BusinessMainActivity.this, screen);
            }
        });
    }

    /** Asks for the company's supervisor and opens the chat with him. */
    private void goChat() {
        showProgressDialog();
        // The result and the error both arrive through ReadyAction1. They therefore run on the
        // main thread and are dropped if this screen has finished in the meantime.
        getApiService(IMGETChatService.class).getChatInfo(UserManager.getInstance().getCosId(), RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(new ReadyAction1<Resp<ChatGovInfo>>() {
                    @Override
                    public void onReady(Resp<ChatGovInfo> chatGovInfoResp) {
                        hideProgressDialog();
                        // A failed response shows its message; concatenating with the empty string
                        // turns a null message into the text "null".
                        if (!chatGovInfoResp.isSucceed()) {
                            showToast("" + chatGovInfoResp.message);
                        } else if (TextUtils.isEmpty(chatGovInfoResp.data.getChatId())) {
                            showToast("暂时无法与其聊天");
                        } else {
                            Bundle bundle = new Bundle();
                            // The supervisor's IM account, not the supervisor's name, is what goes
                            // under KEY_CHAT_NAME.
                            bundle.putString(ChatActivity.KEY_CHAT_NAME, chatGovInfoResp.data.getChatId());
                            ActivityUtil.next(BusinessMainActivity.this, ChatActivity.class, bundle, -1);
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A request error only closes the dialog; no message is shown.
                        hideProgressDialog();
                    }
                });
    }

    private void selectTab(int index) {
        // Choosing the shown tab again reloads it. The home slot has no fragment, so tapping home
        // again does nothing.
        if (index == mCurrent) {
            if (mFragments[index] != null) {
                mFragments[index].onRefreshData();
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The home slot has nothing to hide, which is why the test is > 0; the initial -1 also
        // skips it.
        if (mCurrent > 0) {
            ft.hide(mFragments[mCurrent]);
        }
        // For home, the inline view covers the content, and any fragment hidden above stays added.
        if (mFragments[index] == null) {
            mHomeView.setVisibility(View.VISIBLE);
        } else {
            mHomeView.setVisibility(View.GONE);
            // Each fragment is added once and is then only shown or hidden, so its state survives
            // tab switches.
            if (mFragments[index].isAdded()) {
                ft.show(mFragments[index]);
            } else {
                ft.add(R.id.business_main_content, mFragments[index]);
            }
        }
        // commitNow applies the transaction at once, so the next tap already sees the fragment as
        // added.
        ft.commitNow();
        mCurrent = index;
        // Going through onTitleChanged sets both the toolbar text and the activity title.
        onTitleChanged(TITLES[index], 0);
    }
}
