/*
 * Shows a chat screen: onCreate reads a chat name from the launching intent, sets a fixed toolbar
 * title, then puts a ChatFragment built with that name into the fragment_content container.
 * onDestroy detaches the fragment's listener and the network-error helper before the base
 * teardown.
 */
package com.obmevia.foodsafe.ui.business.chat;

import android.os.Bundle;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.widget.NetWorkError;
import com.obmevia.foodsafe.ui.business.ChatFragment;

public class ChatActivity extends FoodsafeBaseActivity {

	public static final String KEY_CHAT_NAME = "key_chat_name";

	private String chatName;

	private ChatFragment chatFragment;
	private NetWorkError netWorkError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gov_chat);
		netWorkError = new NetWorkError(this);
		// Runs before the fragment is built because chatName is passed to its constructor.
		initParams();
		initGlobalToolbar();
		chatFragment = new ChatFragment(chatName);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, chatFragment).commit();
	}

	private void initParams() {
		chatName = getIntent().getExtras().getString(KEY_CHAT_NAME);
		onTitleChanged("政府管理人员", 0);
	}

	@Override
	protected void onDestroy() {
		chatFragment.removeListener();
		netWorkError.onDestory();
		super.onDestroy();
	}
}
