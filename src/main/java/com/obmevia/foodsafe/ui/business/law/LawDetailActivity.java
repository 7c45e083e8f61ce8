/*
 * Shows one law or notice record fetched by id: title, time, an optional abstract, body text and
 * an optional attachment image that opens in a viewer when tapped. onCreate sets the layout, reads
 * the id and type from the intent, sizes the image row from the screen width and then starts the
 * request. getDataInfo hands a successful response to setLawContent, and the retry button calls
 * getDataInfo again. The type only chooses the toolbar title.
 */
package com.obmevia.foodsafe.ui.business.law;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.LawInfo;
import com.obmevia.foodsafe.http.service.LawsService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LawDetailActivity extends FoodsafeBaseActivity {
    private int lawId;
    private int type;

    private static final int KEY_SETTED_IMG_URL = 2;

    @InjectView(R.id.img_layout)
    LinearLayout mImgLayout;
    @InjectView(R.id.img1)
    SimpleDraweeView mImageIG1;
    @InjectView(R.id.last_img_layout)
    RelativeLayout mLastLayout;
    @InjectView(R.id.img_line)
    LinearLayout img_line;
    @InjectView(R.id.title)
    TextView mTitleTV;
    @InjectView(R.id.time)
    TextView mTimeTV;
    @InjectView(R.id.content)
    TextView mContentTV;
    @InjectView(R.id.describe)
    TextView mCusTitleTV;
    @InjectView(R.id.leg_abstract)
    TextView legAbstract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // A missing id falls back to 0 and a missing type to -1. Type 1 titles the screen as an
        // important-notice detail and type 2 as a policy-and-regulation detail. Any other value
        // keeps the default title.
        lawId = getIntent().getIntExtra("law_info",0);
        type = getIntent().getIntExtra("law_type",-1);
        if (type==1){
            onTitleChanged("重要通知详情", R.color.white);
        }else if (type==2){
            onTitleChanged("政策法规详情", R.color.white);
        }

    }

    private void initView() {
        initGlobalToolbar();
        initImgMargin();
    }

    private void initImgMargin() {
        int rightNums = 4;
        int margin = ScreenUtil.getPxByDp(15, this);
        // Fits three square cells and four 15dp gaps into the screen width. With a 1080px screen
        // where 15dp equals 45px, each cell is (1080 - 4*45)/3 = 300px. The row is full width and
        // one cell high, and the last cell gets the 45px gap as its left margin.
        int viewSize = (ScreenUtil.sScreenWidth - (margin * rightNums)) / 3;
        setParams(mImgLayout, ScreenUtil.sScreenWidth, viewSize, -1);
        setParams(mImageIG1, viewSize, viewSize, -1);
        setParams(mLastLayout, viewSize, viewSize, margin);
    }

    /**
     * Overwrites the view's width and height. The left margin is set only for a positive value
     * with margin-capable params, so -1 leaves it unchanged. The view must already carry layout
     * params from the inflated layout.
     */
    protected void setParams(View target, int width, int height, int leftMargin) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = width;
        params.height = height;
        if (leftMargin > 0 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
        }
        target.setLayoutParams(params);
    }

    @Override
    protected void onRetryClick(View v) {
        getDataInfo();
    }

    private void initData() {
        getDataInfo();
    }

    private void getDataInfo(){
        onLoadingStart();
        getApiService(LawsService.class).findLawInfo(lawId, RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<LawInfo>>() {
                    @Override
                    public void onReady(Resp<LawInfo> lawInfoResp) {
                        // A null or unsuccessful response, or one without data, shows the empty
                        // state rather than the content.
                        if (lawInfoResp != null && lawInfoResp.isSucceed() && lawInfoResp.data != null) {
                            onLoadingFinish();
                            setLawContent(lawInfoResp.data);
                        }else {
                            onLoadingEmpty();
                        }

                    }
                }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Request errors show the error state and are logged under the tag error.
                        onLoadingError();
                        Log.e("error",throwable.toString());
                    }
                });
    }

    private void setLawContent(final LawInfo lawInfo){
        mTitleTV.setText(lawInfo.title);
        // The time row is filled only when createDate is present, formatted as year-month-day
        // hour:minute.
        if (lawInfo.createDate!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mTimeTV.setText(sdf.format(lawInfo.createDate));
        }
        // The abstract view is made visible and given a Chinese "abstract:" prefix only when the
        // field is non-null, so an empty string still shows the prefix.
        if (lawInfo.legAbstract!=null){
            legAbstract.setVisibility(View.VISIBLE);
            legAbstract.setText("摘要："+lawInfo.legAbstract);
        }
        mContentTV.setText(lawInfo.content);
        // An attachment URL turns on the image row, loads the image through ImageUriUtil, and on
        // tap opens the raw URL in the image viewer at index 0. Without a URL, the image row and
        // the img_line view are hidden.
        if (!TextUtils.isEmpty(lawInfo.url)){
            mCusTitleTV.setText(getResources().getString(R.string.attachment));
            mImgLayout.setVisibility(View.VISIBLE);
            mImageIG1.setImageURI(
                    Uri.parse(ImageUriUtil.getUri(lawInfo.url)));
            mImageIG1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImgageScan(new String[]{lawInfo.url}, 0);
                }
            });
        }else{
            mImgLayout.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);    
        }
        
    }

}
