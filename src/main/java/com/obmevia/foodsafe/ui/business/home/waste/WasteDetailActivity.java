/*
 * Shows one kitchen-waste disposal record as a list of label/value rows, with the record's
 * attachment field passed to the inherited bottom section. The record passed in the intent
 * supplies the id. getDetailInfo fetches the full detail, makeList turns it into rows for
 * MyAdapter, and setBottomImgs receives the attachments. The order in onCreate matters: initParams
 * must set wasteInfo before initData starts the request, and the adapter must exist before any
 * response calls setDatas. The retry button repeats the same fetch.
 */
package com.obmevia.foodsafe.ui.business.home.waste;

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

/**餐厨废弃物
 */
public class WasteDetailActivity extends BasicInfoBaseActivity {
    private WasteInfo wasteInfo;
    private WasteDetailInfo wasteDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        initData();
    }

    /**
     * Created with no rows in initData and filled only after a successful detail response.
     */
    private MyAdapter adapter;
    private void initData() {
        adapter = new MyAdapter(this, null);
        mBasicInfoLV.setAdapter(adapter);
        getDetailInfo();
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        getDetailInfo();
    }

    private void initViews() {
        // Only the basic-info list and the bottom section are used on this screen, and the bottom
        // section is titled for disposal documents.
        mCustomsPaperLV.setVisibility(View.GONE);
        mBottomTitle.setText("处理单据");
    }

    private void initParams() {
        // The key matches WasteManagerActivity.KEY_INTENT_WASTEINFO. The extras are read without a
        // null check, so the screen must be opened with that bundle.
        wasteInfo = (WasteInfo) getIntent().getExtras().getSerializable("key_intent_wasteinfo");
    }

    /**
     * Binds each Item to a two-text row, with the label in the first view and the value in the
     * second.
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
        protected void bindData(Item info, int position, ViewModel holder) {
            holder.getViewForResTv(R.id.tv1).setText(info.lableName);
            holder.getViewForResTv(R.id.tv2).setText(info.lableValue);
        }
    }

    protected static class Item {
        String lableName;
        String lableValue;

        public Item(String lableName, String lableValue) {
            this.lableName = lableName;
            this.lableValue = lableValue;
        }
    }

    /**
     * Builds five rows in a fixed order: category, disposal company, quantity, date and handler.
     * It is called only after wasteDetailInfo is set from a successful response. The quantity row
     * joins the number and its unit text by string concatenation with no space, so 5 with unit
     * text kg reads 5kg.
     */
    private List<Item> makeList() {
        List<Item> data = new ArrayList<>();
        data.add(new Item("废弃物类别", StringUtil.getString(wasteDetailInfo.getWasteName())));
        data.add(new Item("处理商名称", StringUtil.getString(wasteDetailInfo.getWasteDisposal())));
        data.add(new Item("处理数量", wasteDetailInfo.getDealNum() + StringUtil.getString(wasteDetailInfo.getFunit())));
        data.add(new Item("处理日期", StringUtil.formatDate(yyyyMMdd, wasteDetailInfo.getDealDate())));
        data.add(new Item("经办人", StringUtil.getString(wasteDetailInfo.getDealPerson())));
        return data;
    }



    private void getDetailInfo() {
        onLoadingStart();
        // Each call shows the loading state and requests the detail by the list record's id, with
        // an otherwise empty query map.
        getApiService(WasteService.class).getFoodInfo(wasteInfo.getId(), RetrofitUtil.getQueryMap(new HashMap<>()))
                .subscribe(new ReadyAction1<Resp<WasteDetailInfo>>() {
                    @Override
                    public void onReady(Resp<WasteDetailInfo> resp) {
                        onLoadingFinish();
                        // A failed response, or one without a detail, shows the error state.
                        if (resp.isSucceed() && resp.data != null) {
                            // Stored before makeList runs, because makeList reads this field.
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
                        // Any error delivered by the request shows the same error state as a
                        // failed response, and onRetryClick fetches again from there.
                        onLoadingError();
                    }
                });
    }






}
