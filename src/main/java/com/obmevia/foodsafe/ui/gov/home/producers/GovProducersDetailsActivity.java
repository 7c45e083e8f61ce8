/*
 * Shows the detail of one producer or supplier picked on the list screen. It reads the picked list
 * item and a type code from the intent extras, then asks the producer or the supplier detail
 * endpoint, depending on that type. On success it fills two lists from the reply: label/value rows
 * of basic information and a list of credential cards. A failed or empty reply shows the base
 * activity's error state, and retry sends the same request again.
 */
package com.obmevia.foodsafe.ui.gov.home.producers;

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
import com.obmevia.foodsafe.ui.business.home.producers.ProducersDetails;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class GovProducersDetailsActivity extends BasicInfoBaseActivity {
    private MyAdapter adapter;
    private BaseAdapter papersAdapter;

    /**
     * List item passed in the extras; its id keys the detail request and its address fills the
     * last row.
     */
    ProducerInfo producerInfo;
    /**
     * Set only after a successful reply; makeList reads it, so makeList must not run before then.
     */
    ProducerDetailInfo producerDetailInfo;
    /**
     * -1 when the extra is missing, which matches neither type, so no request is sent and the
     * loading state stays on.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initData sends the request using producerInfo and type.
        initParams();
        initViews();
        initData();
    }

    private void initViews() {
        // This screen only displays data, so the bottom area of the shared layout is hidden.
        mBottomContent.setVisibility(View.GONE);
    }

    private void initParams() {
        producerInfo = (ProducerInfo) getIntent().getExtras().getSerializable(GovProducersManagerActivity.KEY_INTNET_PRODUCERS_INFO);
        type = getIntent().getExtras().getInt("key_intent_type", -1);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The supplier type gets a fixed supplier title; every other type keeps the title it was
        // given.
        super.onTitleChanged(type == GovProducersManagerActivity.TYPE_SUPPORT_PRODUCERS ? "供货商基本信息" : title, color);
    }

    private void initData() {

        // Starts with no rows; the reply fills it.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);

        papersAdapter = new BaseAdapter<Credentials>(this, null) {
            @Override
            protected int getLayout(int position) {
                return R.layout.item_papers;
            }

            @Override
            protected void bindData(Credentials item, int position, ViewModel vm) {
                // The image field is turned into a full URI by ImageUriUtil before it is parsed.
                vm.getViewForResIv(R.id.employee_left_icon3).setImageURI(Uri.parse(ImageUriUtil.getUri(item.img)));

                vm.getViewForResTv(R.id.title).setText(item.name);
                vm.getViewForResTv(R.id.paper_code).setText(item.code);
                vm.getViewForResTv(R.id.paper_time_to_time).setText(item.time);
            }
        };
        mCustomsPaperLV.setAdapter(papersAdapter);

        getProducerInfo();
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        getProducerInfo();
    }

    private void getProducerInfo() {

        onLoadingStart();

        // Both callbacks run on the activity, so the loading state always ends in finish, error or
        // both.
        getInfo(producerInfo.getId(), new FoodsafeBaseActivity.ReadyAction1<Resp<ProducerDetailInfo>>() {
                    @Override
                    public void onReady(Resp<ProducerDetailInfo> producerDetailInfoResp) {
                        onLoadingFinish();
                        Log.i(tag, "call: " + producerDetailInfoResp.data);

                        // A failed response, or one without a detail, shows the error state.
                        if (producerDetailInfoResp != null && producerDetailInfoResp.isSucceed()
                                && producerDetailInfoResp.data != null) {
                            producerDetailInfo = producerDetailInfoResp.data;
                            adapter.setDatas(makeList(), true);

                            // Credentials are built from the detail and the type, so the two types
                            // can produce different cards.
                            papersAdapter.setDatas(convertPapers(producerDetailInfo, type), true);
                        } else {
                            onLoadingError();
                        }
                    }
                },
                new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        onLoadingError();
                    }
                });
    }

    /**
     * Picks the endpoint by type; any other type subscribes to nothing, so neither callback ever
     * runs.
     */
    private void getInfo(long cosId, Action1 onSuc, Action1 onFail) {
        if (type == GovProducersManagerActivity.TYPE_MAKE_PRODUCERS) {
            //生产商
            getApiService(ProducerService.class).getProducerInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                    .subscribe(onSuc, onFail);
        } else if (type == GovProducersManagerActivity.TYPE_SUPPORT_PRODUCERS) {
            getApiService(ProducerService.class).getSupplierInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                    .subscribe(onSuc, onFail);
        }
    }

    /**
     * Builds the seven info rows. Example: type 2 gives the prefix 生产商, so the first label is
     * 生产商名称; type 4 or any other value keeps 供货商.
     */
    private List<Item> makeList() {
        String prefix = "供货商";
        if (type == GovProducersManagerActivity.TYPE_MAKE_PRODUCERS) {
            prefix = "生产商";
        }
        List<Item> data = new ArrayList<>();
        data.add(new Item(prefix + "名称", producerDetailInfo.getName()));
        data.add(new Item("法人代表名称", producerDetailInfo.getLegalPerson()));
        data.add(new Item("单位电话", producerDetailInfo.getPhone()));
        data.add(new Item("注册地址", producerDetailInfo.getRegisterAddress()));
        data.add(new Item("单位负责人", producerDetailInfo.getManagePerson()));
        data.add(new Item("负责人电话", producerDetailInfo.getManagePhone()));
        // The address comes from the list item, not from the detail reply.
        data.add(new Item("单位地址", producerInfo.getAddress()));
        return data;
    }

    /**
     * Delegates to the shared business-side converter, passing the type through.
     */
    public static List<Credentials> convertPapers(ProducerDetailInfo data, int type) {
        return ProducersDetails.convertPapers(data, type);
    }

    /**
     * One label/value row in the basic-info list.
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
     * Binds each Item into a two-text row: label on the left view, value on the right.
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
