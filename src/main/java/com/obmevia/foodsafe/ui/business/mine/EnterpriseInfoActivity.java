/*
 * Shows one enterprise's registration details, its staff contacts and its certificates. onCreate
 * sets the content view and toolbar first. initParams then reads the enterprise id from the
 * launching intent's extras and, unless the id is -1, enters the loading state and calls
 * getEnterprice. That request's success callback stores the response data in enterprise and fills
 * the views through setEnterperiseInfo. Its error callback switches to the loading-error state,
 * from which onRetryClick sends the same request again with the same id.
 */
package com.obmevia.foodsafe.ui.business.mine;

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

public class EnterpriseInfoActivity extends FoodsafeBaseActivity {

    /**
     * Extras key under which the caller passes the enterprise id as an int.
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
    View  line_gray;
    @InjectViews({R.id.info_line1,R.id.info_line2,R.id.info_line3,R.id.info_line4,R.id.info_line5})
    List<LinearLayout> lineList;
    @InjectViews({R.id.photo1,R.id.photo2,R.id.photo3,R.id.photo4,R.id.photo5})
    List<SimpleDraweeView> photos;
    @InjectViews({R.id.line01,R.id.line02,R.id.line03,R.id.line04,R.id.line05,R.id.line06,R.id.line07,R.id.line08})
    List<LinearLayout> lines;
    @InjectViews({R.id.name01,R.id.name02,R.id.name03,R.id.name04,R.id.name05})
    List<TextView> names;
    @InjectViews({R.id.number01,R.id.number02,R.id.number03,R.id.number04,R.id.number05})
    List<TextView> numbers;

    /**
     * Holds the data of the last successful response; it stays null until one arrives, and
     * setEnterperiseInfo does nothing while it is null.
     */
    EnterpriseBasicInfo enterprise;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    public void initView() {

    }

    public void initData() {

    }

    /**
     * -1 is the only id value for which initParams skips the request; getEnterprice and
     * onRetryClick send whatever value this holds.
     */
    int id = -1;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * st and et are seconds since the epoch, so they are scaled to milliseconds before formatting
     * with sdf in the default time zone. For example, st=0 and et=86400 in a UTC zone give
     * "1970.01.01-1970.01.02".
     */
    private String getValidity(long st, long et) {
        long startMillis = st * 1000;
        long endMillis = et * 1000;
        String start = sdf.format(Long.valueOf(startMillis));
        String end = sdf.format(Long.valueOf(endMillis));
        return start + "-" + end;
    }

    public void getEnterprice() {
        EnterpriseInfoService enterpriseService = FoodsafeApiManager.getInstance(this).getService(EnterpriseInfoService.class);
        // The query map starts empty, so id is the only enterprise-specific argument sent. Both
        // callbacks are given to subscribe, so exactly one of them ends the loading state.
        enterpriseService.findEnterprise(id, RetrofitUtil
                .getQueryMap(new HashMap<String, String>()))
                .subscribe(new ReadyAction1<Resp<EnterpriseBasicInfo>>() {
            @Override
            public void onReady(Resp<EnterpriseBasicInfo> enterpriseBasicInfoResp) {
                // The loading state ends before isSucceed is checked, so a response that reports
                // failure still ends it; in that case enterprise keeps its old value and the views
                // are not touched.
                onLoadingFinish();
                if (enterpriseBasicInfoResp.isSucceed()) {
                    enterprise = enterpriseBasicInfoResp.data;
                    setEnterperiseInfo();
                }

            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // A transport or parse error leaves enterprise unchanged and shows the error
                // state, whose retry control leads back to onRetryClick.
                onLoadingError();
                Log.e("error", throwable.toString());
            }
        });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getEnterprice();
    }

