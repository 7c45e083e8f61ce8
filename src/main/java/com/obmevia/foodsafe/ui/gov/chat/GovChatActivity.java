/*
 * Opens a chat screen. It reads the chat target from the intent extras, sets the toolbar title,
 * and then places a GovChatFragment built with that chat name into fragment_content. initParams
 * has to run before the fragment is created, because it is what sets chatName. onDestroy detaches
 * the fragment's listener and the network-error helper before the base teardown.
 */
package com.obmevia.foodsafe.ui.gov.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.widget.NetWorkError;
import com.obmevia.foodsafe.http.model.ChatGovInfo;

public class GovChatActivity extends FoodsafeBaseActivity {
    public static final String KEY_CHAT_USERNAME = "key_chat_username";
    public static final String KEY_CHAT_NAME = "key_chat_name";
    public static final String KEY_FROM_TYPE = "key_from_type";
    private ChatGovInfo info;
    private String chatName;
    private GovChatFragment chatFragment;
    private NetWorkError netWorkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_chat);
        netWorkError = new NetWorkError(this);

        initParams();
        initGlobalToolbar();
        chatFragment = new GovChatFragment(chatName);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, chatFragment)
                .commit();
    }

    private void initParams() {
        // With from-type 1, the extras carry the chat name and a display name, and an empty
        // display name falls back to the chat name. Any other type reads a serialized ChatGovInfo
        // under "key_intent_info"; if that is null, chatName stays null and the fragment receives
        // null.
        int fromTyep = getIntent().getExtras().getInt(KEY_FROM_TYPE);
        if (fromTyep == 1) {
            chatName = getIntent().getExtras().getString(KEY_CHAT_NAME);
            String name = getIntent().getExtras().getString(KEY_CHAT_USERNAME, "");
            if (TextUtils.isEmpty(name))
                name = chatName;
            onTitleChanged(name, -1);
        } else {
            info = (ChatGovInfo) getIntent().getExtras().getSerializable(
                    "key_intent_info");
            if (info != null) {
                chatName = info.getChatId();
                String name = info.getName();
                if (!TextUtils.isEmpty(name))
                    onTitleChanged(name, -1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The fragment's listener is removed while the activity still holds the fragment, before
        // super.onDestroy runs.
        chatFragment.removeListener();
        netWorkError.onDestory();
        super.onDestroy();
    }
}
