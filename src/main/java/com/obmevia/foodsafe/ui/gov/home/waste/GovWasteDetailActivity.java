/*
 * Shows the details of one waste-disposal record picked from the waste list. The record arrives as
 * a serialized WasteInfo in the intent extras, and its id is used to fetch a WasteDetailInfo from
 * WasteService. The result becomes label/value rows for the inherited list, plus attachment images
 * for the bottom area. A retry repeats the same fetch.
 */
package com.obmevia.foodsafe.ui.gov.home.waste;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.WasteDetailInfo;
import com.obmevia.foodsafe.http.model.WasteInfo;
import com.obmevia.foodsafe.http.service.WasteService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.business.home.BasicInfoBaseActivity;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GovWasteDetailActivity extends BasicInfoBaseActivity {
    private WasteInfo wasteInfo;
    private MyAdapter adapter;
    private WasteDetailInfo wasteDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        initData();
    }

    private void initData() {
        // The adapter starts with no rows; they are filled in only once the detail request
        // succeeds.
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);
        getDetailInfo();
    }

    private void initViews() {
        mCustomsPaperLV.setVisibility(View.GONE);
        mBottomTitle.setText("处理单据");
    }

    private void initParams() {
        // Expects the WasteInfo that GovWasteManagerActivity puts under KEY_INTENT_WASTEINFO when
        // a list row is tapped.
        wasteInfo = (WasteInfo) getIntent().getExtras().getSerializable(GovWasteManagerActivity.KEY_INTENT_WASTEINFO);
    }

    /**
     * Builds five rows from wasteDetailInfo, so it may only run after a response has been stored.
     * The quantity is the deal number followed directly by the unit text, with no separator, and
     * the date uses the inherited yyyyMMdd pattern.
     */
    private List<Item> makeList() {
        List<Item> datas = new ArrayList<>();
        datas.add(new Item("废弃物类别", wasteDetailInfo.getWasteName()));
        datas.add(new Item("处理商名称", wasteDetailInfo.getWasteDisposal()));
        datas.add(new Item("处理数量", wasteDetailInfo.getDealNum() + StringUtil.getString(wasteDetailInfo.getFunit())));
        datas.add(new Item("处理日期", StringUtil.formatDate(yyyyMMdd, wasteDetailInfo.getDealDate())));
        datas.add(new Item("经办人", wasteDetailInfo.getDealPerson()));
        return datas;
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        getDetailInfo();
    }

    private void getDetailInfo() {
        onLoadingStart();
        getApiService(WasteService.class).getFoodInfo(wasteInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new ReadyAction1<Resp<WasteDetailInfo>>() {
                    @Override
                    public void onReady(Resp<WasteDetailInfo> resp) {
                        onLoadingFinish();
                        // A failed response, or one without a detail, shows the error state.
                        if (resp.isSucceed() && resp.data != null) {
                            // Stored before makeList runs, because makeList reads this field
                            // rather than taking the response as a parameter.
                            wasteDetailInfo = resp.data;
                            adapter.setDatas(makeList(), true);
                            setBottomImgs(wasteDetailInfo.getWasteAnnex());
                        } else {
                            onLoadingError();
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Any error from the request ends in the same error state as an
                        // unsuccessful response, and onRetryClick then repeats the request.
                        onLoadingError();
                    }
                });
    }

    protected class MyAdapter extends BaseAdapter<Item> {

        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int position) {
            // Every row uses the same two-text layout: tv1 holds the label and tv2 the value.
            return R.layout.item_two_text;
        }

        @Override
        protected void bindData(Item bean, int position, ViewModel vm) {
            vm.getViewForResTv(R.id.tv1).setText(bean.lableName);
            vm.getViewForResTv(R.id.tv2).setText(bean.lableValue);
        }
    }

    /**
     * One label/value pair for the detail list; MyAdapter reads its fields directly.
     */
    protected static class Item {
        String lableName;
        String lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }
}
