/*
 * Shows one employee's full record. onCreate sets the layout and reads the EmployeeInfo passed in
 * the intent. It then asks the employee service for the EmployeeDetail with that info's id. On a
 * successful, non-empty response the detail is stored and setValue fills the labels and images and
 * installs click handlers that open an image viewer. Otherwise the loading error state is shown,
 * and onRetryClick sends the request again. setValue mixes both objects: education comes from the
 * intent's EmployeeInfo, and everything else comes from the fetched EmployeeDetail.
 */
package com.obmevia.foodsafe.ui.gov.home.employee;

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

public class GovEmployeeDetailActivity extends FoodsafeBaseActivity {
    /**
     * Fallback text passed to StringUtil.getString when an id card or health card code is missing.
     */
    private static final String DEFAULT_FIELD="未知";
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
    EmployeeInfo employeeInfo;
    EmployeeDetail employeeDetail;
    /**
     * Year, month and day separated by dots, used for both validity ranges in setValue.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);
        initGlobalToolbar();
        // initParams must run before initData, because getDetailInfo reads employeeInfo.getId().
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        // The key matches GovEmployeeManagerActivity.KEY_INTENT_EMPLOYEE_INFO, and the starting
        // intent must carry extras.
        employeeInfo= (EmployeeInfo) getIntent().getExtras().get("employee_info");
    }

    private void initView() {

    }

    private void initData() {
      getDetailInfo();
    }

    /**
     * Runs only after a successful response has set employeeDetail, so employeeDetail is never
     * null here.
     */
    private void setValue() {
        mNameAndPhoneTv.setText(employeeDetail.getName()+"    "+employeeDetail.getPhone());
        // Types above 1 append the station to the info line and hide the position label. INVISIBLE
        // keeps its space in the layout. Type 1 or lower shows the station in that label instead.
        if(employeeDetail.getType()>1) {
            mOtherInfoTv.setText(employeeDetail.getAge() + "    " + employeeDetail.getSexName() + "    " + employeeInfo.getEducation()+ "    " + employeeDetail.getStation());
            mPositionnameTv.setVisibility(View.INVISIBLE);
        }else{
            mOtherInfoTv.setText(employeeDetail.getAge() + "    " + employeeDetail.getSexName() + "    " + employeeInfo.getEducation());
            mPositionnameTv.setText(employeeDetail.getStation());
        }
        mIdCardCodeTV.setText("证件号  "+ StringUtil.getString(employeeDetail.getIdCard(),DEFAULT_FIELD));
        mIdCardValidityTV.setText("有效期  "+StringUtil.formatDate(sdf,employeeDetail.getIdCardStartDate(),employeeDetail.getIdCardEndDate()));
        mHealthCodeTV.setText("证件号  "+StringUtil.getString(employeeDetail.getHealthCardCode(), DEFAULT_FIELD));
        mHealthValidityTV.setText("有效期  "+StringUtil.formatDate(sdf,employeeDetail.getHealthCardStartDate(),employeeDetail.getHealthCardEndDate()));
        // The id card number row is hidden by default and shown only when the first id card image
        // is non-null and the second is non-empty.
        mIdCardNumber.setVisibility(View.GONE);
        // Each image is set only when its path is non-null, so a missing image leaves the view
        // unchanged.
        if (employeeDetail.getHeadLogo() != null) {
            mEmployeeHeadSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getHeadLogo())));
        }
        if(employeeDetail.getIdCardFirstImg()!=null){
            if(!TextUtils.isEmpty(employeeDetail.getIdCardSecondImg())){
                mIdCardNumber.setVisibility(View.VISIBLE);
            }
            mEmployeeIdCardSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getIdCardFirstImg())));
        }
        if(employeeDetail.getHealthCardImg()!=null){
            mEmployeehealthSD.setImageURI(Uri.parse(ImageUriUtil.getUri(employeeDetail.getHealthCardImg())));
        }
      // Replaces the debouncing listener from the view injector. Both id card sides go to the
      // viewer, starting at index 0, even when the second is empty.
      mEmployeeIdCardSD.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              showImgageScan(new String[]{employeeDetail.getIdCardFirstImg(),employeeDetail.getIdCardSecondImg()},0);
          }
      });
        mEmployeeHeadSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgageScan(new String[]{employeeDetail.getHeadLogo()},0);
            }
        });
        mEmployeehealthSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgageScan(new String[]{employeeDetail.getHealthCardImg()},0);
            }
        });
    }
    /**
     * Also serves retries, so it starts the loading state itself. The query map is built from an
     * empty HashMap.
     */
    private void getDetailInfo(){
        onLoadingStart();
        getApiService(EmployeeInfoService.class).getEmployeeInfo(employeeInfo.getId(),RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new ReadyAction1<Resp<EmployeeDetail>>() {
                    @Override
                    public void onReady(Resp<EmployeeDetail> result) {
                        // The loading indicator is cleared before the branch, so it ends on
                        // success and on an empty or failed reply alike.
                        onLoadingFinish();
                        // A failed Resp, or one without a detail, leaves employeeDetail null, skips
                        // setValue and shows the error state.
                        if(result.isSucceed()&&result.data!=null){
                            employeeDetail=result.data;
                            setValue();
                        }else{
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A transport failure shows the same error state as a failed Resp, and the
                        // retry button leads back to getDetailInfo.
                        onLoadingError();
                    }
                });
    }

    /**
     * The injector's debouncing listener calls this only until setValue installs its own listener
     * on the same view.
     */
    @OnClick(R.id.employee_left_icon2)
    public void onIdCardImgClick(View view) {

    }
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        getDetailInfo();
    }
}
