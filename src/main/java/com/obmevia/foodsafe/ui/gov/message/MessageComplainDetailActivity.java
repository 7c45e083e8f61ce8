/*
 * Shows one complaint that the launching intent passes as a serialized ComplainInfo. Its title
 * goes in the toolbar and the body, then the update time, phone and content are shown, and the
 * image row and its divider are hidden. onCreate sets the layout, then initParams reads the extra,
 * then initView fills the screen. initParams must run first because initView dereferences
 * mMsgInfo; if the extra is missing, mMsgInfo is null and initView throws. initImgMargin sizes a
 * three-cell image row from the screen width, using setParams to apply width, height and an
 * optional left margin.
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
import com.obmevia.foodsafe.http.model.ComplainInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageComplainDetailActivity extends FoodsafeBaseActivity {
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

    @InjectViews({R.id.img1, R.id.img2, R.id.img3})
    List<SimpleDraweeView> mImgList;

    @InjectView(R.id.img_line)
    LinearLayout img_line;

    private ComplainInfo mMsgInfo;

    private static final int KEY_SETTED_IMG_URL = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        initParams();
        initView();
    }

    private void initParams() {
        // The extra key is "message_list", and the value must be a ComplainInfo or the cast fails.
        mMsgInfo = (ComplainInfo) getIntent().getSerializableExtra("message_list");
    }

    private void initView() {
        initGlobalToolbar();
        onTitleChanged(mMsgInfo.title, R.color.white);
        initImgMargin();
        mTitleTV.setText(mMsgInfo.title);
        // When updateDate is null, the time view keeps whatever text the layout gives it.
        if (mMsgInfo.updateDate != null){
            // The pattern gives year-month-day followed by 24-hour hours and minutes, for example
            // "yyyy-MM-dd HH:mm" filled in as four, two, two, then two and two digits.
            mTimeTV.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mMsgInfo.updateDate));
        }
        mContentTV.setText("电话："+mMsgInfo.tel+"\n"+mMsgInfo.content);

        // The image block and its separator line are hidden even after initImgMargin has sized
        // them.
        mImgLayout.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
    }

    private void initImgMargin() {
        int margin = ScreenUtil.getPxByDp(15, this);
        // The row holds three square cells with four 15dp gaps. For example, at 2x density the
        // margin is 30px, so on a 1080px screen each cell is (1080 - 120) / 3 = 320px.
        int viewSize = (ScreenUtil.sScreenWidth - margin * 4) / 3;
        // Passing -1 leaves the left margin alone, because setParams only sets a margin that is
        // greater than zero.
        setParams(mImgLayout, ScreenUtil.sScreenWidth, viewSize, -1);
        setParams(mImageIG1, viewSize, viewSize, -1);
        setParams(mImageIG2, viewSize, viewSize, margin);
        setParams(mLastLayout, viewSize, viewSize, margin);
    }

    /**
     * The view must already have layout params, normally from inflation, because getLayoutParams
     * is dereferenced directly. The left margin is applied only when lMargin is positive and the
     * params support margins.
     */
    protected void setParams(View v, int width, int height, int lMargin) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (lMargin > 0 && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = lMargin;
        }
        // Calling setLayoutParams again, rather than only changing the fields, is what makes the
        // view lay out again at the new size.
        v.setLayoutParams(layoutParams);
    }
}
