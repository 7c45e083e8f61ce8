/*
 * Shows one enterprise's registration details, staff and certificates fetched from the server.
 * onCreate sets the layout and toolbar, reads the enterprise id from the launching Intent, and
 * requests the record through EnterpriseInfoService. The success handler stores the result in
 * enterprise, and setEnterperiseInfo fills the text fields and five shared slots of photo, name
 * and number views. Slots 0-2 are chosen by staff station and slots 3-4 by certificate name, and a
 * tapped photo opens the image viewer. A failed request shows the error state, and retry shows
 * loading again and repeats the request.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.EnterpriseBasicInfo;
import com.obmevia.foodsafe.http.service.EnterpriseInfoService;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class GovEnterpriseInfoActivity extends FoodsafeBaseActivity {

    /**
     * Extra key under which the launcher must put the enterprise id as a long; initParams reads it
     * with getLong.
     */
    public static final String ENTERPERISE_INFO = "enterprise_info";

    @InjectView(R.id.enterprise_regis_name)
    TextView enterprise_regis_name;
    @InjectView(R.id.enterprise_business_name)
    TextView enterprise_business_name;
    @InjectView(R.id.enterprise_legal_name)
    TextView enterprise_legal_name;
    @InjectView(R.id.enterprise_call)
    TextView enterprise_call;
    @InjectView(R.id.enterprise_address)
    TextView enterprise_address;
    @InjectView(R.id.enterprise_copes_business)
    TextView enterprise_copes_business;
    @InjectView(R.id.enterprise_business_area)
    TextView enterprise_business_area;
    @InjectView(R.id.enterprise_business_type)
    TextView enterprise_business_type;

    @InjectView(R.id.line)
    LinearLayout line;
    @InjectView(R.id.line_gray)
    View line_gray;
    /**
     * Indexed by slot in the same order as names and numbers, so the photo, name and number of one
     * staff member or certificate share an index.
     */
    @InjectViews({R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5})
    List<SimpleDraweeView> photos;
    @InjectViews({R.id.info_line1, R.id.info_line2, R.id.info_line3, R.id.info_line4, R.id.info_line5})
    List<LinearLayout> lineList;
    @InjectViews({R.id.line01, R.id.line02, R.id.line03, R.id.line04, R.id.line05, R.id.line06, R.id.line07, R.id.line08})
    List<LinearLayout> lines;
    @InjectViews({R.id.name01, R.id.name02, R.id.name03, R.id.name04, R.id.name05})
    List<TextView> names;
    @InjectViews({R.id.number01, R.id.number02, R.id.number03, R.id.number04, R.id.number05})
    List<TextView> numbers;

    /**
     * Set by initParams before the first request; getEnterprice sends it as the enterprise to look
     * up.
     */
    long id;
    /**
     * Assigned only when a response succeeds with non-null data; the photo click listeners read
     * this field when tapped, not when they are created.
     */
    EnterpriseBasicInfo enterprise;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The layout and toolbar are set up before initParams, so the views exist before any request
     * is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    /**
     * Pattern for the certificate validity dates; it formats in the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Inputs are in seconds and are scaled to milliseconds. For example, st=0 and et=86400 give
     * 1970.01.01-1970.01.02 when the default time zone is UTC.
     */
    private String getValidity(long st, long et) {
        return sdf.format(st * 1000) + "-" + sdf.format(et * 1000);
    }

    /**
     * Builds the query map from an empty parameter map via RetrofitUtil and subscribes with two
     * handlers: the first receives the response, the second any error.
     */
    public void getEnterprice() {
        EnterpriseInfoService enterpriseService = FoodsafeApiManager.getInstance(this).getService(EnterpriseInfoService.class);
        enterpriseService.findEnterprise(id, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(new ReadyAction1<Resp<EnterpriseBasicInfo>>() {
                    @Override
                    public void onReady(Resp<EnterpriseBasicInfo> enterpriseBasicInfoResp) {
                        // Loading ends before the success check; a failed response or null data
                        // shows the error state.
                        onLoadingFinish();
                        if (enterpriseBasicInfoResp.isSucceed() && enterpriseBasicInfoResp.data != null) {
                            enterprise = enterpriseBasicInfoResp.data;
                            setEnterperiseInfo();
                        } else {
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // The error path shows the error state and logs the throwable's text under
                        // the tag "error".
                        onLoadingError();
                        Log.e("error", throwable.toString());
                    }
                });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Loading is shown again before the new request, so the error state is replaced while it
        // runs.
        onLoadingStart();
        getEnterprice();
    }

    /**
     * Does nothing when enterprise is null. Both staff and qualificationCertificate are sized
     * without null checks, so the response must include both lists, though either may be empty.
     */
    public void setEnterperiseInfo() {
        if (enterprise != null) {
            enterprise_regis_name.setText(StringUtil.getString(enterprise.registerName));
            enterprise_business_name.setText(StringUtil.getString(enterprise.name));
            enterprise_legal_name.setText(StringUtil.getString(enterprise.legalPerson));
            enterprise_call.setText(StringUtil.getString(enterprise.legalPersonTel));
            enterprise_address.setText(StringUtil.getString(enterprise.address));
            enterprise_copes_business.setText(StringUtil.getString(enterprise.businessScope));
            enterprise_business_area.setText(StringUtil.getString(enterprise.cosScale));
            enterprise_business_type.setText(StringUtil.getString(enterprise.cosType));
            // j selects the photo/name/number slot: 0-2 for staff roles, 3-4 for certificates
            int i, j = 0;
            // An entry with a null or unlisted station has no slot and is skipped. The staff name
            // is dereferenced without a null check, so it must be present; a null phone shows as
            // empty.
            for (i = 0; i < enterprise.staff.size(); i++) {
                j = -1;
                if (enterprise.staff.get(i).station != null) {
                    if (enterprise.staff.get(i).station.equals("辖区食品安全监管员")) {
                        j = 0;
                    } else if (enterprise.staff.get(i).station.equals("本店负责人")) {
                        j = 1;
                    } else if (enterprise.staff.get(i).station.equals("本店食品安全管理员")) {
                        j = 2;
                    }
                }
                // When two entries share a station, the later one overwrites the earlier one's
                // name and number in that slot.
                if (j < 0) continue;
                // Without a head logo, the slot keeps whatever image and click listener it already
                // had.
                if (enterprise.staff.get(i).headLogo != null) {
                    photos.get(j).setImageURI(Uri.parse(ImageUriUtil.getUri(enterprise.staff.get(i).headLogo)));
                    // The loop index is copied into a final local because the anonymous listener
                    // can only capture effectively final variables.
                    final int finalI = i;
                    photos.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the image viewer with a one-element array, starting at index
                            // 0.
                            showImgageScan(new String[]{enterprise.staff.get(finalI).headLogo}, 0);
                        }
                    });
                }
                names.get(j).setText(enterprise.staff.get(i).name.toString());
                numbers.get(j).setText(StringUtil.getString(enterprise.staff.get(i).phone));
            }
            // The two certificate names map to slots 3 and 4; a certificate with an unmatched or
            // null name has no slot and is skipped. A null code shows as empty.
            for (i = 0; i < enterprise.qualificationCertificate.size(); i++) {
                j = -1;
                if (enterprise.qualificationCertificate.get(i).name != null) {
                    if (enterprise.qualificationCertificate.get(i).name.equals("工商营业执照")) {
                        j = 3;
                    } else if (enterprise.qualificationCertificate.get(i).name.equals("餐饮服务许可证")) {
                        j = 4;
                    }
                }
                if (j < 0) continue;
                if (enterprise.qualificationCertificate.get(i).url != null) {
                    photos.get(j).setImageURI(Uri.parse(ImageUriUtil.getUri(enterprise.qualificationCertificate.get(i).url)));
                    final int finalI = i;
                    photos.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImgageScan(new String[]{enterprise.qualificationCertificate.get(finalI).url}, 0);
                        }
                    });
                }
                // On certificate slots, the name view shows the certificate code rather than a
                // person's name.
                names.get(j).setText(StringUtil.getString(enterprise.qualificationCertificate.get(i).code));
                // Shows the range as start-end, each date formatted by sdf from a value in
                // seconds.
                numbers.get(j).setText(getValidity(enterprise.qualificationCertificate.get(i).startDate, enterprise.qualificationCertificate.get(i).endDate));

            }
        }
    }

    /**
     * id must be read before getEnterprice sends it in the request; loading is shown before that
     * request starts.
     */
    private void initParams() {
        id = getIntent().getExtras().getLong(ENTERPERISE_INFO);
        onLoadingStart();
        getEnterprice();
    }

    public void initView() {

    }

    /**
     * Requests the enterprise record using the id read in initParams.
     */
    public void initData() {
        getEnterprice();
    }
}
