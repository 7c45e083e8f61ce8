/*
 * Shows one employee's full record. The list entry passed in the launching intent supplies the id,
 * getDetailInfo fetches the detail from the employee service, and setValue fills the injected text
 * and image views from it. onCreate runs initParams before initData because the request needs
 * employeeInfo's id. Loading, error and retry states come from the base activity, and a retry
 * repeats the fetch. Images open in the base activity's image viewer when tapped.
 */
package com.obmevia.foodsafe.ui.business.home.employee;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.EmployeeDetail;
import com.obmevia.foodsafe.http.model.EmployeeInfo;
import com.obmevia.foodsafe.http.service.EmployeeInfoService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class EmployeeDetailActivity extends FoodsafeBaseActivity {


    /**
     * Set only by a successful fetch. setValue and its click listeners read it, so they must not
     * run before it is assigned.
     */
    EmployeeDetail employeeDetail;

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

    /**
     * Entry handed over by EmployeeManagerActivity; it supplies the id for the request and the
     * education shown on screen.
     */
    EmployeeInfo employeeInfo;
    /**
     * Formats both validity ranges as dot-separated year, month and day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // Reads the Serializable stored under KEY_INTENT_EMPLOYEE_INFO by the list's item click,
        // so the launching intent must carry that extra.
        employeeInfo = (EmployeeInfo) getIntent().getExtras().get(EmployeeManagerActivity.KEY_INTENT_EMPLOYEE_INFO);
    }

    private void initView() {

    }

    private void initData() {
        getDetailInfo();
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getDetailInfo();
    }

    /**
     * Passed to StringUtil.getString as the fallback text for the two card numbers.
     */
    private static final String DEFAULT_FIELD = "未知";

    private void setValue(){

        mNameAndPhoneTv.setText(employeeDetail.getName() + "    " + employeeDetail.getPhone());

        // Types above 1 fold the station into the other-info line and hide the separate position
        // label; INVISIBLE keeps the label's space. Type 1 or below shows the station in that
        // label instead. Education is read from the intent's entry, not from the fetched detail.
        if (employeeDetail.getType() > 1) {
            mOtherInfoTv.setText(employeeDetail.getAge() + "    " + employeeDetail.getSexName() + "    " + employeeInfo.getEducation() + "    " + employeeDetail.getStation());
            mPositionnameTv.setVisibility(View.INVISIBLE);
        } else {
            mOtherInfoTv.setText(employeeDetail.getAge() + "    " + employeeDetail.getSexName() + "    " + employeeInfo.getEducation());
            mPositionnameTv.setText(employeeDetail.getStation());
        }

        mIdCardCodeTV.setText("证件号  " + StringUtil.getString(employeeDetail.getIdCard(), DEFAULT_FIELD));
        mIdCardValidityTV.setText("有效期  " + StringUtil.formatDate(sdf,employeeDetail.getIdCardStartDate(),employeeDetail.getIdCardEndDate()));

        mHealthCodeTV.setText("证件号  " + StringUtil.getString(employeeDetail.getHealthCardCode(), DEFAULT_FIELD));
        mHealthValidityTV.setText("有效期  " + StringUtil.formatDate(sdf,employeeDetail.getHealthCardStartDate(),employeeDetail.getHealthCardEndDate()));

        // The extra ID card line starts hidden. The block below shows it only when a first ID card
        // image exists and the second image is non-empty.
        mIdCardNumber.setVisibility(View.GONE);

        // An image view gets a URI only when its path is non-null; the string returned by
        // ImageUriUtil.getUri is what gets parsed.
        if (employeeDetail.getHeadLogo() != null) {
            mEmployeeHeadSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getHeadLogo())));
        }

        if (employeeDetail.getIdCardFirstImg() != null) {
            if (!TextUtils.isEmpty(employeeDetail.getIdCardSecondImg())){
                mIdCardNumber.setVisibility(View.VISIBLE);
            }
            mEmployeeIdCardSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getIdCardFirstImg())));
        }

        if (employeeDetail.getHealthCardImg() != null) {
            mEmployeehealthSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getHealthCardImg())));
        }

        // Tapping the ID card opens the viewer on the first and second images, starting at index
        // 0. This listener replaces the one the injector set.
        mEmployeeIdCardSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgageScan(new String[]{employeeDetail.getIdCardFirstImg(),employeeDetail.getIdCardSecondImg()},0);
            }
        });

        mEmployeeHeadSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgageScan(new String[]{employeeDetail.getHeadLogo()},0);
            }
        });

        mEmployeehealthSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImgageScan(new String[]{employeeDetail.getHealthCardImg()},0);
            }
        });
    }

    private void getDetailInfo() {
        onLoadingStart();
        // The id comes from the intent's entry, and the query map is built from an empty HashMap.
        getApiService(EmployeeInfoService.class).getEmployeeInfo(employeeInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<>())).subscribe(new ReadyAction1<Resp<EmployeeDetail>>() {
            @Override
            public void onReady(Resp<EmployeeDetail> resp) {
                onLoadingFinish();
                // A failed response, or one without a detail, shows the error state.
                if (resp.isSucceed() && resp.data != null) {
                    employeeDetail = resp.data;
                    setValue();
                } else {
                    onLoadingError();
                }
            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // A thrown error shows the same error state as a failed response, and from there
                // onRetryClick fetches again.
                onLoadingError();
            }
        });
    }

    @OnClick(R.id.employee_left_icon2)
    public void onIdCardImgClick(View view){
    }

}
