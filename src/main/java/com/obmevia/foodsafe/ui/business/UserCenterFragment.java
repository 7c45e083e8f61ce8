/*
 * Shows the stored user's center screen: group name, a tappable head logo and two rating badges
 * fetched for the user's company, plus taps that open company info and settings. onCreateView sets
 * the layout id before the base inflates it. onCreate then binds the views, runs initData to read
 * the stored user and the service, and runs initView, which sends the mark request. initView needs
 * both fields that initData sets, so the order matters.
 */
package com.obmevia.foodsafe.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.EnterpriseMark;
import com.obmevia.foodsafe.http.service.EnterpriseInfoService;
import com.obmevia.foodsafe.ui.business.mine.EnterpriseInfoActivity;
import com.obmevia.foodsafe.ui.business.mine.UserSetupActivity;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class UserCenterFragment extends FoodsafeBaseFragment {
    private static UserCenterFragment USER;
    private static final int KEY_ENTERPRISE_INFO = 2;
    private static final int KEY_SET_UP = 4;
    /**
     * This is set in initData, and initView sends no request while it is null.
     */
    EnterpriseInfoService enterpriseService;

    @InjectView(R.id.user_title)
    TextView userTitle;
    @InjectView(R.id.user_headImg)
    SelectableRoundedImageView userHeadImg;
    @InjectView(R.id.rating_result_Img)
    ImageView ratingResultImg;
    @InjectView(R.id.ynamicd_rating_Img)
    ImageView dynamicRatingImg;

    /**
     * This is read once in initData. When it is null, the title and logo stay unset, no mark is
     * requested, and the company-info tap does nothing.
     */
    UserDatabaseInfo userDatabaseInfo;
    /**
     * Each call builds a new fragment; no instance is shared.
     */
    public static FoodsafeBaseFragment getInstance() {
        return new UserCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the base call so the base onCreateView sees this fragment's
        // layout.
        mCurrentLayoutId = R.layout.fragment_mine;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void onCreate() {
        // Views must be bound first, because initData writes to userTitle and userHeadImg straight
        // away.
        ButterKnife.inject(this, mCurrentView);
        initData();
        initView();
    }

    private void initData() {
        userDatabaseInfo=UserManager.getInstance().getUser();

        if(userDatabaseInfo!=null) {
            userTitle.setText(userDatabaseInfo.groupName);
            // The image URI is built from the stored headLogo value and loaded with the gallery's
            // shared display options.
            ImageLoader.getInstance().displayImage(ImageUriUtil.getUri(userDatabaseInfo.headLogo), userHeadImg, GalleryActivity.options.build());
            userHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This opens the image viewer with a one-element list, starting at index 0.
                    showImgageScan(new String[]{userDatabaseInfo.headLogo},0);
                }
            });
        }
        // The service is fetched even without a user; initView then checks both.
        enterpriseService = FoodsafeApiManager.getInstance(getActivity()).getService(EnterpriseInfoService.class);
    }

    private void initView() {
        if(enterpriseService!=null && userDatabaseInfo!=null) {
            // The company id goes in as its own argument, and the query map is built from an empty
            // parameter map.
            enterpriseService.findEnterpriseMark(userDatabaseInfo.cosId, RetrofitUtil.getQueryMap(new HashMap<String, String>()))
                    .subscribe(new ReadyAction1<Resp<EnterpriseMark>>() {
                @Override
                public void onReady(Resp<EnterpriseMark> enterpriseMarkResp) {
                    // Badges change only on a successful reply whose annualMarkType is 1. Any
                    // other reply leaves the current images.
                    if (enterpriseMarkResp.isSucceed() && enterpriseMarkResp.data != null
                            && enterpriseMarkResp.data.annualMarkType == 1) {
                        ratingResultImg.setImageResource(getYearLv(enterpriseMarkResp.data.annualMark));
                        dynamicRatingImg.setImageResource(getDrawableBy(enterpriseMarkResp.data.dynamicMark));
                    }
                }
            }, new ReadyAction1<Throwable>() {
                @Override
                public void onReady(Throwable throwable) {
                    // A failure is only logged, and both badges keep their current images.
                    Log.e("error", throwable.toString());
                }
            });
        }


    }
    /**
     * Maps a yearly mark to a badge: 1 gives ic_my_c, 2 gives ic_my_b, and any other value, such
     * as 0 or 3, keeps the default ic_my_a.
     */
    public int getYearLv(int type) {
        int resId = R.drawable.ic_my_a;
        switch (type) {
            case 1:
                resId = R.drawable.ic_my_c;
                break;
            case 2:
                resId = R.drawable.ic_my_b;

                break;

        }
        return resId;
    }
    /**
     * Uses the same mapping with the home badge set: 1 gives ic_home_c, 2 gives ic_home_b, and
     * anything else gives ic_home_a.
     */
    public int getDrawableBy(int type) {
        int resId = R.drawable.ic_home_a;
        switch (type) {
            case 1:
                resId = R.drawable.ic_home_c;
                break;
            case 2:
                resId = R.drawable.ic_home_b;

                break;

        }
        return resId;
    }

    @OnClick(R.id.enterprise_baseInfo)
    public void enterpriceOnclick() {
        // With no stored user there is no company to show, so the tap does nothing.
        if (userDatabaseInfo == null) return;
        Bundle bundle = new Bundle();
        // The company id travels under the key "enterprise_info", and -1 is passed as the last
        // argument to ActivityUtil.next.
        bundle.putInt("enterprise_info", userDatabaseInfo.cosId);
        ActivityUtil.next(getActivity(), EnterpriseInfoActivity.class, bundle, -1);
    }

    /**
     * 设置
     */
    @OnClick(R.id.set_up)
    public void setupOnclick() {
        // Settings open with no extras and no check for a stored user.
        ActivityUtil.next(getActivity(),UserSetupActivity.class);
    }

}
