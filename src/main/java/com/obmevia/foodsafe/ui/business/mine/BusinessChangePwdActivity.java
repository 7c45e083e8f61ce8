/*
 * Lets a business user change the account password. onCreate sets the layout, toolbar and title,
 * then loads the current user and the login service. Tapping the title-bar confirm view shows a
 * confirmation dialog. Confirming validates the three fields in order, DES-encrypts the old and
 * new passwords and posts a ChangePwd request. On success it deletes the cached token, logs out
 * and sends the user to the login screen.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.GovMineStatus;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.request.ChangePwd;
import com.obmevia.foodsafe.http.service.LoginService;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.DESHelper;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

/**
 * 修改密码
 */

public class BusinessChangePwdActivity extends FoodsafeBaseActivity {


    @InjectView(R.id.toolbar_title_right)
    TextView confirm;
    @InjectView(R.id.old_pwd)
    EditText oldPwd;
    @InjectView(R.id.new_pwd)
    EditText newPwd;
    @InjectView(R.id.confirm_pwd)
    EditText confirmPwd;


    /**
     * Both are set in initData and read only when the dialog's positive button runs; if
     * userDatabaseInfo is null, no request is sent.
     */
    LoginService loginService;
    UserDatabaseInfo userDatabaseInfo;
    private GovMineStatus govMineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_change_pwd);
        initGlobalToolbar();
        // initView writes to confirm, so it relies on the views being bound once setContentView
        // has run; initData follows so the user and service exist before any click.
        initView();
        initData();
    }


    private void initData() {
        userDatabaseInfo = UserManager.getInstance().getUser();
        loginService = FoodsafeApiManager.getInstance(this).getService(LoginService.class);

    }

    private void initView() {
        onTitleChanged("修改密码", R.color.white);
        confirm.setText("确认");
    }

    private void initParams() {
        govMineStatus = (GovMineStatus) getIntent().getExtras().getSerializable("details");

    }


    /** The login type of the user: 1 for a business. */
    protected int getUserType() {
        // Passed as the last ChangePwd argument; protected so that a subclass can report a
        // different type.
        return 1;
    }

    @OnClick(R.id.toolbar_title_right)
    public void changePwd() {

        // The dialog is cancelable, and both the negative button and a cancel only dismiss it, so
        // nothing is validated or sent unless the positive button is pressed.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("确定要修改密码")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String oldPassword = oldPwd.getText().toString();
                        String newPassword = newPwd.getText().toString();
                        String confirmPassword = confirmPwd.getText().toString();
                        // Accepts 6 to 20 letters or digits; the two lookaheads reject strings
                        // made only of digits or only of letters, so abc123 passes while 123456
                        // and abcdef fail.
                        String pwdPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
                        // Checks run in this order and only the first failure shows a toast; for
                        // example, a 5-character password gets the length message before the regex
                        // is ever tried.
                        if (oldPassword.isEmpty()) {
                            showToast("旧密码不能为空");
                        } else if (newPassword.isEmpty()) {
                            showToast("密码不能为空");
                        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                            showToast("密码长度不正确");


                        } else if (confirmPassword.isEmpty()) {
                            showToast("密码不能为空");
                        } else if (!newPassword.equals(confirmPassword)) {
                            showToast("两次输入密码不匹配");

                        } else if (!newPassword.matches(pwdPattern)) {
                            showToast("密码只能为字母和数字的组合");

                        } else if (userDatabaseInfo != null) {

                            // Both passwords are encrypted with the same DES key before they go
                            // into the request.
                            try {
                                oldPassword = DESHelper.encryptDES(oldPassword, "CHANGEME");
                                newPassword = DESHelper.encryptDES(newPassword, "CHANGEME");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            final ChangePwd changePwd = new ChangePwd(userDatabaseInfo.userId, oldPassword, newPassword, getUserType());
                            changePwd.init(changePwd);
                            // The request object is turned into a POST body; the first action
                            // receives the server's Resp and the second receives any error from
                            // the call.
                            loginService.changePwd(RetrofitUtil.getPostBody(changePwd))
                                    .subscribe(new ReadyAction1<Resp>() {
                                        @Override
                                        public void onReady(Resp resp) {
                                            if (resp.isSucceed()) {
                                                showToast("修改成功");
                                                // On success the token and the stored user are
                                                // cleared before opening LoginActivity and
                                                // finishing, so the user must sign in again with the
                                                // new password.
                                                CacheUtil.Cache.TOKEN.delete();
                                                UserManager.getInstance().logout();
                                                logout(LoginActivity.class);
                                                finish();

                                            } else {
                                                // Only a server message equal to 密码错误 shows the
                                                // old-password toast; any other failure message
                                                // shows nothing.
                                                if (resp.message.equals("密码错误")) {
                                                    showToast("旧密码错误");
                                                }

                                            }
                                        }
                                    }, new ReadyAction1<Throwable>() {
                                        @Override
                                        public void onReady(Throwable throwable) {
                                            // An error from the call goes to onLoadingError and
                                            // then a generic failure toast.
                                            onLoadingError();
                                            showToast("修改失败");
                                        }
                                    });
                        }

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
