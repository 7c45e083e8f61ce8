/*
 * Shows the details of one waste processor chosen in DealMerchantActivity. It reads that row's
 * DealMerchantInfo from the launching intent, fetches the full detail by its id, and then fills
 * three areas inherited from BasicInfoBaseActivity. The basic-info list gets label/value rows from
 * makeList, the papers list gets the two certificates from convertPapers, and the bottom area gets
 * the deal annex images. Both adapters start with no data and are filled only once a successful
 * response arrives; retry repeats the fetch.
 */
package com.obmevia.foodsafe.ui.business.home.dealmerchant;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.DealMerchantDetailInfo;
import com.obmevia.foodsafe.http.model.DealMerchantInfo;
import com.obmevia.foodsafe.http.service.WasteProcessorsService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealMerchantDetailActivity extends BasicInfoBaseActivity {
    /**
     * Last successful detail response; it is set only in the success branch of getDetailInfo.
     */
    private DealMerchantDetailInfo dealMerchantDetailInfo;
    /**
     * Summary row passed from the list screen; only its id is used here, for the detail request.
     */
    private DealMerchantInfo dealInfo;
    private MyAdapter adapter;
    private BaseAdapter<Credentials> papersAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        initData();

    }

    private void initViews() {
        // Title of the bottom area that setBottomImgs fills with the annex images.
        mBottomTitle.setText("处理协议凭证");

    }

    private void initParams() {
        // Needs launch extras holding the key DealMerchantActivity uses; with no extras,
        // getExtras() returns null and this call throws.
        dealInfo = (DealMerchantInfo) getIntent().getExtras().getSerializable(
                DealMerchantActivity.KEY_INTNET_DEALMERCHANT_INFO);
    }

    private void initData() {
        // Both adapters are attached before getDetailInfo so that the response callback can fill
        // them.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);
        papersAdapter = new BaseAdapter<Credentials>(this, null) {
            @Override
            protected int getLayout(int position) {
                return R.layout.item_papers;
            }

            @Override
            protected void bindData(Credentials item, int position, ViewModel vm) {
                // A certificate without an image URL skips setImageURI, leaving the image view as
                // it was.
                if (item.img != null)
                    vm.getViewForResIv(R.id.employee_left_icon3).setImageURI(Uri.parse(ImageUriUtil.getUri(item.img)));
                vm.getViewForResTv(R.id.title).setText(item.getName());
                vm.getViewForResTv(R.id.paper_code).setText(item.code);
                vm.getViewForResTv(R.id.paper_time_to_time).setText(item.getTime());
            }
        };
        mCustomsPaperLV.setAdapter(papersAdapter);

        getDetailInfo();

    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        getDetailInfo();
    }

    private void getDetailInfo() {
        onLoadingStart();
        WasteProcessorsService service = getApiService(WasteProcessorsService.class);
        // The detail is looked up by the list row's id. The empty HashMap still goes through
        // RetrofitUtil.getQueryMap, as the list request's query does.
        service.getProcessorInfo(dealInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new ReadyAction1<Resp<DealMerchantDetailInfo>>() {
                    @Override
                    public void onReady(Resp<DealMerchantDetailInfo> resp) {
                        onLoadingFinish();
                        // A failed response, or one without a detail, shows the error state.
                        if (resp.isSucceed() && resp.data != null) {
                            dealMerchantDetailInfo = resp.data;
                            adapter.setDatas(makeList(dealMerchantDetailInfo), true);
                            papersAdapter.setDatas(convertPapers(dealMerchantDetailInfo), true);
                            setBottomImgs(dealMerchantDetailInfo.getDealAnnex());
                        } else {
                            onLoadingError();
                        }

                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Any failure of the request shows the error state, from which
                        // onRetryClick restarts the fetch.
                        onLoadingError();
                        Log.e(tag, throwable.toString());
                    }
                });
    }

    /**
     * Builds the eight rows of the basic-info list in display order, each a label paired with the
     * matching detail value.
     */
    public List<Item> makeList(DealMerchantDetailInfo data) {
        List<Item> baseInfos = new ArrayList<>();
        baseInfos.add(new Item("处理商名称", data.getName()));
        baseInfos.add(new Item("法人代表名称", data.getLegalPerson()));
        baseInfos.add(new Item("单位电话", data.getPhone()));
        baseInfos.add(new Item("注册地址", data.getRegisterAddress()));
        baseInfos.add(new Item("单位负责人", data.getManagePersonName()));
        baseInfos.add(new Item("负责人电话", data.getManagePersonPhone()));
        baseInfos.add(new Item("单位地址", data.getAddress()));
        // Only an agreement value of 1 reads as signed; 0 or any other value shows as unsigned.
        baseInfos.add(new Item("是否签订协议", data.getAgreement() == 1 ? "签订" : "未签订"));
        return baseInfos;
    }

    /**
     * Builds two certificate rows, the business license and then the treatment permit. Each row's
     * number is passed through StringUtil.getString with 未知 as the fallback, and its validity
     * period is formatted from the start and end dates with _yyyyMMdd.
     */
    public static List<Credentials> convertPapers(DealMerchantDetailInfo data) {
        List<Credentials> newData = new ArrayList<>();
        newData.add(new Credentials(data.getBusinessLicenseUrl(), "工商营业执照",
                StringUtil.getString(data.getBusinessLicense(), "未知"),
                StringUtil.formatDate(_yyyyMMdd, data.getBusinessLicenseStartDate(), data.getBusinessLicenseEndDate())));
        newData.add(new Credentials(data.getTreatmentPermitUrl(), "处理许可证",
                StringUtil.getString(data.getTreatmentPermit(), "未知"),
                StringUtil.formatDate(_yyyyMMdd, data.getTreatmentPermitStartDate(), data.getTreatmentPermitEndDate())));
        return newData;
    }

    /**
     * Label/value pair for one basic-info row; MyAdapter reads its fields directly.
     */
    protected static class Item {
        String lableName;
        String lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }

    /**
     * Binds each Item's label and value to tv1 and tv2 of item_two_text.
     */
    protected class MyAdapter extends BaseAdapter<Item> {

        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item item, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }
    }
}
