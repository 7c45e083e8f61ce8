/*
 * Settings screen whose four click handlers open the disclaimer, the about/version screen or the
 * password change screen, or log out after confirmation. Logout happens only when the user
 * confirms in a cancellable dialog; it clears the cached token and the user session before leaving
 * for the login screen.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

public class UserSetupActivity extends FoodsafeBaseActivity {


    /**
     * Extras key read by the about screen; versionManagement always sends -1 under it.
     */
    public static final String KEY_UPDATE = "key_updater";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setup);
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
        ActivityUtil.next(UserSetupActivity.this, DisclaimerAcivity.class);
    }

    @OnClick(R.id.setup_version_management)
    public void versionManagement() {
        Bundle bundle = new Bundle();
        // -1 is sent under KEY_UPDATE and is also passed as ActivityUtil.next's last argument.
        bundle.putInt(KEY_UPDATE, -1);
        ActivityUtil.next(this, AboutFoodsafeActivity.class, bundle, -1);

    }

    @OnClick(R.id.setup_change_pwd)
    public void changePwd() {
        ActivityUtil.next(UserSetupActivity.this, BusinessChangePwdActivity.class);
    }

    @OnClick(R.id.logout)
    public void onLogoutClick() {
        // The dialog asks the user to confirm logging out. Only the positive button ("确定",
        // confirm) changes state; the negative button ("取消", cancel) and a back-press cancel both
        // just dismiss it.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("确定要退出登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clear the cached token and the user session
                        CacheUtil.Cache.TOKEN.delete();
                        UserManager.getInstance().logout();
                        // Jump to login page
                        UserSetupActivity.this.logout(LoginActivity.class);
                        // The dialog is dismissed after navigation to the login screen has
                        // started, so it is not left attached to the finishing screen.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
