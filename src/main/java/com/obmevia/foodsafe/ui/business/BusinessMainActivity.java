package com.obmevia.foodsafe.ui.business;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.ui.business.home.employee.EmployeeManagerActivity;
import com.obmevia.foodsafe.ui.business.home.foodmaterial.FoodMaterialSourceActivity;
import com.obmevia.foodsafe.ui.business.home.waste.WasteManagerActivity;
import com.obmevia.foodsafe.ui.business.message.MessageBusLawsActivity;
import com.obmevia.foodsafe.ui.business.message.MessageListActivity;
import com.obmevia.foodsafe.ui.business.promotional.PromotionalActivity;
import com.obmevia.foodsafe.util.ActivityUtil;

/**
 * Main screen of a business user: the home entries (the company's records, promotion and its
 * messages), the warnings and the user center as tabs. The fragments are kept alive while another
 * tab is shown; choosing the shown tab again reloads it.
 */
public class BusinessMainActivity extends FoodsafeBaseActivity {

    private static final String[] TITLES = {"首页", "预警", "我的"};
    private static final int[] TABS = {R.id.tab_home, R.id.tab_warnming, R.id.tab_mine};
    /** Message types of MessageListActivity: licence expiry, shelf life, data entry. */
    private static final int[] MESSAGE_ENTRIES = {R.id.message_license, R.id.message_shelf, R.id.message_input};
    private static final int[] MESSAGE_TYPES = {0, 3, 4};

    private View mHomeView;
    /** Index 0 (home) has no fragment. */
    private FoodsafeBaseFragment[] mFragments;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main);
        initGlobalToolbar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initHome();

        mFragments = new FoodsafeBaseFragment[]{null, WanmingFragment.getInstance(), UserCenterFragment.getInstance()};
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }

    private void initHome() {
        mHomeView = findViewById(R.id.business_home);
        nextOnClick(R.id.home_employee, EmployeeManagerActivity.class);
        nextOnClick(R.id.home_food_material, FoodMaterialSourceActivity.class);
        nextOnClick(R.id.home_waste, WasteManagerActivity.class);
        nextOnClick(R.id.home_promotional, PromotionalActivity.class);
        nextOnClick(R.id.message_law, MessageBusLawsActivity.class);
        for (int i = 0; i < MESSAGE_ENTRIES.length; i++) {
            final int type = MESSAGE_TYPES[i];
            findViewById(MESSAGE_ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("message_list", type);
                    ActivityUtil.next(BusinessMainActivity.this, MessageListActivity.class, bundle, -1);
                }
            });
        }
    }

    private void nextOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next(BusinessMainActivity.this, screen);
            }
        });
    }

    private void selectTab(int index) {
        if (index == mCurrent) {
            if (mFragments[index] != null) {
                mFragments[index].onRefreshData();
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent > 0) {
            ft.hide(mFragments[mCurrent]);
        }
        if (mFragments[index] == null) {
            mHomeView.setVisibility(View.VISIBLE);
        } else {
            mHomeView.setVisibility(View.GONE);
            if (mFragments[index].isAdded()) {
                ft.show(mFragments[index]);
            } else {
                ft.add(R.id.business_main_content, mFragments[index]);
            }
        }
        ft.commitNow();
        mCurrent = index;
        onTitleChanged(TITLES[index], 0);
    }
}
