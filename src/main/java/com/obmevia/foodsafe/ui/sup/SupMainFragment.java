/*
 * Shows a paged merchant list for the city saved by SupSelectCityActivity, reusing the list,
 * filter and popup handling of GovHomeFragment and restyling it in green. initData fills the
 * region filter with level-1 regions and the saved selection, then loads page 0. Paging and retry
 * both go through onPageIndex into requestList. requestList builds its query from the saved city
 * id, the search text and the type, scale and rating filters, calls the service with getAuth()
 * returning false, and replaces or appends adapter rows depending on the page. Tapping a row opens
 * SupBusinessInfoActivity with that row as a Serializable extra.
 */
package com.obmevia.foodsafe.ui.sup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.database.RegionModel;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.model.PullBaseInfo;
import com.obmevia.foodsafe.http.model.request.AllPeopleHomeListRequest;
import com.obmevia.foodsafe.http.service.GovHomeService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.io.Serializable;
import java.util.List;

public class SupMainFragment extends GovHomeFragment {

    @Override
    protected int getCosId() {
        // The id is read from preferences on every call, so a city saved later through
        // SupSelectCache applies to the next request without recreating the fragment.
        return SupSelectCityActivity.SupSelectCache.getCityId().intValue();
    }

    @Override
    protected void initData() {
        super.initData();
        // The filter shows the same level-1 regions as the city picker, with the saved city marked
        // as selected.
        List<RegionModel> list = RegionsUtil.getRegionByLevel(1);
        filter.setData(list,SupSelectCityActivity.SupSelectCache.getCurrentSelect());
        // The loading state is shown before page 0 is requested, so the first response or error
        // has a state to replace.
        onLoadingStart();
        onPageIndex(0); // 初始化数据
    }

    @Override
    protected void onPageIndex(int page) {
        requestList(page);
    }

    @Override
    protected void onRetryClick(View v) {
        onLoadingStart();
        onPageIndex(0);
    }

