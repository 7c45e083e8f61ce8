/*
 * Shows one message passed in the intent: its title in the toolbar and body, its update time, and
 * a content block naming the catering business. onCreate sets the layout, reads the extra and then
 * builds the view. initView sizes the image row through initImgMargin and setParams, then hides
 * that row along with its divider line.
 */
package com.obmevia.foodsafe.ui.gov.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.MessageList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

public class GovMessageDetailActivity extends FoodsafeBaseActivity {

    private MessageList mMsgInfo;
    @InjectView(R.id.img_layout)
    LinearLayout mImgLayout;
    @InjectView(R.id.img1)
    SimpleDraweeView mImageIG1;
    @InjectView(R.id.img2)
    SimpleDraweeView mImageIG2;
    @InjectView(R.id.img3)
    SimpleDraweeView mImageIG3;
    @InjectView(R.id.last_img_layout)
    RelativeLayout mLastLayout;
    @InjectView(R.id.title)
    TextView mTitleTV;
    @InjectView(R.id.time)
    TextView mTimeTV;
    @InjectView(R.id.content)
    TextView mContentTV;
    @InjectView(R.id.describe)
    TextView mCusTitleTV;
    @InjectView(R.id.content_red)
    TextView contentRed;
    @InjectViews({R.id.img1, R.id.img2, R.id.img3})
    List<SimpleDraweeView> mImgList;
    private static final int KEY_SETTED_IMG_URL = 2;

    @InjectView(R.id.img_line)
    LinearLayout img_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initParams();
        initView();
    }

    private void initParams() {
        // initView reads fields of this object without a null check, so the starting intent must
        // carry a MessageList under "message_list".
        mMsgInfo = (MessageList) getIntent().getSerializableExtra("message_list");
    }

    private void initView() {
        initGlobalToolbar();
        onTitleChanged(mMsgInfo.title, R.color.white);
        initImgMargin();
        contentRed.setVisibility(View.VISIBLE);
        mTitleTV.setText(mMsgInfo.title);
        // Without an update date, the time view keeps whatever text the layout gives it.
        if (mMsgInfo.updateDate != null)
            mTimeTV.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mMsgInfo.updateDate));
        // The body is a fixed label followed by the catering name, then a new line indented by
        // eight spaces before the content.
        mContentTV.setText("企业名称：" + mMsgInfo.cateringName + "\n        " + mMsgInfo.content);

        // The image row is sized in initImgMargin but is hidden here, together with its divider.
        img_line.setVisibility(View.GONE);
        mImgLayout.setVisibility(View.GONE);

    }


    private void initImgMargin() {
        int lineMatginH = ScreenUtil.getPxByDp(15, this);
        // Three square images and four 15dp gaps share the screen width; e.g. at 1080px wide and
        // 3px per dp each gap is 45px, so imgW = (1080 - 180) / 3 = 300.
        int imgW = (ScreenUtil.sScreenWidth - lineMatginH * 4) / 3;
        setParams(mImgLayout, ScreenUtil.sScreenWidth, imgW, -1);
        // Passing -1 leaves the first image's left margin as the layout sets it, while the second
        // image and the last block get a 15dp left margin.
        setParams(mImageIG1, imgW, imgW, -1);
        setParams(mImageIG2, imgW, imgW, lineMatginH);
        setParams(mLastLayout, imgW, imgW, lineMatginH);
    }

    protected void setParams(View view, int width, int height, int lineMatginH) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // A margin is applied only when it is positive and the parent supplies margin params; in
        // every other case only the width and height change.
        if (lineMatginH > 0 && layoutParams instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = lineMatginH;
        view.setLayoutParams(layoutParams);
    }
}
