/*
 * Shows the full record of one processor chosen on the list screen. It reads the DealMerchantInfo
 * passed in the intent and fetches the detail by that item's id. The result fills three areas
 * inherited from BasicInfoBaseActivity: a label/value list, a credentials list and the bottom
 * agreement images. Both adapters start with no data and are filled only by a successful response.
 * Any failure shows the error state, and retry runs the same fetch again.
 */
package com.obmevia.foodsafe.ui.gov.home.dealmerchant;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.DealMerchantDetailInfo;
import com.obmevia.foodsafe.http.model.DealMerchantInfo;
import com.obmevia.foodsafe.http.service.WasteProcessorsService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity;
import com.obmevia.foodsafe.ui.business.home.dealmerchant.DealMerchantDetailActivity;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GovDealMerchantDetailActivity extends BasicInfoBaseActivity {
    private MyAdapter adapter;
    /**
     * Summary passed by GovDealMerchantActivity; only its id is used here, to request the detail.
     */
    private DealMerchantInfo dealInfo;
    /**
     * Last successful detail response; it is replaced on each successful fetch.
     */
    private DealMerchantDetailInfo dealMerchantDetailInfo;
    private BaseAdapter papersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams runs before initData because getDetailInfo, called at the end of initData,
        // reads dealInfo.
        initParams();
        initViews();
        initData();
    }

    private void initViews() {
        mBottomTitle.setText("处理协议凭证");
    }

    private void initParams() {
        // Precondition: the intent must carry extras holding a DealMerchantInfo under this key,
        // otherwise getDetailInfo fails when it reads the id.
        dealInfo = (DealMerchantInfo) getIntent().getExtras().getSerializable(GovDealMerchantActivity.KEY_INTNET_DEALMERCHANT_INFO);
    }

    private void initData() {
        // Created with null data; setDatas(..., true) in the response callback fills it.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);

        papersAdapter = new BaseAdapter<Credentials>(this, null) {

            @Override
            protected int getLayout(int position) {
                return R.layout.item_papers;
            }

            @Override
            protected void bindData(Credentials item, int position, BaseAdapter<Credentials>.ViewModel vm) {
                // The credential image is stored as a reference that ImageUriUtil turns into a
                // full URI string before it is parsed.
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
        // An empty parameter map is sent through RetrofitUtil.getQueryMap, so only the id argument
        // selects the record.
        getApiService(WasteProcessorsService.class).getProcessorInfo(dealInfo.getId(),
                RetrofitUtil.getQueryMap(new HashMap<String, String>()))
                .subscribe(new ReadyAction1<Resp<DealMerchantDetailInfo>>() {
                    @Override
                    public void onReady(Resp<DealMerchantDetailInfo> resp) {
                        onLoadingFinish();
                        // A failed response, or one without a detail, shows the error state.
                        if (resp.isSucceed() && resp.data != null) {
                            dealMerchantDetailInfo = resp.data;

                            adapter.setDatas(makeList(dealMerchantDetailInfo), true);
                            papersAdapter.setDatas(convertPapers(dealMerchantDetailInfo), true);

                            // The agreement attachments fill the bottom image area under the title
                            // set in initViews.
                            setBottomImgs(dealMerchantDetailInfo.getDealAnnex());
                        } else {
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A transport failure shows the same error state as an unsuccessful
                        // response; unlike the list screen, nothing is logged.
                        onLoadingError();
                    }
                });
    }


    /**
     * Builds the eight label/value rows in display order; the agreement field is numeric, so 1
     * shows the signed label and any other value shows the not-signed label.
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
        baseInfos.add(new Item("是否签订协议", data.getAgreement() == 1 ? "签订" : "未签订"));
        return baseInfos;
    }

    public static List<BasicInfoBaseActivity.Credentials> convertPapers(DealMerchantDetailInfo data) {
        // Delegates to the business-side detail screen so that both screens build the credentials
        // list the same way.
        return DealMerchantDetailActivity.convertPapers(data);
    }

    protected class MyAdapter extends BaseAdapter<Item> {

        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item item, int position, BaseAdapter<Item>.ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }

    }

    protected static class Item {
        /**
         * Package-private so that MyAdapter.bindData can read them directly.
         */
        String lableName, lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }
}
