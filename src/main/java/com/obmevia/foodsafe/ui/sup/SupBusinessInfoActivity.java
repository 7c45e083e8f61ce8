/*
 * Merchant detail screen driven by a GovMerchantInfo passed in the intent. onCreate binds the
 * layout and toolbar, then initParams reads the merchant and initView fills in the name, the logo
 * and two rating badges. The four click handlers open the complaint, transparent-kitchen and
 * promotion screens, each with the merchant's id in its extras. initParams has to run before
 * initView, because initView reads the field that initParams sets.
 */
package com.obmevia.foodsafe.ui.sup;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.ui.gov.home.TransparentKitchenActivity;
import com.obmevia.foodsafe.ui.sup.release.SupReleaseActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SupBusinessInfoActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.user_headImg)
    SimpleDraweeView businessHeadImg;
    @InjectView(R.id.user_title)
    TextView businessName;
    @InjectView(R.id.rating_result_Img)
    ImageView resultImg;
    @InjectView(R.id.ynamicd_rating_Img)
    ImageView ynamicdImg;

    /**
     * Set only in initParams. initView shows nothing when it is null, while the click handlers
     * read it without a check and need it to be non-null.
     */
    GovMerchantInfo govMerchantInfo;

    public static final String KEY_BUSINESS_INFO = "business_info";
    public static final String KEY_TRANSPARENT = "transparent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_business_info);
        initGlobalToolbar();

        initParams();
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        if (govMerchantInfo != null) {
            businessName.setText(govMerchantInfo.getName());
            // Without a logo, the drawee keeps its layout default and gets no click listener here.
            if (govMerchantInfo.getCateringLogo() != null) {
                businessHeadImg.setImageURI(Uri.parse(ImageUriUtil.getUri(govMerchantInfo.getCateringLogo())));
                businessHeadImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes showImgageScan a one-element array holding the logo, with start
                        // index 0.
                        showImgageScan(new String[]{govMerchantInfo.getCateringLogo()}, 0);
                    }
                });
            }
            resultImg.setImageResource(getYearLv(govMerchantInfo.getAnnualMark()));
            ynamicdImg.setImageResource(getDrawableBy(govMerchantInfo.getDynamicMark()));
        }
    }

    /**
     * 根据年度等级得到图片ID
     */
    public int getYearLv(int type) {
        // Default for unmatched marks. The mapping is 0 to ic_my_a, 1 to ic_my_c and 2 to ic_my_b,
        // so an annual mark of 2 returns ic_my_b and a mark of 5 returns ic_my_a.
        int lvimg = R.drawable.ic_my_a;
        switch (type) {
            case 0:
                lvimg = R.drawable.ic_my_a;
                break;
            case 1:
                lvimg = R.drawable.ic_my_c;
                break;
            case 2:
                lvimg = R.drawable.ic_my_b;
                break;
            default:
                break;
        }
        return lvimg;
    }

    /**
     * 根据动态等级显示图片
     */
    public int getDrawableBy(int type) {
        // Same scheme with the ic_home drawables: 1 gives ic_home_c, 2 gives ic_home_b, and 0 or
        // any other value gives ic_home_a.
        int lvimg = R.drawable.ic_home_a;
        switch (type) {
            case 0:
                lvimg = R.drawable.ic_home_a;
                break;
            case 1:
                lvimg = R.drawable.ic_home_c;
                break;
            case 2:
                lvimg = R.drawable.ic_home_b;
                break;
            default:
                break;
        }
        return lvimg;
    }

    private void initParams() {
        // Reads the Serializable stored under KEY_BUSINESS_INFO; the cast throws
        // ClassCastException if an object of another type is stored there.
        this.govMerchantInfo = (GovMerchantInfo) getIntent().getExtras().getSerializable(KEY_BUSINESS_INFO);
    }

    /**
     * 匿名投诉
     */
    @OnClick(R.id.business_anonymous_complaint)
    public void businessAnonymousComplaint() {
        Bundle args = new Bundle();
        // SupComplaintsActivity reads these two keys, id and name, in its initParams and sends
        // them with the complaint.
        args.putInt("id", govMerchantInfo.getId());
        args.putString("name", govMerchantInfo.getName());
        ActivityUtil.next(this, SupComplaintsActivity.class, args, -1);
    }

    /**
     * 透明厨房
     */
    @OnClick(R.id.business_trans_kitchen)
    public void businessTransKitchen() {
        Bundle args = new Bundle();
        // The transparent-kitchen screen gets the merchant id under cosId, plus fixed identity and
        // KEY_TRANSPARENT values that only that screen interprets.
        args.putInt("cosId", govMerchantInfo.getId());
        args.putString("identity", "enterprise");
        args.putString(KEY_TRANSPARENT, KEY_TRANSPARENT);
        ActivityUtil.next(this, TransparentKitchenActivity.class, args, -1);
    }

    /**
     * 菜品推广
     */
    @OnClick(R.id.dishes_promotional)
    public void businessPromotional() {
        Bundle args = new Bundle();
        args.putInt("id", govMerchantInfo.getId());
        // Both promotion entries open SupReleaseActivity with the same id; only category, dishes
        // or cook, tells them apart.
        args.putString("category", "dishes");
        ActivityUtil.next(this, SupReleaseActivity.class, args, -1);
    }

    /**
     * 厨师推广
     */
    @OnClick(R.id.cook_promotional)
    public void cookPromotional() {
        Bundle args = new Bundle();
        args.putInt("id", govMerchantInfo.getId());
        args.putString("category", "cook");
        ActivityUtil.next(this, SupReleaseActivity.class, args, -1);
    }


}