    private void requestList(final int page) {
        // Each call reads the filters and search text again, so a changed filter followed by a
        // page-0 request restarts the list with the new criteria.
        AllPeopleHomeListRequest allRequest = getRequestParams(getCosId(), page, searchValue);
        FoodsafeApiManager.getInstance(getActivity())
                .getService(GovHomeService.class, getAuth())
                .getAllPeopleList(RetrofitUtil.getQueryMap(allRequest))
                .subscribe(new FoodsafeBaseFragment.ReadyAction1<Resp<Rows<GovMerchantInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<GovMerchantInfo>> govMerchantInfoResp) {
                        // All loading indicators are cleared before the result is checked, so they
                        // stop for success, empty and failed responses alike.
                        onLoadingFinish();
                        mSwip.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        // A failed, null or empty response counts as no data. Only page 0 then
                        // shows the empty state, so running out of rows while paging keeps the
                        // current list.
                        if (govMerchantInfoResp.isSucceed() && govMerchantInfoResp.data != null
                                && govMerchantInfoResp.data.rows != null && !govMerchantInfoResp.data.rows.isEmpty()) {
                            // Page 0 (first load or retry) replaces the list. Later pages append,
                            // so page 2 adds its rows after those of pages 0 and 1.
                            if (page == 0) {
                                myViewHolderAdapter.swapData(govMerchantInfoResp.data.rows);
                            } else {
                                myViewHolderAdapter.append(govMerchantInfoResp.data.rows);
                            }
                        } else {
                            if (page == 0) {
                                onLoadingEmpty();
                            }
                        }
                    }
                }, new FoodsafeBaseFragment.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // An error replaces the screen only on page 0. A failed later page just
                        // stops the spinners and keeps the existing rows.
                        if (page == 0) {
                            onLoadingError();
                        }
                        mSwip.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                    }
                });
    }

    /**
     * A missing type or scale selection falls back to 0. The two rating choices are taken in order
     * from opinionRating's array, passed after the fixed values 1 and 2 respectively.
     */
    public AllPeopleHomeListRequest getRequestParams(int id, int page, String search) {
        TopClickEntity<PullBaseInfo.ListInfo> type = typeFilter.getSelect();
        TopClickEntity<PullBaseInfo.ListInfo> scale = scaleFilter.getSelect();
        Integer[] opting = opinionRating.getSelect();

        int _type = 0;
        int _scale = 0;
        if (type != null)
            _type = type.content.getType();

        if (scale != null)
            _scale = scale.content.getType();

        return new AllPeopleHomeListRequest(id, _type, _scale, 1, opting[0], 2, opting[1], page, search);
    }

    //<editor-fold desc="对外方法" >
    public static SupMainFragment getInstance(){
        return new SupMainFragment();
    }
    //</editor-fold>

    @Override
    public void onItemClick(Object o, int position, CustomViewHolder holder) {
        Bundle bundle = new Bundle();
        // The clicked item is cast to Serializable, so any row type that reaches this method must
        // implement it or the cast throws ClassCastException.
        bundle.putSerializable("business_info", (Serializable) o);
        ActivityUtil.next(getActivity(), SupBusinessInfoActivity.class, bundle, -1);
    }

    //<editor-fold desc="样式Override方法" >
    @Override
    protected void getThemeSelectChange(View contentView, int position, int selectPosition) {
        TextView tvListContent = (TextView) contentView.findViewById(R.id.menu_title);
        View ivListContent = contentView.findViewById(R.id.right_icon);

        // Only the selected row gets primary-colour text and the green arrow. Every other row is
        // reset to grey, because the same view can be rebound at a different position.
        if (position == selectPosition) {
            tvListContent.setTextColor(getResources().getColor(R.color.colorPrimary));
            ivListContent.setBackgroundResource(R.drawable.ic_home_pull_green);
        } else {
            tvListContent.setTextColor(getResources().getColor(R.color.title_text_content));
            ivListContent.setBackgroundResource(R.drawable.ic_home_pull_grey);
        }
    }

    @Override
    protected void changeThemeOpinionRating(View popContentView, RadioGroup mYearOpinionRatingRG, RadioGroup mDynamicOpinionRatingRG) {
        popContentView.findViewById(R.id.sure).setBackgroundResource(R.drawable.sup_bg_green_graycorner_shape);
        // Only RadioButton children get the green selector; any other child views in the groups
        // keep their own background.
        for (int i = 0; i < mYearOpinionRatingRG.getChildCount(); i++) {
            View view = mYearOpinionRatingRG.getChildAt(i);
            if (view instanceof RadioButton) {
                view.setBackgroundResource(R.drawable.bg_green_selector);
            }
        }
        for (int i = 0; i < mDynamicOpinionRatingRG.getChildCount(); i++) {
            View view = mDynamicOpinionRatingRG.getChildAt(i);
            if (view instanceof RadioButton) {
                view.setBackgroundResource(R.drawable.bg_green_selector);
            }
        }
    }

    @Override
    protected int getThemeListSelectTvColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected boolean getThemeSlideEnable() {
        // Returning false turns off the sliding behaviour the base fragment makes optional.
        return false;
    }

    @Override
    protected void changeUnitTheme(View mSureBtn, TextView mClearBtn) {
        mSureBtn.setBackgroundResource(getUnitLableColor());
        mClearBtn.setTextColor(getThemeListSelectTvColor());
        Drawable drawable = getResources().getDrawable(R.drawable.btn_home_close_green);
        // setCompoundDrawables draws using the drawable's bounds, so without these bounds the
        // close icon would be zero-sized and invisible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mClearBtn.setCompoundDrawables(drawable, null, null, null);
    }

    //</editor-fold>

    //<editor-fold desc="样式方法" >
    @Override
    protected boolean getAuth() {
        // This value is passed to getService when requests are built, so this screen's list calls
        // are made with the false setting.
        return false;
    }

    @Override
    protected int getUnitLableColor() {
        return R.drawable.sup_bg_green_graycorner_shape;
    }
    //</editor-fold>
}
