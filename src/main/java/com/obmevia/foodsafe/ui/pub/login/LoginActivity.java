/*
 * Shows the sign-in screen, where a ViewAnimator switches between a role chooser and a credential
 * form, and routes a signed-in user to the supervisor or business main screen. On each start a
 * cached token skips the form and goes straight to nextActivity; otherwise onPostCreate runs an
 * update check. Choosing a role sets mLoginType, which then selects the saved-account key, the
 * integer login type sent to the server and the target screen. The login click validates both
 * fields, stores the account, posts the request and, on success, saves token and user before
 * calling nextActivity.
 */
package com.obmevia.foodsafe.ui.pub.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.ScreenUtil;
import com.valvirix.library.util.StringUtils;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.http.model.request.LoginRequest;
import com.obmevia.foodsafe.http.service.LoginService;
import com.obmevia.foodsafe.im.TIMUtil;
import com.obmevia.foodsafe.ui.business.BusinessMainActivity;
import com.obmevia.foodsafe.ui.gov.GovMainActivity;
import com.obmevia.foodsafe.ui.sup.SupSelectCityActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.DESHelper;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.SharedPreferencesUitl;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.foodsafe.util.VersionUpdateUtil;

/**
 * 登录界面
 *
 */

public class LoginActivity extends FoodsafeBaseActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Integer role codes sent in the login request and passed to the forgot-password screen; 0
	 * pairs with mLoginType true, 1 with false.
	 */
	public static final int KEY_GOV_LOGIN = 0;
	public static final int KEY_BUS_LOGIN = 1;
	/**
	 * Preference keys holding the last account entered for each role, so each role's form is
	 * prefilled separately.
	 */
	private static final String KEY_SAVE_GOV = "key_save_gov";
	private static final String KEY_SAVE_USER = "key_save_user";
	private static final boolean KEY_GOV_TYPE = true;
	private static final boolean KEY_BUS_TYPE = false;
	@InjectView(R.id.viewanimator)
	ViewAnimator mViewAnimator;
	@InjectView(R.id.logo)
	ImageView mLogoIV;
	@InjectView(R.id.gov_login)
	Button mGovLogin;
	@InjectView(R.id.business_login)
	Button mBusLogin;
	@InjectView(R.id.title)
	TextView mWelcomeTV;
	@InjectView(R.id.user_account)
	EditText userAccount;
	@InjectView(R.id.user_pwd)
	EditText userPwd;
	@InjectView(R.id.login)
	Button mLoginBTN;
	@InjectView(R.id.justsee)
	TextView mJustSeeTV;

	private boolean mHasToken;
	/**
	 * true for the supervisor form, false for business; as a field it starts false until onStart
	 * or a role button sets it.
	 */
	private boolean mLoginType;
	/**
	 * Guards onWindowFocusChanged so the layout margins are adjusted only on the first focus
	 * change, not every time focus returns.
	 */
	private boolean mHasSettedMargin = false;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen with a cached token also leaves it at
		// once.
		mHasToken = !StringUtils.isEmpty(String.valueOf(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName())));

		if (mHasToken) {
			int userType = UserManager.getInstance().getUser().userType;
			// business accounts are types 2 and 3 (UserInfo.userType); all others are supervisors
			mLoginType = userType == 2 || userType == 3 ? KEY_BUS_TYPE : KEY_GOV_TYPE;
			nextActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
		}

		setContentView(R.layout.activity_login);

		initView();

		// 获取保存的账号
		String saveAccount = SharedPreferencesUitl.get(mLoginType ? KEY_SAVE_GOV : KEY_SAVE_USER);

		if (!TextUtils.isEmpty(saveAccount)) {
			userAccount.setText(saveAccount);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		checkUpdate(); // after onStart has read the session, once per opening
	}

	private void checkUpdate() {
		if (!mHasToken) {
			VersionUpdateUtil.checkUpdate(this, true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (!mHasSettedMargin) {
			//-----用于获取偏移量.start
			if (isNavigationbarExist()) {
				int navigationBarHeight = getNavigationBarHeight(this);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogoIV.getLayoutParams();
				// Shifts the logo up by the navigation bar height, e.g. a top margin of 300 px
				// with a 126 px bar becomes 174 px.
				int topMargion = layoutParams.topMargin - navigationBarHeight;
				layoutParams.setMargins(layoutParams.leftMargin, topMargion, layoutParams.rightMargin, layoutParams.bottomMargin);
			}

			int[] location = new int[2];
			mBusLogin.getLocationInWindow(location);
			// Height left between the bottom of the business button and ScreenUtil.sScreenHeight;
			// location[1] is the button's top in window coordinates.
			int remainHeight = ScreenUtil.sScreenHeight - location[1] - mBusLogin.getHeight();

			// Integer division runs first, so 720 px of remaining height gives 720 / 11 = 65, then
			// 65 * 7 = 455 px of top margin for mJustSeeTV.
			int marginTop = (remainHeight / 11) * 7;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mJustSeeTV.getLayoutParams();
			layoutParams.setMargins(0, marginTop, 0, 0);
			mHasSettedMargin = true;
		}
	}

	/**
	 * 判斷是否有底部虚拟按键
	 *
	 * @return 虚拟按键是否联通（显示）
	 */
	private boolean isNavigationbarExist() {
		boolean haveNavigationBar;
		//判断物理按键是否存在
		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// Reports a navigation bar only when the device has neither a permanent menu key nor a
		// back key.
		if (!hasMenuKey && !hasBackKey) {//有虚拟按键
			haveNavigationBar = true;
		} else {//没有虚拟按键
			haveNavigationBar = false;
		}
		return haveNavigationBar;
	}

	/**
	 * 获取虚拟按键的高度
	 */
	public static int getNavigationBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		// Looks up the platform's own dimension by name in the android package, since it is not
		// exposed through the app's R class.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	private void initView() {
	}

	public boolean isLogin() {
		boolean result = false;

		// Checks run on trimmed text and in order, so only the first empty field is reported; the
		// request itself later uses the untrimmed text.
		if (TextUtils.isEmpty(userAccount.getText().toString().trim())) {
			showToast("帐号不能为空");
		} else if (TextUtils.isEmpty(userPwd.getText().toString().trim())) {
			showToast("密码不能为空");
		} else {
			result = true;
		}

		return result;
	}

	@OnClick({R.id.gov_login, R.id.business_login, R.id.forgetPassword, R.id.login, R.id.close})
	public void onGlobalViewClicked(View v) {
		// 定义一个滑动进入的动画
		Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		slideAnimation.setDuration(300); // 动画持续的时间
		slideAnimation.setInterpolator(new DecelerateInterpolator()); // 动画以何种节奏展现

		switch (v.getId()) {
		case R.id.gov_login:
			//政府登录
			mLoginType = KEY_GOV_TYPE;

			mViewAnimator.setInAnimation(slideAnimation);
			mViewAnimator.showNext();
			// 动画播放完清除动画
			mViewAnimator.setInAnimation(null);
			mViewAnimator.clearAnimation();

			mWelcomeTV.setTextColor(getResources().getColor(R.color.bluePrimary));
			mLoginBTN.setBackgroundResource(R.drawable.btn_blue_primary_withcorner_selector);
			changeStatusBarColor(R.color.bluePrimary);

			// mLoginType was just set to true, so this always reads the supervisor key; an empty
			// saved value leaves whatever text the field already holds.
			String saveAccountGov = SharedPreferencesUitl.get(mLoginType ? KEY_SAVE_GOV : KEY_SAVE_USER);
			if (!TextUtils.isEmpty(saveAccountGov)) {
				userAccount.setText(saveAccountGov);
			}
			break;
		case R.id.business_login:

			//企业登录
			mLoginType = KEY_BUS_TYPE;

			mViewAnimator.setInAnimation(slideAnimation);
			mViewAnimator.showNext();
			// 动画播放完清除动画
			mViewAnimator.setInAnimation(null);
			mViewAnimator.clearAnimation();

			mWelcomeTV.setTextColor(getResources().getColor(R.color.colorPrimary));
			mLoginBTN.setBackgroundResource(R.drawable.btn_green_primary_withcorner_selector);
			changeStatusBarColor(R.color.colorPrimary);

			String saveAccountUser = SharedPreferencesUitl.get(mLoginType ? KEY_SAVE_GOV : KEY_SAVE_USER);
			if (!TextUtils.isEmpty(saveAccountUser)) {
				userAccount.setText(saveAccountUser);
			}
			break;
		case R.id.forgetPassword:
			//忘记密码
			Bundle bundle = new Bundle();
			bundle.putInt("login_type", mLoginType ? KEY_GOV_LOGIN : KEY_BUS_LOGIN);
			ActivityUtil.next(this, ForgetPasswordActivity.class, bundle, -1);
			break;
		case R.id.login:
			if (isLogin()) {
				final String account = userAccount.getText().toString();
				String pwd = userPwd.getText().toString();
				try {
					pwd = DESHelper.encryptDES(pwd, "YOUR_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The account is saved before the request is sent, so it is remembered for this
				// role even if login fails.
				SharedPreferencesUitl.put(mLoginType ? KEY_SAVE_GOV : KEY_SAVE_USER, account);

				LoginRequest request = new LoginRequest(account, pwd, mLoginType ? KEY_GOV_LOGIN : KEY_BUS_LOGIN);
				request.init(request);

				showProgressDialog("登录中……");

				LoginService service = FoodsafeApiManager.getInstance(this).getService(LoginService.class, false);
				// Both callbacks hide the progress dialog first, so it is dismissed on success,
				// server failure and network error alike.
				service.login(RetrofitUtil.getPostBody(request)).subscribe(new ReadyAction1<Resp<UserInfo>>() {
					@Override
					public void onReady(Resp<UserInfo> resp) {
						hideProgressDialog();
						Log.i(TAG, "call: " + resp.data);

						if (resp.isSucceed()) {
							CacheUtil.Cache.TOKEN.save(resp.data.token);

							// The chat password is copied from sinKey before saveUser, so the
							// stored user carries it.
							resp.data.chatPassword = resp.data.sinKey;
							UserManager.getInstance().saveUser(resp.data);
							UserManager.getInstance().getUser();

							nextActivity();
						} else {
							showToast(resp.message);
						}
					}
				}, new ReadyAction1<Throwable>() {
					@Override
					public void onReady(Throwable throwable) {
						hideProgressDialog();
						Log.i(TAG, "call: " + throwable.getMessage());
						showToast("网络出错");
					}
				});
			}
			break;
		case R.id.close:
			mViewAnimator.showPrevious();
			changeStatusBarColor(R.color.colorPrimary);
			break;
		}
	}

	private void nextActivity() {
		// 登录腾讯TIM
		if(mLoginType || UserManager.getInstance().isRoleType()) {
			TIMUtil.loginTIM();
		}
		Intent intent = new Intent(this, mLoginType ? GovMainActivity.class : BusinessMainActivity.class);
		// Clearing the task removes this screen from the back stack, and finish ends it as well,
		// so back from the main screen does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// On the credential form, back returns to the role chooser with a transparent status bar,
		// while the close button restores colorPrimary instead.
		if (mViewAnimator.getCurrentView().getId() == R.id.login_layout) {
			mViewAnimator.showPrevious();
			changeStatusBarColor(R.color.transparent);
		} else {
			super.onBackPressed();
		}
	}

	private void changeStatusBarColor(int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// setStatusBarColor only takes effect when the window draws system bar backgrounds and
			// the status bar is not translucent, hence the two flag changes first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(colorId));
		}
	}

	@OnClick(R.id.justsee)
	public void onJustsee(View v) {
		// Opens city selection without signing in and without finishing this screen, so back
		// returns to the login screen.
		ActivityUtil.next(mContext, SupSelectCityActivity.class);
	}
}
