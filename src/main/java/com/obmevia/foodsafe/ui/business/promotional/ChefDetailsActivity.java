/*
 * Shows one cook's details. initParams reads the cook id from the starting intent, enters the
 * loading state and requests that cook's record from the promotional service. A successful
 * response with data is stored in cookInfo and handed to setChef, which fills the name, card,
 * speciality and introduction views. A failed response, missing data or a thrown error switches to
 * the error state instead. A retry restarts loading and repeats the same request.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.CookInfo;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * <p/>
 * 功能描述:厨师详情界面<br>
 */
public class ChefDetailsActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.employee_left_icon1)
    SimpleDraweeView mEmployeeHeadSD;
    @InjectView(R.id.employee_left_icon2)
    SimpleDraweeView mEmployeeIdCardSD;
    @InjectView(R.id.employee_left_icon3)
    SimpleDraweeView mEmployeehealthSD;
    @InjectView(R.id.name_and_phone)
    TextView mNameAndPhoneTv;
    @InjectView(R.id.employee_other_info)
    TextView mOtherInfoTv;
    @InjectView(R.id.employee_position_name)
    TextView mPositionnameTv;
    @InjectView(R.id.idcard_code)
    TextView mIdCardCodeTV;
    @InjectView(R.id.idcard_time_to_time)
    TextView mIdCardValidityTV;
    @InjectView(R.id.jiankang_card_code)
    TextView mHealthCodeTV;
    @InjectView(R.id.jiankang_card_time_to_time)
    TextView mHealthValidityTV;
    @InjectView(R.id.idcard_number)
    TextView mIdCardNumber;
    @InjectView(R.id.chef_speciality)
    TextView chefSpeciality;
    @InjectView(R.id.cook_introduction)
    TextView cookIntroduction;
    /**
     * Cook id from the intent's "cook" extra; each request made from this screen uses it.
     */
    private int id;
    private PromotionalService promotionalService;
    /**
     * Stays null until a response succeeds with data; setChef and the click listeners it installs
     * read it, so they only run after that point.
     */
    CookInfo cookInfo =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and toolbar are set up before initParams because initParams already starts
        // the request whose result fills these views.
        setContentView(R.layout.activity_chef_details);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }
 /**
  * Day-level pattern used for both ends of each validity range, formatted in the device's default
  * time zone.
  */
 SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    // st and et are timestamps in seconds
    private String getValidity(long st, long et) {
        // Multiplying by 1000 turns seconds into the milliseconds format expects. With st 86400,
        // format receives 86400000, and the two dates are joined as start-end.
        return sdf.format(st*1000) +"-"+sdf.format(et*1000);
    }

    @Override
    protected void onRetryClick(View v) {
        // Returns to the loading state before refetching, repeating the first load done in
        // initParams.
        super.onRetryClick(v);
        onLoadingStart();
        getChefInfo();
    }

    public void getChefInfo() {
        promotionalService.findCookInfo(id, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(new ReadyAction1<Resp<CookInfo>>() {
                    @Override
                    public void onReady(Resp<CookInfo> cookInfoResp) {
                        // Loading ends before the result is checked, so either setChef or the
                        // error state follows it.
                        onLoadingFinish();
                        // A failed result, or one without data, shows the error state.
                        if (cookInfoResp.isSucceed() && cookInfoResp.data != null) {
                            cookInfo = cookInfoResp.data;
                            setChef();
                        } else {
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Any thrown failure gives the same error state as a failed response and
                        // is logged under the activity's tag.
                        onLoadingError();
                        Log.e(tag, throwable.toString());
                    }
                });
    }
    private void initData() {
    }

    public void setChef() {

        mIdCardCodeTV.setText("证件号  " + StringUtil.getString(cookInfo.getIdCard()));
        mIdCardValidityTV.setText("有效期  " + getValidity(cookInfo.getIdCardStartDate(), cookInfo.getIdCardEndDate()));
        mHealthCodeTV.setText("证件号  " + StringUtil.getString(cookInfo.getHealthCardCode()));
        mHealthValidityTV.setText("有效期  " + getValidity(cookInfo.getHealthCardStartDate(), cookInfo.getHealthCardEndDate()));

        mNameAndPhoneTv.setText(cookInfo.getName() + "    " + StringUtil.getString(cookInfo.getPhone()));
        // A type above 1 appends the station to the second line and hides the position view with
        // INVISIBLE, which keeps its space. Type 1 or lower omits the station and shows the job
        // level instead; for example, type 2 gives age, sex, education and station.
        if (cookInfo.getType() > 1) {
            mOtherInfoTv.setText(cookInfo.getAge() + "    " + cookInfo.getSexName() + "    " + cookInfo.getEducation() + "    " + cookInfo.getStation());
            mPositionnameTv.setVisibility(View.INVISIBLE);
        } else {
            mOtherInfoTv.setText(cookInfo.getAge() + "    " + cookInfo.getSexName() + "    " + cookInfo.getEducation());
            mPositionnameTv.setText(cookInfo.getJobLevel());
        }
        // Each image is loaded only when its path is present, after ImageUriUtil turns that path
        // into a full URI.
        if (cookInfo.getIdCardFirstImg() != null) {
            mEmployeeIdCardSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getIdCardFirstImg())));
        }
        mEmployeeIdCardSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID card viewer gets both card images and opens at index 0.
                showImgageScan(new String[]{cookInfo.getIdCardFirstImg(), cookInfo.getIdCardSecondImg()}, 0);
            }
        });

        if (cookInfo.getHealthCardImg() != null) {
            mEmployeehealthSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getHealthCardImg())));
        }
        mEmployeehealthSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgageScan(new String[]{cookInfo.getHealthCardImg()}, 0);
            }
        });
        // Unlike the card images, the head image gets its click listener only when a head logo
        // exists.
        if (cookInfo.getHeadLogo() != null) {
            mEmployeeHeadSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getHeadLogo())));
            mEmployeeHeadSD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImgageScan(new String[]{cookInfo.getHeadLogo()}, 0);
                }
            });
        }
        chefSpeciality.setText(cookInfo.getBestDish());
        cookIntroduction.setText(cookInfo.getIntroduction());
    }
    private void initView() {

    }

    private void initParams() {
        // getExtras() is used directly, so the screen must be started with extras; a missing
        // "cook" key reads as 0.
        id = this.getIntent().getExtras().getInt("cook");
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class);
        onLoadingStart();
        getChefInfo();
    }


}
