/*
 * Shows the details of one producer or supplier chosen on ProducersManagerActivity. onCreate reads
 * the ProducerInfo and the type int from the intent extras, hides the bottom area, sets up two
 * list adapters and then requests the detail from ProducerService, choosing the producer or
 * supplier call by type. On a successful reply the detail is stored in producerDetailInfo.
 * makeList turns it into label/value rows, and convertPapers turns it into licence entries. A
 * failed reply switches to the loading error view, and retry repeats the request. The type decides
 * the title, the first label and which licence follows the business licence.
 */
package com.obmevia.foodsafe.ui.business.home.producers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.ProducerDetailInfo;
import com.obmevia.foodsafe.http.model.ProducerInfo;
import com.obmevia.foodsafe.http.service.ProducerService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 生产商和供货商的信息
 */
public class ProducersDetails extends BasicInfoBaseActivity {
    private MyAdapter adapter;
    /**
     * The list entry passed in by the manager screen. Its id keys the detail request, and its
     * address fills the last row of makeList.
     */
    ProducerInfo producerInfo;
    /**
     * Set only after a successful reply. makeList reads it, so makeList must not run before then.
     */
    ProducerDetailInfo producerDetailInfo;
    /**
     * Holds TYPE_MAKE_PRODUCERS or TYPE_SUPPORT_PRODUCERS as sent by the list screen, or -1 when
     * the extra is absent.
     */
    private int type;
    private BaseAdapter<Credentials> papersAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read first, because the title, the request and both lists depend on
        // type and producerInfo.
        initParams();
        initViews();
        initData();
    }

    private void initViews() {
        mBottomContent.setVisibility(View.GONE);
    }

    private void initParams() {
        producerInfo = (ProducerInfo) getIntent().getExtras()
                .getSerializable(ProducersManagerActivity.KEY_INTNET_PRODUCERS_INFO);

        type = getIntent().getExtras().getInt("key_intent_type", -1);
    }

    @Override protected void onTitleChanged(CharSequence title, int color) {
        // Supplier screens get a fixed supplier title, and every other type keeps the title passed
        // in.
        super.onTitleChanged(type == ProducersManagerActivity.TYPE_SUPPORT_PRODUCERS ? "供货商基本信息" :
                        title,
                color);
    }

    private void initData() {
        // Both adapters start with no data and are filled only when the detail reply arrives.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);
        papersAdapter = new BaseAdapter<Credentials>(this, null) {
            @Override protected int getLayout(int position) {return R.layout.item_papers;}

            @Override
            protected void bindData(Credentials item, int position, ViewModel vm) {
                // An entry without an image URL leaves the icon view as it is. Otherwise
                // ImageUriUtil turns the stored path into a URI for the image view.
                if (item.img != null) vm.getViewForResIv(R.id.employee_left_icon3)
                        .setImageURI(Uri.parse(ImageUriUtil.getUri(item.img)));
                vm.getViewForResTv(R.id.title).setText(item.name);
                vm.getViewForResTv(R.id.paper_code).setText(item.code);
                vm.getViewForResTv(R.id.paper_time_to_time).setText(item.time);
            }
        };
        mCustomsPaperLV.setAdapter(papersAdapter);
        getProducerInfo();
    }

    @Override protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry repeats the same detail request, because the parameters taken from the intent do
        // not change.
        getProducerInfo();
    }

    private void getProducerInfo() {
        onLoadingStart();
        getInfo(producerInfo.getId(), new FoodsafeBaseActivity.ReadyAction1<Resp<ProducerDetailInfo>>() {
            @Override public void onReady(Resp<ProducerDetailInfo> resp) {
                onLoadingFinish();
                Log.i(tag, "call: " + resp.data);
                // Only a successful response with a detail fills both lists. Any other reply
                // shows the error state.
                if (resp != null && resp.isSucceed()
                        && resp.data != null) {
                    // Stored before makeList runs, because makeList reads this field rather than
                    // taking the reply as an argument.
                    producerDetailInfo = resp.data;
                    adapter.setDatas(makeList(), true);
                    papersAdapter.setDatas(convertPapers(producerDetailInfo, type), true);
                } else {
                    onLoadingError();
                }
            }
        }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
            @Override public void onReady(Throwable throwable) {
                onLoadingError();
            }
        });
    }

    /**
     * Chooses the producer or supplier endpoint by type and sends an empty query map. If type
     * matches neither constant, no request is sent and neither callback runs.
     */
    private void getInfo(long cosId, Action1 onSuc, Action1 onFail) {
        if (type == ProducersManagerActivity.TYPE_MAKE_PRODUCERS) getApiService(
                        ProducerService.class)
                .getProducerInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(onSuc, onFail);
        else if (type == ProducersManagerActivity.TYPE_SUPPORT_PRODUCERS) getApiService(
                        ProducerService.class)
                .getSupplierInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(onSuc, onFail);
    }

    /**
     * Builds seven label/value rows in a fixed display order. The first label is the type word
     * plus a name suffix, so a producer screen starts with the producer word and any other type
     * with the supplier word. Six values come from the detail reply, and the unit address comes
     * from the ProducerInfo passed in by the list.
     */
    private List<Item> makeList() {
        String typeStr = "供货商";
        if (type == ProducersManagerActivity.TYPE_MAKE_PRODUCERS) typeStr = "生产商";
        List<Item> data = new ArrayList<Item>();
        data.add(new Item(typeStr + "名称", producerDetailInfo.getName()));
        data.add(new Item("法人代表名称", producerDetailInfo.getLegalPerson()));
        data.add(new Item("单位电话", producerDetailInfo.getPhone()));
        data.add(new Item("注册地址", producerDetailInfo.getRegisterAddress()));
        data.add(new Item("单位负责人", producerDetailInfo.getManagePerson()));
        data.add(new Item("负责人电话", producerDetailInfo.getManagePhone()));
        data.add(new Item("单位地址", producerInfo.getAddress()));

        return data;
    }

    /**
     * Always starts with the business licence. A producer adds the food production licence and a
     * supplier adds the food circulation licence, so a type matching neither gives a one-entry
     * list. Each entry holds the image URL, a fixed title, the licence number passed through
     * StringUtil.getString with a fallback text, and the start and end dates formatted with the
     * _yyyyMMdd pattern.
     */
    public static List<Credentials> convertPapers(ProducerDetailInfo data, int type) {
        List<Credentials> newData = new ArrayList<>();
        newData.add(new Credentials(data.getBusinessLicenseUrl(), "工商营业执照",
                StringUtil.getString(data.getBusinessLicense(), "未知"),
                StringUtil.formatDate(BasicInfoBaseActivity._yyyyMMdd, data
                                .getBusinessLicenseStartDate(),
                        data.getBusinessLicenseEndDate())));
        if (type == ProducersManagerActivity.TYPE_MAKE_PRODUCERS) newData.add(new Credentials(
                data.getProductionLicenseUrl(), "食品生产许可证",
                StringUtil.getString(data.getProductionLicense(), "未知"),
                StringUtil.formatDate(BasicInfoBaseActivity._yyyyMMdd, data
                                .getProductionLicenseStartDate(),
                        data.getProductionLicenseEndDate())));
        else if (type == ProducersManagerActivity.TYPE_SUPPORT_PRODUCERS) newData.add(
                new Credentials(data.getFoodPermitUrl(), "食品流通许可证",
                        StringUtil.getString(data.getFoodPermit(), "未知"),
                        StringUtil.formatDate(BasicInfoBaseActivity._yyyyMMdd,
                                data.getFoodPermitStartDate(), data.getFoodPermitEndDate())));

        return newData;
    }

    /**
     * A label/value pair for one row of the basic-info list.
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
     * Binds each Item to the two text views of item_two_text, with the label in tv1 and the value
     * in tv2.
     */
    protected class MyAdapter extends BaseAdapter<Item> {
        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override protected int getLayout(int position) {return R.layout.item_two_text;}

        @Override
        protected void bindData(Item item, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(item.lableName);
            vm.getViewForResTv(R.id.tv2).setText(item.lableValue);
        }
    }
}
