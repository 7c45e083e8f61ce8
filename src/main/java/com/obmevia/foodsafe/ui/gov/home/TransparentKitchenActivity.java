/*
 * Lists the kitchen video devices of one site and plays a chosen device's stream inside its list
 * row. onCreate reads identity, "transparent" and cosId from the intent extras and applies a theme
 * chosen by identity. It then builds the list and one shared playback control before asking for
 * the device list. The reply fills the adapter or shows the empty or error state. Each row
 * holder's play tap re-points that single control at its own views and starts its device's stream.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.KitchenVideoChannelInfo;
import com.obmevia.foodsafe.http.model.KitchenVideoInfo;
import com.obmevia.foodsafe.http.service.KitchenDevListService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.widget.ReplaySurfaceControl;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;

import java.util.HashMap;
import java.util.List;

public class TransparentKitchenActivity extends FoodsafeBaseActivity {

	public static final String IDENTITY = "identity";
	public static final String GOVERNMENT = "government";
	public static final String ENTERPRISE = "enterprise";
	private String identity;
	@InjectView(R.id.listview)
	ListView mListView;
	@InjectView(R.id.frameLayout)
	View mContentFrame;

	private int cosId = 0;
	private List<KitchenVideoInfo> mKitchenRideo;
	private List<KitchenVideoChannelInfo> mKitchenVideo;
	private MyAdapter mAdapter;
	/**
	 * Created once in initReplayDecode inside mContentFrame and shared by every row; onResume and
	 * onDestroy forward to it, so it must exist before either runs.
	 */
	private ReplaySurfaceControl replaySurfaceControl;
	private int mCurrentPlayIndex = -1;
	private String transparent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams must come first because changePrimaryColor reads identity, and the theme is
		// set before setContentView so the inflated views pick it up.
		initParams();
		changePrimaryColor();
		setContentView(R.layout.activity_transparent_kitchen);
		initGlobalToolbar();
		initView();
		initReplayDecode();
		// initData runs last, since its reply writes into the adapter that initView creates.
		initData();
	}

	@Override
	protected void onResume() {
		replaySurfaceControl.onResume();
		super.onResume();
	}

	private void initReplayDecode() {

		replaySurfaceControl = new ReplaySurfaceControl(this).
				buildContentView(mContentFrame);
		replaySurfaceControl.setOnCloseListener(new GovHomeFragment.Callback() {

            @Override
            public void onSuc(Object obj) {

            }

            @Override
            public void onFail(Exception e) {
            }
		});

	}
	private void initParams() {
		Bundle mBundle = this.getIntent().getExtras();
		identity = mBundle.getString(IDENTITY);
		transparent=mBundle.getString("transparent");
		cosId=mBundle.getInt("cosId");
	}
	/**
	 * An identity that is neither value leaves the current theme as it is; only the government
	 * theme also recolours the system bars, and only on Lollipop and later.
	 */
	private void changePrimaryColor() {
		if (identity.equals(GOVERNMENT)) {
			this.setTheme(R.style.Theme_FoodSafe_Blue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				this.getWindow().setNavigationBarColor(getResources().getColor(R.color.bluePrimary));
				this.getWindow().setStatusBarColor(getResources().getColor(R.color.bluePrimaryDark));
			}
		} else if (identity.equals(ENTERPRISE)) {
			this.setTheme(R.style.Theme_FoodSafe);
		}
	}
	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		getData();
	}
	private void initData() {
		getData();
	}

	private void getData() {
		onLoadingStart();
		// The second argument is true when no "transparent" extra was passed; an empty query map
		// is sent alongside cosId.
		getApiService(KitchenDevListService.class, TextUtils.isEmpty(transparent)).getDevList(cosId,
					RetrofitUtil.getQueryMap(new HashMap<String, String>()))
					.subscribe(new ReadyAction1<Resp<Rows<KitchenVideoInfo>>>() {
						@Override
						public void onReady(Resp<Rows<KitchenVideoInfo>> kitchenVideoInfoRows) {
							// The list fills only on a success flag with at least one row; a reply
							// that failed or holds null or no rows shows the empty state instead,
							// for example zero rows in a successful reply.
							if (kitchenVideoInfoRows.isSucceed() &&
									kitchenVideoInfoRows.data != null &&
									kitchenVideoInfoRows.data.rows != null &&
									! kitchenVideoInfoRows.data.rows.isEmpty()) {
								onLoadingFinish();
								mAdapter.setDatas(kitchenVideoInfoRows.data.rows,true);
							} else {
								onLoadingEmpty();
							}
						}
					}, new ReadyAction1<Throwable>() {
						@Override
						public void onReady(Throwable throwable) {
							// A failed request shows the error state, whose retry asks again.
							onLoadingError();
							Log.d("trans Kitchen ", "onReady: " + throwable.getMessage());
						}
					});

	}

	private void initView() {
		// The adapter starts with no data and is filled by the reply in getData.
		mAdapter=new MyAdapter(this,null);
		mListView.setAdapter(mAdapter);
	}


	private class MyAdapter extends BaseAdapter<KitchenVideoInfo> {

		public MyAdapter(Context context, List<KitchenVideoInfo> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parant) {
			KitchenViewHolder holder = null;
			if (convertView == null) {
				// A new holder is tagged on its view so a recycled convertView gives back the same
				// holder.
				holder = new KitchenViewHolder(inflater.inflate(R.layout.layout_transparent_ketchen_video, null));
				holder.itemView.setTag(holder);
			} else {
				holder = (KitchenViewHolder) convertView.getTag();
			}
			// Position is reset on every bind because a recycled holder may now show a different
			// row, and vedioPlay reads it. Moved to another row, it shows that row's play button.
			if (holder.mCurrentIndex != position) {
				holder.vedioPlay.setVisibility(View.VISIBLE);
			}
			holder.setPosition(position);
			holder.setIdentity(identity);
			if (identity.equals(GOVERNMENT)) {
				holder.redioImg.setImageResource(R.drawable.ic_vedio_blue);
			} else if (identity.equals(ENTERPRISE)) {
				holder.redioImg.setImageResource(R.drawable.ic_vedio_green);
			}
			// Every bind hides the description and sets the icon by identity; the row's item is
			// read only later, by position, when vedioPlay runs.
			holder.vedioDescribe.setVisibility(View.GONE);
			return holder.itemView;
		}

		@Override
		protected int getLayout(int viewType) {
			return 0;
		}

		@Override
		protected void bindData(KitchenVideoInfo item, int position, ViewModel vm) {

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		replaySurfaceControl.onDestory();
	}
	public class KitchenViewHolder extends CustomViewHolder {
		@InjectView(R.id.surfaceview)
		ReplaySurfaceView mSurfaceView;
		@InjectView(R.id.vedeo_play)
		ImageView 		  vedioPlay;
		@InjectView(R.id.vedeo_img)
		ImageView redioImg;
		@InjectView(R.id.vedeo_describe)
		TextView  vedioDescribe;
		@InjectView(R.id.vedio_remark)
		TextView vedioRemark;
		@InjectView(R.id.play_or_suspend)
		RelativeLayout playOrSuspend;
		@InjectView(R.id.play)
		RelativeLayout play;
		@InjectView(R.id.controlLayout)
		RelativeLayout controlLayout;

		@InjectView(R.id.retry_progress)
		LinearLayout mRetry_progress_layout;

		/**
		 * Row position from the latest bind; vedioPlay uses it to look up the device in the
		 * adapter.
		 */
		private int mCurrentIndex = 0;
		String identity;
		@InjectView(R.id.retry_btn)
		Button mRetryBtn;

		boolean according=false;

		public KitchenViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			controlLayout.setVisibility(View.VISIBLE);

		}

		public void setPosition(int position) {
			mCurrentIndex = position;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		private String getIdentity() {
			return identity;
		}


		@OnClick(R.id.vedio_remark)
		public void vedioRemark() {
			Bundle mBundle = new Bundle();
			mBundle.putString(IDENTITY, identity);
			ActivityUtil.next(TransparentKitchenActivity.this, ChangeVideoNameActivity.class, mBundle, -1);
		}


		@OnClick(R.id.play)
		public void play(View view) {
			// A tap only pauses, and only when the play button is hidden and the control reports
			// playing; it then shows the play button again and hides the retry progress.
			if (vedioPlay.getVisibility() != View.VISIBLE) {
				if(replaySurfaceControl.isPlaying()) {
					vedioPlay.setVisibility(View.VISIBLE);
					mRetry_progress_layout.setVisibility(View.GONE);
					replaySurfaceControl.pause();
				}
			}
		}

		@OnClick(R.id.vedeo_play)
		public void vedioPlay() {


			mCurrentPlayIndex = mCurrentIndex;

			String ip ,mac;
			int port = 0, channel = 0;
				// If the port or channel text does not parse as an integer, the exception is
				// printed and that value stays 0, yet playback still starts.
				mac = mAdapter.getItem(mCurrentIndex).getMac();
				ip = mAdapter.getItem(mCurrentIndex).getIp();
				try {
					port = Integer.parseInt(mAdapter.getItem(mCurrentIndex).getPort());
					channel = Integer.parseInt(mAdapter.getItem(mCurrentIndex).getChanel());

				} catch (Exception e) {
					e.printStackTrace();
				}

			// These setters point the shared control at this row's views, replacing whatever row
			// it used before.
			replaySurfaceControl.setControlLayout(controlLayout);

			replaySurfaceControl.setRetryBtn(mRetryBtn);
			replaySurfaceControl.setPlayBtn(vedioPlay);
			replaySurfaceControl.setRetryProgress(mRetry_progress_layout);

			// Hiding the play button also arms play(), which pauses only while this button is
			// hidden.
			vedioPlay.setVisibility(View.GONE);

			replaySurfaceControl.play(new ReplaySurfaceControl.PlayModel(
					mac, ip, port, channel, mSurfaceView
			));

		}

		@OnClick(R.id.vedeo_amplification)
		public void fullScreen() {
		replaySurfaceControl.fullScreen();

		}
	}
}
