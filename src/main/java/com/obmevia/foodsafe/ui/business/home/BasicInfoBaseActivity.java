/*
 * Base screen for detail pages with two non-scrolling lists and a bottom strip of up to three
 * square thumbnails. onCreate inflates the layout, and initLocalView sizes the thumbnails to the
 * screen width, hides them, and makes taps on a Credentials row open its image. Subclasses then
 * call setBottomImgs with the annex list. It shows one thumbnail per image and a "+N" label when
 * there are more, and wires each thumbnail to open the full list in the image viewer.
 */
package com.obmevia.foodsafe.ui.business.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.WasteDetailInfo;
import com.obmevia.foodsafe.ui.widget.NoScrollListView;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BasicInfoBaseActivity extends FoodsafeBaseActivity {

	@InjectView(R.id.noscrollListview1)
	protected NoScrollListView mBasicInfoLV;
	@InjectView(R.id.noscrollListview2)
	protected NoScrollListView mCustomsPaperLV;
	@InjectView(R.id.bottom_content_layout)
	protected View mBottomContent;

	@InjectView(R.id.bottom_title)
	protected TextView mBottomTitle;
	@InjectView(R.id.employee_left_icon1)
	protected SimpleDraweeView mBottomIcon1SDV;
	@InjectView(R.id.employee_left_icon2)
	protected SimpleDraweeView mBottomIcon2SDV;
	@InjectView(R.id.employee_left_icon3)
	protected SimpleDraweeView mBottomIcon3SDV;
	@InjectView(R.id.left_icon3_layout)
	protected View mIcon3Layout;
	@InjectView(R.id.bottom_img_layout)
	protected View mBottomImgLayout;
	@InjectView(R.id.idcard_number)
	protected TextView idCardNumber;


	/**
	 * Shared date patterns for subclasses, dash-separated and dot-separated.
	 */
	protected static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	protected static SimpleDateFormat _yyyyMMdd = new SimpleDateFormat("yyyy.MM.dd");

//--------初始化方法----------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);
		initGlobalToolbar();
		initLocalView();
	}

	private void initLocalView() {
		int margin = ScreenUtil.getPxByDp(15, this);
		// Fits three squares and four 15dp gaps across the screen; if margin is 45px on a 1080px
		// screen, each side is (1080 - 180) / 3 = 300px.
		int viewSize = (ScreenUtil.sScreenWidth - margin * 4) / 3;
		// -1 keeps the existing left margin, because setParams only applies positive margins.
		setParams(mBottomImgLayout, ScreenUtil.sScreenWidth, viewSize, -1);
		setParams(mBottomIcon1SDV, viewSize, viewSize, -1);
		setParams(mBottomIcon2SDV, viewSize, viewSize, margin);
		// For the third slot, mIcon3Layout is sized and later shown, not mBottomIcon3SDV itself.
		setParams(mIcon3Layout, viewSize, viewSize, margin);

		// Thumbnails and the counter start hidden; setBottomImgs reveals only as many as there are
		// images.
		mBottomIcon1SDV.setVisibility(View.INVISIBLE);
		mBottomIcon2SDV.setVisibility(View.INVISIBLE);
		mIcon3Layout.setVisibility(View.INVISIBLE);
		idCardNumber.setVisibility(View.INVISIBLE);


		mCustomsPaperLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (mCustomsPaperLV.getAdapter()!=null) {
					Object obj = mCustomsPaperLV.getAdapter().getItem(i);
					// Only Credentials rows react, passing a one-image array with index -1.
					if (obj != null && obj instanceof Credentials) {
						showImgageScan(new String[]{((Credentials) obj).getImg()}, -1);
					}
				}
			}
		});
	}

	/**
	 * 设定参数
	 * @param target  控件
	 * @param width   宽度
	 * @param height  高度
	 * @param leftMargin  左边距
	 */
	protected void setParams(View target, int width, int height, int leftMargin) {
		// target must already carry layout params, for example from inflation; otherwise this is
		// null and the next line throws.
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.width = width;
		params.height = height;
		if(leftMargin>0 && params instanceof ViewGroup.MarginLayoutParams){
			((ViewGroup.MarginLayoutParams)params).leftMargin = leftMargin;
		}
		target.setLayoutParams(params);
	}

	protected void setBottomImgs(List<WasteDetailInfo.Annex> imgs) {
		// null hides the whole bottom section; an empty list shows the section with every
		// thumbnail still hidden.
		if (imgs == null) {
			mBottomContent.setVisibility(View.GONE);
		} else {
			mBottomContent.setVisibility(View.VISIBLE);
			int count = imgs.size();
			if (count > 0) {
				mBottomIcon1SDV.setVisibility(View.VISIBLE);
				if (imgs.get(0).getUrl() != null) {
					mBottomIcon1SDV.setImageURI(Uri.parse(ImageUriUtil.getUri(imgs.get(0).getUrl())));
				}
			}
			if (count > 1) {
				mBottomIcon2SDV.setVisibility(View.VISIBLE);
				if (imgs.get(1).getUrl() != null) {
					mBottomIcon2SDV.setImageURI(Uri.parse(ImageUriUtil.getUri(imgs.get(1).getUrl())));
				}
			}
			if (count > 2) {
				mIcon3Layout.setVisibility(View.VISIBLE);
				if (imgs.get(2).getUrl() != null) {
					mBottomIcon3SDV.setImageURI(Uri.parse(ImageUriUtil.getUri(imgs.get(2).getUrl())));
				}
			}
			// With more than three images the counter shows count - 2; for example, five images
			// give "+3".
			if (count > 3) {
				idCardNumber.setVisibility(View.VISIBLE);
				idCardNumber.setText("+" + (count - 2));
			}

			// Click listeners go on all three thumbnails whatever the count, and each opens the
			// viewer over the full list.
			setScanImageView(imgs, mBottomIcon1SDV, mBottomIcon2SDV, mBottomIcon3SDV);
		}

	}

	protected void setScanImageView(final List<WasteDetailInfo.Annex> imgs, View...
			imageview) {
		ArrayList<String> list = new ArrayList<String>();
		// Null URLs are kept so list positions still match thumbnail indices.
		for (WasteDetailInfo.Annex annex:imgs){
			list.add(annex.getUrl());
		}
		setScanImageView(list,imageview);
	}

	protected void setScanImageView(final ArrayList<String> data, View...
			imageview) {

		// The i-th view opens the viewer at position i of data; index is copied to a final local
		// so the listener can capture it.
		for (int i=0;i<imageview.length;i++){
			final int index = i;
			imageview[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showImgageScan(data,index);
				}
			});
		}


	}
	public static class Credentials {
		public String img;
		public String name;
		//证件号
		public String code;
		public String time;

		public Credentials(String img, String name, String code, String time) {
			this.img = img;
			this.name = name;
			// The constructor prefixes code and time with their labels, while the setters store
			// values as given.
			this.code = "证件号  " + code;
			this.time = "有效期  " + time;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