    /**
     * Fills the eight text fields through StringUtil.getString, then maps staff entries and
     * certificates onto the five photo/name/number slots. Slots that no entry matches keep
     * whatever the layout shows.
     */
    public void  setEnterperiseInfo() {
          if(enterprise != null) {
              enterprise_regis_name.setText(StringUtil.getString(enterprise.registerName));
              enterprise_business_name.setText(StringUtil.getString(enterprise.name));
              enterprise_legal_name.setText(StringUtil.getString(enterprise.legalPerson));
              enterprise_call.setText(StringUtil.getString(enterprise.legalPersonTel));
              enterprise_address.setText(StringUtil.getString(enterprise.address));
              enterprise_copes_business.setText(StringUtil.getString(enterprise.businessScope));
              enterprise_business_area.setText(StringUtil.getString(enterprise.cosScale));
              enterprise_business_type.setText(StringUtil.getString(enterprise.cosType));
              // Slot index: 0-2 for staff roles, 3-4 for certificates
              int slot = 0;
              // An entry with a null or unmatched station has no slot and is skipped.
              for (int i = 0; i < enterprise.staff.size(); i++) {
                  // Reset on every pass so that the previous entry's slot cannot carry over to an
                  // entry whose station is null or unmatched.
                  slot = -1;
                  if (enterprise.staff.get(i).station != null) {
                      // The jurisdiction food-safety supervisor maps to slot 0, the store's person
                      // in charge to 1 and the store's food-safety manager to 2. If two entries
                      // have the same station, the later one overwrites the earlier one's slot.
                      if (enterprise.staff.get(i).station.equals("辖区食品安全监管员")) {
                          slot = 0;
                      }else if (enterprise.staff.get(i).station.equals("本店负责人")) {
                          slot = 1;
                      }else if (enterprise.staff.get(i).station.equals("本店食品安全管理员")) {
                          slot = 2;
                      }
                  }
                  if (slot < 0) continue;
                  // The image and its tap-to-view handler are set only when headLogo is present;
                  // otherwise the photo view keeps its previous image and listener.
                  if (enterprise.staff.get(i).headLogo != null) {
                    photos.get(slot).setImageURI(Uri.parse(ImageUriUtil.getUri(enterprise.staff.get(i).headLogo)));
                      // The anonymous listener needs an effectively final copy of i. It reads
                      // enterprise when tapped, not when set, so it shows the URL from the data
                      // held at that moment.
                      final int finalI = i;
                      photos.get(slot).setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              showImgageScan(new String[]{enterprise.staff.get(finalI).headLogo}, 0);
                          }
                      });
                  }

                  // A null or empty name shows as "未知" (unknown).
                  names.get(slot).setText(enterprise.staff.get(i).name != null && !"".equals(enterprise.staff.get(i).name) ?
                                          enterprise.staff.get(i).name.toString() : "未知" );
                  // A null phone shows as empty.
                  numbers.get(slot).setText(StringUtil.getString(enterprise.staff.get(i).phone));
              }

              // A certificate with a null or unmatched name has no slot and is skipped.
              for (int i = 0; i < enterprise.qualificationCertificate.size(); i++) {
                  // Reset per certificate so an unmatched name is skipped instead of reusing the
                  // last slot.
                  slot = -1;
                  if (enterprise.qualificationCertificate.get(i).name != null) {
                      // The business licence maps to slot 3 and the catering service permit to
                      // slot 4; a later certificate with the same name overwrites the earlier one.
                      if (enterprise.qualificationCertificate.get(i).name.equals("工商营业执照")) {
                          slot = 3;
                      } else if (enterprise.qualificationCertificate.get(i).name.equals("餐饮服务许可证")) {
                          slot = 4;
                      }
                  }
                  if (slot < 0) continue;
                  if (enterprise.qualificationCertificate.get(i).url != null) {
                    photos.get(slot).setImageURI(Uri.parse(ImageUriUtil.getUri(enterprise.qualificationCertificate.get(i).url)));
                      final int finalI = i;
                      photos.get(slot).setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              showImgageScan(new String[]{enterprise.qualificationCertificate.get(finalI).url}, 0);
                          }
                      });
                  }

                  // For certificates, the name slot shows the code and the number slot shows the
                  // validity range. A null code shows as empty.
                  names.get(slot).setText(StringUtil.getString(enterprise.qualificationCertificate.get(i).code));
                  // startDate and endDate are in seconds and are passed to getValidity, which
                  // turns them into a "yyyy.MM.dd-yyyy.MM.dd" range.
                  numbers.get(slot).setText(getValidity(enterprise.qualificationCertificate.get(i).startDate, enterprise.qualificationCertificate.get(i).endDate));

              }
          }
    }

    private void initParams() {
        // getInt returns the stored int under ENTERPERISE_INFO; only a stored -1 prevents the load
        // below.
        id = getIntent().getExtras().getInt(ENTERPERISE_INFO);
        if(id != -1) {
            onLoadingStart();
            getEnterprice();

        }
    }
}
