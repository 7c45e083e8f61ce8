/*
 * Screen with three actions bound by ButterKnife: open the disclaimer page, open the about page
 * with a version-management flag, and log out after confirmation. onCreate sets the layout and
 * toolbar; initView and initData are empty hooks.
 */
package com.obmevia.foodsafe.ui.sup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.business.mine.AboutFoodsafeActivity;
import com.obmevia.foodsafe.ui.business.mine.DisclaimerAcivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.ActivityUtil;

public class MainActivity extends FoodsafeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initGlobalToolbar();

        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }


    @OnClick(R.id.disclaimer)
    public void disclaimer() {
        ActivityUtil.next(this, DisclaimerAcivity.class);
    }

    @OnClick(R.id.setup_version_management)
    public void versionManagement() {
        Bundle bundle = new Bundle();
        // AboutFoodsafeActivity receives key_updater with value 1 as its only extra.
        bundle.putInt("key_updater", 1);
        ActivityUtil.next(this, AboutFoodsafeActivity.class, bundle, -1);
    }

    @OnClick(R.id.logout)
    public void onLogoutClick() {

        // Only the positive button calls logout with LoginActivity as the target; the negative
        // button and a cancel such as the back press (setCancelable(true)) just dismiss the dialog
        // and keep the user on this screen.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("确定要退出到登录页")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(LoginActivity.class);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
