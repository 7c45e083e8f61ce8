/*
 * Home screen for one merchant, driven by the extras it receives. initParams takes the merchant
 * record, a list position and a permission flag from the intent. initViews builds a grid of
 * feature tiles, leaving out the rating and chat tiles and the edit button when permission is
 * false. Each tile opens another screen, passing the merchant id cosId. initData shows the name,
 * logo and two rating icons, and listens for local rating broadcasts until onDestroy. A successful
 * rename result updates the alias and is broadcast back with the original position.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.ChatGovInfo;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.service.IMGETChatService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.gov.chat.GovChatActivity;
import com.obmevia.foodsafe.ui.gov.home.employee.GovEmployeeManagerActivity;
import com.obmevia.foodsafe.ui.gov.home.foodmaterial.GovFoodMaterialSourceActivity;
import com.obmevia.foodsafe.ui.gov.home.waste.GovWasteManagerActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业信息：首页
 */
public class GovCompanyInfoActivity extends FoodsafeBaseActivity {
    /**
     * Extra key that the food-material, waste and employee screens receive cosId under, as a long.
     */
    public static String KEY_INTENT_COSID = "key_intent_cosid";
    @InjectView(R.id.gridview)
    GridView mHomeGV;
    @InjectView(R.id.company_headImg)
    SimpleDraweeView mCompanySDV;
    @InjectView(R.id.user_title)
    TextView mCompanyNameTV;
    @InjectView(R.id.rating_result_Img)
    ImageView mYearRatingIv;
    @InjectView(R.id.ynamicd_rating_Img)
    ImageView mDynamicRatingIv;
    /**
     * The initializer is always overwritten in initParams, where getBoolean returns false if the
     * extra is absent.
     */
    boolean permission = true;
    /**
     * Position passed in by the caller. It is sent back unchanged to the rating screen and in the
     * rename broadcast.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_company_details);
        // The extras must be read before initViews, which depends on permission, and before
        // initData, which depends on merchantInfo.
        initParams();
        initViews();
        initData();
    }

    private void initData() {
        // The alias wins when it is non-empty. Otherwise the registered name is shown.
        if (TextUtils.isEmpty(merchantInfo.getAlias())) {
            mCompanyNameTV.setText(merchantInfo.getName());
        } else {
            mCompanyNameTV.setText(merchantInfo.getAlias());
        }
        // Without a logo, the image gets neither a URI nor a click handler.
        if (merchantInfo.getCateringLogo() != null) {
            mCompanySDV.setImageURI(Uri.parse(ImageUriUtil.getUri(merchantInfo.getCateringLogo())));
            mCompanySDV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image viewer on a one-element array, starting at index 0.
                    showImgageScan(new String[]{merchantInfo.getCateringLogo()}, 0);
                }
            });
        }
        refreRating();
        // Matching unregister is in onDestroy.
        LocalBroadcastManagerUtil.getInstance().registerReceiver(receiver, new IntentFilter("key_receiver_update_rating"));
    }

    // 刷新评定等级
    private void refreRating() {
        // Both icons are recomputed from the current marks. The receiver calls this again after
        // changing them.
        mYearRatingIv.setImageResource(getDrawableByType(merchantInfo.getAnnualMark(), yearDrawables));
        mDynamicRatingIv.setImageResource(getDrawableByType(merchantInfo.getDynamicMark(), mDynamicDrawables));
    }

    // 获取评定等级图片
    private int getDrawableByType(int type, int[] drawables) {
        // Maps mark 3 to index 0, 2 to index 1 and 1 to index 2. Any other mark keeps the last
        // element. For example, annual mark 3 gives ic_company_a, mark 1 gives ic_company_c, and
        // mark 0 also gives ic_company_c. This relies on arrays of exactly three entries.
        int drawable = drawables[drawables.length - 1];
        switch (type) {
            case 1:
                drawable = drawables[2];
                break;
            case 2:
                drawable = drawables[1];
                break;
            case 3:
                drawable = drawables[0];
                break;
        }
        return drawable;
    }

    /**
     * Best to worst, so index 0 is the highest mark. The dynamic array likewise runs green,
     * yellow, red.
     */
    int[] yearDrawables = new int[]{R.drawable.ic_company_a, R.drawable.ic_company_b, R.drawable.ic_company_c};
    int[] mDynamicDrawables = new int[]{R.drawable.ic_company_green, R.drawable.ic_company_yellow, R.drawable.ic_company_red};

