/*
 * Shows one merchant's annual and dynamic ratings and lets the user submit a new rating for either
 * one. onCreate reads the merchant and list position from the intent and the user's ids from
 * UserManager. It then fills in the name, logo and both rating icons, asks the server whether this
 * user may rate, and loads the remaining dynamic rating count. The two tabs switch mCurrentSelect
 * between 0 (dynamic) and 1 (annual); each tab keeps its own radio choice in rbIndex and loads its
 * count on its first visit. onCommit checks the cached count and posts the chosen mark. On success
 * it broadcasts the new marks with the list position and closes the screen.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.AppraiseAuthority;
import com.obmevia.foodsafe.http.model.EvaluateNumberInfo;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.model.request.AppraiseAuthorityRequest;
import com.obmevia.foodsafe.http.model.request.AppriseBusinessRequest;
import com.obmevia.foodsafe.http.model.request.EvaluateNumberReqeust;
import com.obmevia.foodsafe.http.service.GovCompanyService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class GovCompanyRatingActivity extends FoodsafeBaseActivity{
	/**
	 * Action of the local broadcast sent by sendAppriseSuc; the two keys below carry the returned
	 * dynamic and annual marks.
	 */
	public static final String KEY_RECEIVER_UPDATE_RATING = "key_receiver_update_rating";
	public static final String KEY_VALUE_DY = "key_value_dy"; //动态评级
	public static final String KEY_VALUE_YEAR = "key_value_year"; //年度评级
	
	/**
	 * These fields are package-private so the view injector in this package can assign them.
	 */
	@InjectView(R.id.company_headImg)
	SimpleDraweeView mCompanySDV;
	@InjectView(R.id.user_title)
	TextView mCompanyNameTV;
	@InjectView(R.id.rating_result_Img)
	ImageView mYearRatingIv;
	@InjectView(R.id.ynamicd_rating_Img)
	ImageView mDynamicRatingIv;
	@InjectView(R.id.tab_dy_layout)
	View mDynamicTabL;
	@InjectView(R.id.dy_tv)
	TextView mDynamicTv;
	@InjectView(R.id.dy_line)
	View mDynamicLineV;
	@InjectView(R.id.tab_year_layout)
	View mYearTabL;
	@InjectView(R.id.year_tv)
	TextView mYearTv;
	@InjectView(R.id.year_line)
	View mYearLineV;
	@InjectView(R.id.lable)
	TextView mlvLableTv;
	@InjectView(R.id.dyc_layout)
	View mDycexpressionL;
	@InjectView(R.id.commit_layout)
	View commitLayout;
	@InjectView(R.id.rg)
	RadioGroup rg;
	/**
	 * Picks which rbIndex slot the radio listener writes and which cached count onCommit checks.
	 * It starts at 0, so the dynamic tab is active on entry.
	 */
	private int mCurrentSelect = 0; //0:动态  1：年度
	/**
	 * Position passed in by the caller and returned unchanged in the success broadcast.
	 */
	private int mClickPosition = 0;
	GovMerchantInfo merchantInfo;
	//年度评级：A、B、C级对应的图标
	int[] yearDrawables = {R.drawable.ic_company_a, R.drawable.ic_company_b, R.drawable.ic_company_c};
	//对应动态评级认证：绿色认证、黄色预警认证、红色警告预警认证
	int[] mDynamicDrawables = {R.drawable.ic_company_green, R.drawable.ic_company_yellow, R.drawable.ic_company_red};
	/**
	 * The user's cosId, sent with each rating submission.
	 */
	private int cosId;
	private long userId;
	/**
	 * Null until the matching count request returns data; onCommit treats null as a network error
	 * and refuses to submit.
	 */
	private EvaluateNumberInfo dyAppraise;
	private EvaluateNumberInfo yearAppraise;
	/**
	 * Saved radio choice per tab: index 0 is dynamic, index 1 is annual. Values 0 to 2 stand for
	 * rba, rbb and rbc, and both start at 0.
	 */
	private int[] rbIndex = new int[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gov_company_rating);
		initParams();
		initViews();
		initData();
	}
	
	private void initData() {
		// A non-empty alias is shown in place of the name.
		if (TextUtils.isEmpty(merchantInfo.getAlias()))
			mCompanyNameTV.setText(merchantInfo.getName());
		else
			mCompanyNameTV.setText(merchantInfo.getAlias());
		// The logo and its tap-to-view handler are set only when a logo exists; the viewer gets a
		// one-element array starting at index 0.
		if (merchantInfo.getCateringLogo() != null) {
			mCompanySDV.setImageURI(Uri.parse(ImageUriUtil.getUri(merchantInfo.getCateringLogo())));
			mCompanySDV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImgageScan(new String[]{merchantInfo.getCateringLogo()}, 0);
				}
			});
		}
		mYearRatingIv.setImageResource(getDrawableByType(merchantInfo.getAnnualMark(), yearDrawables));
		mDynamicRatingIv.setImageResource(getDrawableByType(merchantInfo.getDynamicMark(),mDynamicDrawables));
		//获取用户评级的权限
		getAuthority();
		//获取动态评级的次数
		getAppriseNumber(merchantInfo.getId(), 2);
	}
	
	/**
	 * 根据返回的状态值显示对应的Drawable
	 */
	private int getDrawableByType(int type, int[] drawables) {
		// Server types map in reverse: 3 gives index 0, 2 gives index 1, 1 gives index 2. Any
		// other type falls back to the last entry, so annual mark 3 shows the first icon and mark
		// 0 shows the third.
		int drawable = drawables[drawables.length - 1];
		switch (type) {
			case 1:
				drawable = drawables[2];
				break;
			case 2:
				drawable = drawables[1];
				break;
			case 3:
				drawable = drawables[0];
				break;
		}
		return drawable;
	}
	
	private void initParams() {
		// initData dereferences merchantInfo, so this activity must be started with a
		// key_intent_info extra.
		merchantInfo = (GovMerchantInfo) getIntent().getExtras().getSerializable("key_intent_info");
		mClickPosition = getIntent().getExtras().getInt("key_intent_position");
		cosId = UserManager.getInstance().getUser().cosId;
		userId = UserManager.getInstance().getUser().userId;
	}
	
	private void initViews() {
		// Records the choice under the current tab. When a tab click calls rg.check,
		// mCurrentSelect is already updated, so this listener writes back the same index.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rba:
						rbIndex[mCurrentSelect] = 0;
						break;
					case R.id.rbb:
						rbIndex[mCurrentSelect] = 1;
						break;
					case R.id.rbc:
						rbIndex[mCurrentSelect] = 2;
						break;
				}
			}
		});
	}
	
	public void onTabChange(int selctIndex) {
		// The dyc_layout area is shown only on the dynamic tab.
		mDycexpressionL.setVisibility(selctIndex == 0 ? View.VISIBLE : View.GONE);
	}
	
	@OnClick(R.id.back_layout)
	public void onBack(View view) {
		onBackPressed();
	}
	
	@OnClick(R.id.commit_layout)
	public void onCommit(View view) {
		// Example: on the dynamic tab with a loaded count of 0, the count message is shown and no
		// request is sent.
		if (mCurrentSelect == 0) {
			// A null count (not loaded yet, or its request failed) blocks submission with a
			// network error, a count of zero with the count.
			if (dyAppraise == null || dyAppraise.getCount() == 0) {
				ToastUtil.show(mContext, dyAppraise == null ? "网络错误!" : "您的评级次数已经为0次");
				return;
			}
		} else if (mCurrentSelect == 1) {
			if (yearAppraise == null || yearAppraise.getCount() == 0) {
				ToastUtil.show(mContext, yearAppraise == null ? "网络错误!" : "您的评级次数已经为0次");
				return;
			}
		}
		// rba maps to mark 3, rbb to 2 and rbc to 1, matching getDrawableByType. With no button
		// checked the mark stays 0 and is sent as it is.
		int mark = 0;
		switch (rg.getCheckedRadioButtonId()) {
			case R.id.rba:
				mark = 3;
				break;
			case R.id.rbb:
				mark = 2;
				break;
			case R.id.rbc:
				mark = 1;
				break;
		}
		// The dynamic tab sends type 2 and the annual tab sends type 1, the same types used to
		// fetch each count.
		if (mCurrentSelect == 0) {
			appriseBusiness(2, 2, mark);
		} else if (mCurrentSelect == 1) {
			appriseBusiness(1, 1, mark);
		}
	}
	
	@OnClick(R.id.tab_dy_layout)
	public void onDynamicClick(View v) {
		// Tapping the tab that is already active does nothing.
		if (mCurrentSelect != 0) {
			mCurrentSelect = 0;
			mDynamicLineV.setBackgroundColor(getResources().getColor(R.color.bluePrimary));
			mDynamicTv.setTextColor(getResources().getColor(R.color.bluePrimary));
			mYearLineV.setBackgroundColor(0);
			mYearTv.setTextColor(getResources().getColor(R.color.title_text_content));
			onTabChange(mCurrentSelect);
			// The count is fetched only while it is still null; after that the cached value is
			// shown.
			if (dyAppraise == null) {
				getAppriseNumber(merchantInfo.getId(), 2);
			} else {
				setLableValue(2);
			}
			// Restores the radio choice this tab had when the user left it.
			switch (rbIndex[0]) {
				case 0:
					rg.check(R.id.rba);
					break;
				case 1:
					rg.check(R.id.rbb);
					break;
				case 2:
					rg.check(R.id.rbc);
					break;
			}
		}
	}
	
	@OnClick(R.id.tab_year_layout)
	public void onYearClick(View v) {
		// Mirrors onDynamicClick for the annual tab, using type 1, yearAppraise and rbIndex[1].
		if (mCurrentSelect != 1) {
			mCurrentSelect = 1;
			mYearLineV.setBackgroundColor(getResources().getColor(R.color.bluePrimary));
			mYearTv.setTextColor(getResources().getColor(R.color.bluePrimary));
			mDynamicLineV.setBackgroundColor(0);
			mDynamicTv.setTextColor(getResources().getColor(R.color.title_text_content));
			onTabChange(mCurrentSelect);
			if (yearAppraise == null) {
				getAppriseNumber(merchantInfo.getId(), 1);
			} else {
				setLableValue(1);
			}
			switch (rbIndex[1]) {
				case 0:
					rg.check(R.id.rba);
					break;
				case 1:
					rg.check(R.id.rbb);
					break;
				case 2:
					rg.check(R.id.rbc);
					break;
			}
		}
	}
	
	private void setLableValue(int type) {
		// Type 1 is annual and type 2 is dynamic. If the count is not loaded, the label keeps its
		// previous text.
		if (type == 1 && yearAppraise != null) {
			mlvLableTv.setText("年度评级:剩余评级次数" + yearAppraise.getCount() + "次");
		} else if (type == 2 && dyAppraise != null) {
			mlvLableTv.setText("动态评级:剩余评级次数" + dyAppraise.getCount() + "次");
		}
	}
	
	private void sendAppriseSuc(GovMerchantInfo info) {
		// With null data no broadcast is sent, but the caller still closes the screen.
		if (info != null) {
			Intent intent = new Intent(KEY_RECEIVER_UPDATE_RATING);
			intent.putExtra(KEY_VALUE_DY, info.getDynamicMark());
			intent.putExtra(KEY_VALUE_YEAR, info.getAnnualMark());
			intent.putExtra("key_intent_position", mClickPosition);
			LocalBroadcastManagerUtil.getInstance().sendBroadcast(intent);
		}
	}
	
	/**
	 * 验证用户有没有评级的权限
	 */
	private void getAuthority() {
		AppraiseAuthorityRequest request = new AppraiseAuthorityRequest(merchantInfo.getId(), userId);
		getApiService(GovCompanyService.class).getAuthority(RetrofitUtil.getQueryMap(request))
				.subscribe(new ReadyAction1<Resp<AppraiseAuthority>>() {
					@Override
					public void onReady(Resp<AppraiseAuthority> resp) {
						// Authority 1 makes the commit button visible and any other value shows a
						// toast. An unsuccessful or empty reply changes nothing.
						if (resp.isSucceed() && resp.data != null) {
							if (resp.data.getAuthority() == 1) {
								commitLayout.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.show(mContext, "只有该企业的监管员才能进行量化评级!");
							}
						}
					}
				}, new ReadyAction1<Throwable>() {
					@Override
					public void onReady(Throwable throwable) {
						ToastUtil.show(mContext, "网络错误!");
						Log.e(tag, "authority error");
					}
				});
	}
	
	/**
	 * 获取评级次数
	 */
	private void getAppriseNumber(int cosId, final int type) {
		// Both callbacks hide this dialog.
		showProgressDialog();
		EvaluateNumberReqeust request = new EvaluateNumberReqeust(cosId, type);
		getApiService(GovCompanyService.class).getEvaluateNumber(RetrofitUtil.getQueryMap(request))
				.subscribe(new ReadyAction1<Resp<EvaluateNumberInfo>>() {
					@Override
					public void onReady(Resp<EvaluateNumberInfo> resp) {
						hideProgressDialog();
						// resp.data is stored even from an unsuccessful reply, so a null result
						// keeps onCommit blocked and leaves the label unchanged.
						if (type == 1)
							yearAppraise = resp.data;
						else if (type == 2)
							dyAppraise = resp.data;
						setLableValue(type);
					}
				}, new ReadyAction1<Throwable>() {
					@Override
					public void onReady(Throwable throwable) {
						hideProgressDialog();
						ToastUtil.show(mContext, "网络错误!");
					}
				});
	}
	
	/**
	 * 提交评级
	 */
	private void appriseBusiness(final int type, int code, int mark) {
		showProgressDialog();
		AppriseBusinessRequest request = new AppriseBusinessRequest(merchantInfo.getId(), cosId, userId, type, code, mark);
		getApiService(GovCompanyService.class).appraiseBusiness(RetrofitUtil.getPostBody(request))
				.subscribe(new ReadyAction1<Resp<GovMerchantInfo>>() {
					@Override
					public void onReady(Resp<GovMerchantInfo> resp) {
						hideProgressDialog();
						// Code 0 broadcasts and closes through onBack(null). Codes 1 and 16 only
						// show a toast. Code 17 sets the cached count to 0 so the next onCommit
						// stops locally. Any other code only hides the dialog.
						switch ((int)resp.code) {
							case 0:
								ToastUtil.show(mContext, "评级成功");
								sendAppriseSuc(resp.data);
								onBack(null);
								break;
							case 1:
								ToastUtil.show(mContext, "评级失败");
								break;
							case 16:
								ToastUtil.show(mContext, "没有权限");
								break;
							case 17:
								// Type 2 is the dynamic rating, so its count is zeroed; otherwise
								// the annual count is.
								if (type == 2) {
									if (dyAppraise != null)
										dyAppraise.setCount(0);
								} else {
									if (yearAppraise != null)
										yearAppraise.setCount(0);
								}
								setLableValue(type);
								ToastUtil.show(mContext, "没有剩余评级次数");
								break;
						}
					}
				}, new ReadyAction1<Throwable>() {
					@Override
					public void onReady(Throwable throwable) {
						hideProgressDialog();
						ToastUtil.show(mContext, "网络错误!");
					}
				});
	}

}
