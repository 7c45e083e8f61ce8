/*
 * Shows one chef's profile. onCreate reads the chef id from the "cook" extra, obtains the
 * promotional service and requests the chef record. On a successful response, setChef fills the
 * name, phone, personal details, ID and health card numbers with their validity ranges, three
 * images, speciality and introduction. It also attaches click handlers that open the images in a
 * viewer. The request is started from both initParams and initData, and onRetryClick repeats it
 * after an error.
 */
package com.obmevia.foodsafe.ui.sup.release;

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
 * desc: 厨师详情
 */

public class SupChefDetailsActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.employee_left_icon1)
    SimpleDraweeView mEmployeeHeadSD;      //头像
    @InjectView(R.id.employee_left_icon2)
    SimpleDraweeView mEmployeeIdCardSD;   //id card
    @InjectView(R.id.employee_left_icon3)
    SimpleDraweeView mEmployeehealthSD;   //健康证

    @InjectView(R.id.name_and_phone)
    TextView mNameAndPhoneTv;
    @InjectView(R.id.employee_other_info)
    TextView mOtherInfoTv;
    @InjectView(R.id.employee_position_name)
    TextView mPositionnameTv;

    @InjectView(R.id.idcard_code)
    TextView mIdCardCodeTV;
    @InjectView(R.id.idcard_time_to_time)
    TextView mIdCardValidityTV;   //有效期

    @InjectView(R.id.jiankang_card_code)
    TextView mHealthCodeTV;
    @InjectView(R.id.jiankang_card_time_to_time)
    TextView mHealthValidityTV; //健康证 有效期

    @InjectView(R.id.idcard_number)
    TextView mIdCardNumber;
    @InjectView(R.id.chef_speciality)
    TextView chefSpeciality;          // 拿手菜
    @InjectView(R.id.cook_introduction)
    TextView cookIntroduction;        // 厨师介绍

    /**
     * Chef id from the "cook" extra. Because getInt is called without a default, it is 0 when the
     * extra is absent.
     */
    private int id;
    private PromotionalService promotionalService;
    /**
     * Holds the record from the last successful response. The click handlers read it when clicked,
     * not when they are attached.
     */
    CookInfo cookInfo = null;
    /**
     * One pattern serves both validity ranges and formats in the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_details);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    /**
     * The timestamps are in seconds and are multiplied by 1000 to get milliseconds before
     * formatting. For example, st=86400 and et=172800 become 86400000 and 172800000 ms, the first
     * and second days after the epoch, joined as "start-end".
     */
    private String getValidity(long st, long et) {
        return sdf.format(st * 1000) + "-" + sdf.format(et * 1000);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getChefInfo();
    }

    private void initData() {
        onLoadingStart();
        getChefInfo();
    }


    private void initView() {

    }


    private void initParams(){
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("cook");   //传入的厨师id
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class,false);
        onLoadingStart();
        getChefInfo();
    }


    public void getChefInfo() {
        // There is no id guard here, so the request is sent even when the id is 0.
        promotionalService.findCookInfo(id,RetrofitUtil.getQueryMap(new HashMap<String,String>()))
                .subscribe(new ReadyAction1<Resp<CookInfo>>() {
                    @Override
                    public void onReady(Resp<CookInfo> cookInfoResp) {
                        // Loading ends on any response. Only a response whose isSucceed is true
                        // stores the record and renders it.
                        onLoadingFinish();
                        if(cookInfoResp.isSucceed()){
                            cookInfo=cookInfoResp.data;
                            setChef();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        onLoadingError();
                        // The failure is logged, and the error state leaves onRetryClick to
                        // re-send the request.
                        Log.e(tag,throwable.toString());
                    }
                });
    }

    public void setChef() {
        // Each card line is a label plus a value: "证件号" (ID number) or "有效期" (validity). Card
        // numbers pass through StringUtil.getString before they are joined.
        mIdCardCodeTV.setText("证件号  "+ StringUtil.getString(cookInfo.getIdCard()));
        mIdCardValidityTV.setText("有效期  "+ getValidity(cookInfo.getIdCardStartDate(), cookInfo.getIdCardEndDate()));
        mHealthCodeTV.setText("证件号  "+ StringUtil.getString(cookInfo.getHealthCardCode()));
        mHealthValidityTV.setText("有效期  "+ getValidity(cookInfo.getHealthCardStartDate(), cookInfo.getHealthCardEndDate()));
        mNameAndPhoneTv.setText(cookInfo.getName() + "    " + StringUtil.getString(cookInfo.getPhone()));
        //供应商与菜品的厨师的 工作职称
        if(cookInfo.getType()>1) {
            mOtherInfoTv.setText(cookInfo.getAge() + "    " + cookInfo.getSexName() + "    " + cookInfo.getEducation()+"    "+cookInfo.getStation());
            mPositionnameTv.setVisibility(View.INVISIBLE);
        }else{
            mOtherInfoTv.setText(cookInfo.getAge() + "    " + cookInfo.getSexName() + "    " + cookInfo.getEducation());
            mPositionnameTv.setText(cookInfo.getJobLevel());
        }

        if (cookInfo.getIdCardFirstImg() != null) {
            mEmployeeIdCardSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getIdCardFirstImg())));
        }
        // This handler is attached even when no front image exists. It passes both the front and
        // back image paths and opens the viewer at index 0, the front.
        mEmployeeIdCardSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgageScan(new String[]{cookInfo.getIdCardFirstImg(), cookInfo.getIdCardSecondImg()}, 0);
            }
        });

        if (cookInfo.getHealthCardImg() != null) {
            mEmployeehealthSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getHealthCardImg())));
        }

        // Like the ID card, the health card is clickable whether or not its image exists, and it
        // opens a single image.
        mEmployeehealthSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgageScan(new String[]{cookInfo.getHealthCardImg()}, 0);
            }
        });

        // The head photo becomes clickable only when a logo path exists, unlike the two card
        // images above.
        if (cookInfo.getHeadLogo() != null ) {
            mEmployeeHeadSD.setImageURI(Uri.parse(ImageUriUtil.getUri(cookInfo.getHeadLogo())));
            mEmployeeHeadSD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImgageScan(new String[] {cookInfo.getHeadLogo()},0);
                }
            });
        }
        // Speciality and introduction are set directly, without passing through
        // StringUtil.getString.
        chefSpeciality.setText(cookInfo.getBestDish());
        cookIntroduction.setText(cookInfo.getIntroduction());
    }
}
