/*
 * Shows one message received as the serializable extra "message_list". Its title appears in the
 * toolbar and the body, together with its update time and its content prefixed by the enterprise
 * name. initParams must run before initView, which reads the message without a null check.
 * initImgMargin sizes an image row for three square tiles across the screen width, but initView
 * then hides that row and its line.
 */
package com.obmevia.foodsafe.ui.business.message;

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

public class MessageDetailActivity extends FoodsafeBaseActivity {
    private static final int KEY_SETTED_IMG_URL = 2;
    @InjectView(R.id.img_line)
    LinearLayout img_line;
    @InjectView(R.id.content)
    TextView mContentTV;
    @InjectView(R.id.describe)
    TextView mCusTitleTV;
    @InjectView(R.id.img1)
    SimpleDraweeView mImageIG1;
    @InjectView(R.id.img2)
    SimpleDraweeView mImageIG2;
    @InjectView(R.id.img3)
    SimpleDraweeView mImageIG3;
    @InjectView(R.id.img_layout)
    LinearLayout mImgLayout;
    @InjectViews({R.id.img1, R.id.img2, R.id.img3})
    List<SimpleDraweeView> mImgList;
    @InjectView(R.id.last_img_layout)
    RelativeLayout mLastLayout;
    private MessageList mMsgInfo;
    @InjectView(R.id.time)
    TextView mTimeTV;
    @InjectView(R.id.title)
    TextView mTitleTV;

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initParams();
        initView();
    }

    private void initParams() {
        // The extra must be present and be a MessageList; a null here fails at the first read of
        // mMsgInfo.title in initView.
        this.mMsgInfo = (MessageList) getIntent().getSerializableExtra("message_list");
    }

    private void initView() {
        initGlobalToolbar();
        onTitleChanged(this.mMsgInfo.title, R.color.white);
        initImgMargin();
        this.mTitleTV.setText(this.mMsgInfo.title);
        // With no update date, the time view keeps whatever text the layout gives it.
        if (this.mMsgInfo.updateDate != null) {
            this.mTimeTV.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(this.mMsgInfo.updateDate));
        }
        // The enterprise name comes first after a label, then a line break and a four-space indent
        // before the message content.
        this.mContentTV.setText("企业名称：" + this.mMsgInfo.cateringName + "\n    " + this.mMsgInfo.content);
        this.mImgLayout.setVisibility(View.GONE);
        this.img_line.setVisibility(View.GONE);
    }

    private void initImgMargin() {
        int margin = ScreenUtil.getPxByDp(15, this);
        // three square images per row with four margins across the screen width
        int viewSize = (ScreenUtil.sScreenWidth - (margin * 4)) / 3;
        setParams(this.mImgLayout, ScreenUtil.sScreenWidth, viewSize, -1);
        setParams(this.mImageIG1, viewSize, viewSize, -1);
        setParams(this.mImageIG2, viewSize, viewSize, margin);
        setParams(this.mLastLayout, viewSize, viewSize, margin);
    }

    /**
     * Overwrites width and height on the view's existing layout params, so the view must already
     * have params, as views inflated into a parent do. The left margin is changed only when it is
     * positive and the params support margins, so passing -1 keeps the current margin.
     */
    protected void setParams( View target, int width, int height, int leftMargin) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = width;
        params.height = height;
        if (leftMargin > 0 && (params instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
        }
        target.setLayoutParams(params);
    }
}