    GovMerchantInfo merchantInfo;

    private void initParams() {
        merchantInfo = (GovMerchantInfo) getIntent().getExtras().getSerializable("key_intent_info");
        position = getIntent().getExtras().getInt("key_intent_position");
        permission = getIntent().getExtras().getBoolean("key_intent_permission");
        if (merchantInfo != null) {
            // If no merchant was passed, cosId keeps its initial value of 1.
            cosId = merchantInfo.getId();
        }
    }

    /**
     * position is a fixed action id, not the grid index. Hiding tiles shifts grid indices, but the
     * ids stay stable for the click switch.
     */
    private class HomeItem {
        public int imgRes;
        public String lable;
        public int position;

        public HomeItem(int imgRes, String lable, int position) {
            this.imgRes = imgRes;
            this.lable = lable;
            this.position = position;
        }
    }

    private void initViews() {
        List<HomeItem> items = new ArrayList<>();
        items.add(new HomeItem(R.drawable.ic_company_camera, "透明厨房", 0));
        if (permission) {
            items.add(new HomeItem(R.drawable.ic_company_grade, "量化评级", 1));
        }
        items.add(new HomeItem(R.drawable.ic_company_food, "食材溯源", 2));
        items.add(new HomeItem(R.drawable.ic_company_rubbish, "废弃物", 3));
        items.add(new HomeItem(R.drawable.ic_company_info, "基本信息", 4));
        items.add(new HomeItem(R.drawable.ic_company_staff, "企业员工", 5));
        if (permission) {
            items.add(new HomeItem(R.drawable.ic_company_chat, "立即联系", 6));
        }
        // Users without permission also lose the rename button.
        if (!permission) {
            findViewById(R.id.edit_layout).setVisibility(View.GONE);
        }
        final MyAdapter adapter = new MyAdapter(mContext, items);
        mHomeGV.setAdapter(adapter);
        mHomeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid index is looked up in the adapter, then the tile's fixed id is used.
                // For example, with permission false, grid index 1 is "食材溯源" with id 2, so case 2
                // runs.
                HomeItem item = adapter.getItem(position);
                switch (item.position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("identity", "government");
                        // The kitchen screen gets cosId as an int under "cosId", plus the
                        // "government" identity that selects its theme.
                        bundle.putInt("cosId", cosId);
                        ActivityUtil.next(mContext, TransparentKitchenActivity.class, bundle, -1);
                        break;
                    case 1:
                        Bundle data = new Bundle();
                        data.putSerializable("key_intent_info", merchantInfo);
                        // Qualified with the outer class because the listener's position parameter
                        // shadows the field.
                        data.putInt("key_intent_position", GovCompanyInfoActivity.this.position);
                        ActivityUtil.next(mContext, GovCompanyRatingActivity.class, data, -1);
                        break;
                    case 2:
                        Bundle data2 = new Bundle();
                        data2.putLong(KEY_INTENT_COSID, cosId);
                        ActivityUtil.next(mContext, GovFoodMaterialSourceActivity.class, data2, -1);
                        break;
                    case 3:
                        Bundle data3 = new Bundle();
                        data3.putLong(KEY_INTENT_COSID, cosId);
                        ActivityUtil.next(mContext, GovWasteManagerActivity.class, data3, -1);
                        break;
                    case 4:
                        Bundle data4 = new Bundle();
                        // The basic-info screen reads cosId as a long under "enterprise_info", not
                        // under KEY_INTENT_COSID.
                        data4.putLong("enterprise_info", cosId);
                        ActivityUtil.next(GovCompanyInfoActivity.this, GovEnterpriseInfoActivity.class, data4, -1);
                        break;
                    case 5:
                        Bundle data5 = new Bundle();
                        data5.putLong(KEY_INTENT_COSID, cosId);
                        ActivityUtil.next(mContext, GovEmployeeManagerActivity.class, data5, -1);
                        break;
                    case 6:
                        goChat();
                        break;
                }
            }
        });
    }

    /**
     * Asks the server for chat details of this merchant using cosId and an empty query map. The
     * progress dialog is hidden on both the success and the error path.
     */
    private void goChat() {
        showProgressDialog();
        getApiService(IMGETChatService.class).getEmployeeChatInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<ChatGovInfo>>() {
                    @Override
                    public void onReady(Resp<ChatGovInfo> chatGovInfoResp) {
                        hideProgressDialog();
                        if (!chatGovInfoResp.isSucceed()) {
                            // Prefixing with "" turns a null message into the text "null" rather
                            // than passing null.
                            ToastUtil.show(mContext, "" + chatGovInfoResp.message);
                        } else {
                            // Even a successful response without a chat id cannot open a chat, so
                            // only a toast is shown.
                            if (TextUtils.isEmpty(chatGovInfoResp.data.getChatId())) {
                                ToastUtil.show(mContext, "暂时无法与其聊天");
                            } else {
                                Bundle data = new Bundle();
                                data.putSerializable("key_intent_info", chatGovInfoResp.data);
                                ActivityUtil.next(mContext, GovChatActivity.class, data, -1);
                            }
                        }
                    }
                }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        hideProgressDialog();
                        ToastUtil.show(mContext, "网络错误!");
                    }
                });
    }

    /**
     * Default used when no merchant record arrives. initParams overwrites it otherwise.
     */
    private int cosId = 1;

    /**
     * Each tile shows its icon as the view background and its label text. All tiles share one
     * layout.
     */
    class MyAdapter extends BaseAdapter<HomeItem> {

        public MyAdapter(Context context, List<HomeItem> datas) {
            super(context, datas);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_gov_home_grid;
        }

        @Override
        protected void bindData(HomeItem item, int position, ViewModel vm) {
            vm.getView(R.id.item_home_icon).setBackgroundResource(item.imgRes);
            vm.getViewForResTv(R.id.item_home_lable).setText(item.lable);
        }
    }

    @OnClick(R.id.back_layout)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.edit_layout)
    public void onUpdate(View view) {
        // Sends the name currently shown and the merchant id. The new alias comes back through
        // onActivityResult under KEY_REQUEST_UPDATE_NAME.
        Bundle data = new Bundle();
        data.putString("key_intent_name", mCompanyNameTV.getText().toString());
        data.putInt("key_intent_id", merchantInfo.getId());
        ActivityUtil.next(mContext, GovUpdateNameActivity.class, data, GovUpdateNameActivity.KEY_REQUEST_UPDATE_NAME);
    }

    @OnClick(R.id.yearLvLayout)
    public void onYearRatingClick() {

    }

    @OnClick(R.id.dongtaiLvLayout)
    public void onDongTaiRatingClick() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops rating broadcasts from reaching this
        // destroyed screen.
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra becomes 0, which getDrawableByType shows as the last icon in each
            // array.
            merchantInfo.setAnnualMark(intent.getIntExtra("key_value_year", 0));
            merchantInfo.setDynamicMark(intent.getIntExtra("key_value_dy", 0));
            refreRating();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the name unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GovUpdateNameActivity.KEY_REQUEST_UPDATE_NAME:
                    // The new alias is stored, shown, and broadcast with the caller's position so
                    // another screen can update the matching entry.
                    merchantInfo.setAlias(data.getStringExtra("data"));
                    mCompanyNameTV.setText(merchantInfo.getAlias());
                    Intent intent = new Intent("key_receiver_update_name");
                    intent.putExtra("Alias", merchantInfo.getAlias());
                    intent.putExtra("key_intent_position", position);
                    LocalBroadcastManagerUtil.getInstance().sendBroadcast(intent);
                    break;
            }
        }
    }
}
