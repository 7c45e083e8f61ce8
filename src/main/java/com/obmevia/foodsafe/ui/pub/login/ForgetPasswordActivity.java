/*
 * Two-step forgot-password screen built on a ViewAnimator. Step one collects an email and phone
 * number, checks them against regexes, and posts a ForgetPwdRequest through LoginService. A
 * successful response advances to a confirmation page. The login type from the launching intent
 * picks the button and toolbar colours and is sent with the request. The toolbar back arrow is
 * rebound at each page change: on step one it finishes the screen, on step two it returns to step
 * one.
 */
package com.obmevia.foodsafe.ui.pub.login;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activeandroid.util.Log;
import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.request.ForgetPwdRequest;
import com.obmevia.foodsafe.http.service.LoginService;
import com.obmevia.foodsafe.util.RetrofitUtil;

public class ForgetPasswordActivity extends FoodsafeBaseActivity {

    @InjectView(R.id.viewanimator)
    ViewAnimator mViewAnimator;
    @InjectView(R.id.next)
    Button next;
    @InjectView(R.id.submit)
    Button submit;
    @InjectView(R.id.email)
    EditText emailEdt;
    @InjectView(R.id.call)
    EditText callEdt;
    @InjectView(R.id.email_title)
    TextView emailTitle;
    LoginService loginService;
    /**
     * Login type read from the intent; it decides the colours in initView and showNext and goes
     * into the request.
     */
    public int type;
    String email;

    public static final String KEY_LOGIN_TYPE = "login_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initGlobalToolbar();
        initParams();
        initView();
        initDate();
    }

    public void initParams() {
        // The launching intent must carry extras. If KEY_LOGIN_TYPE is absent, getInt returns 0.
        type = getIntent().getExtras().getInt(KEY_LOGIN_TYPE);
    }


    private void initView() {
        AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom);
        // Business logins get a green next button. Government logins get a blue one plus a blue
        // toolbar and a white status bar. Any other type keeps the layout defaults.
        if (type == LoginActivity.KEY_BUS_LOGIN) {
            // With the in-animation cleared, later showNext and showPrevious calls switch pages
            // without an entering animation.
            mViewAnimator.setInAnimation(null);
            mViewAnimator.clearAnimation();
            next.setBackgroundResource(R.drawable.btn_green_primary_withcorner_selector);
        } else if (type == LoginActivity.KEY_GOV_LOGIN) {
            mViewAnimator.setInAnimation(null);
            mViewAnimator.clearAnimation();
            next.setBackgroundResource(R.drawable.btn_blue_primary_withcorner_selector);
            mToolBar.setBackgroundResource(R.color.bluePrimary);
            changeStatusBarColor(R.color.white);
        }
        onTitleChanged("忘记密码1/2", R.color.title_text_content);
        // Step one's back arrow closes the screen. showNext and showPrevious replace this listener
        // as the page changes.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initDate() {
        loginService = FoodsafeApiManager.getInstance(this).getService(LoginService.class);
    }

    /**
     * Status bar colour can only be set from Lollipop on. It needs system bar backgrounds drawn
     * and translucent status cleared; earlier versions keep their default bar.
     */
    private void changeStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    @OnClick(R.id.next)
    public void onNextClick() {
        String email_pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        String phone_pattern1 = "^(?:0[0-9]{2,3}[-\\s]{1}|\\(0[0-9]{2,4}\\))[0-9]{6,8}$|^[1-9]{1}[0-9]{5,7}$";
        String phone_pattern2 = "^[1-9]{1}[0-9]{10}$";
        // Checks run in this order: email empty, email format, phone empty, phone format. The
        // first failure shows a toast and returns, so no request is sent until all four pass. The
        // empty checks trim the text but the format checks do not, so surrounding spaces make the
        // format check fail.
        if (TextUtils.isEmpty(emailEdt.getText().toString().trim())) {
            showToast("邮箱不能为空");
            return;
        }

        if (!emailEdt.getText().toString().matches(email_pattern)) {
            showToast("邮箱格式不正确");
            return;
        }
        if (TextUtils.isEmpty(callEdt.getText().toString().trim())) {
            showToast("电话号码不能为空");
            return;
        }
        // The phone must match one of the alternatives. 13800000000 (1-9 then ten digits) passes
        // phone_pattern2, 2345678 passes the bare local form of phone_pattern1, and 010-12345678
        // passes its area-code form.
        if (!callEdt.getText().toString().matches(phone_pattern1 + "|" + phone_pattern2)) {
            showToast("电话号码格式不正确");
            return;

        }
        // Stored in the field so showNext can show the address on the confirmation page.
        email = emailEdt.getText().toString();
        String call = callEdt.getText().toString();
        ForgetPwdRequest request = new ForgetPwdRequest(email, call, type);
        request.init(request);
        // The first action handles a parsed response; the second handles any error with a
        // network-error toast and a log entry.
        loginService.forgetPassword(RetrofitUtil.getPostBody(request)).subscribe(new ReadyAction1<Resp>() {
            @Override
            public void onReady(Resp ret) {
                if (ret.isSucceed()) {
                    showToast("邮件发送成功");
                    showNext();
                } else {
                    // Code 19 gets its own toast saying the email and phone do not match; any
                    // other failure gets a generic send-failed toast.
                    if (ret.code == 19) {
                        showToast("邮件和电话号码不匹配");
                    } else {
                        showToast("邮件发送失败");
                    }
                }
            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                showToast("网络错误");
                Log.e("error", throwable.toString());
            }
        });
    }

    /**
     * Moves to the confirmation page, shows the stored email there, and rebinds the back arrow to
     * step back rather than close.
     */
    private void showNext() {
        mViewAnimator.showNext();
        onTitleChanged("忘记密码2/2", R.color.title_text_content);
        if (type == LoginActivity.KEY_GOV_LOGIN) {
            submit.setBackgroundResource(R.drawable.btn_blue_primary_withcorner_selector);
        }
        emailTitle.setText("已发送到 " + email + "您的邮箱\n请及时登录找回密码");
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrevious();
            }
        });
    }

    /**
     * Returning to step one restores its title and makes the back arrow close the screen again.
     */
    private void showPrevious() {
        mViewAnimator.showPrevious();
        onTitleChanged("忘记密码1/2", R.color.title_text_content);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Every close path goes through here (step-one back arrow, submit and the splash-style finish
     * calls), so each one plays the slide_out_bottom exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, R.anim
                .slide_out_bottom);
    }

    /**
     * Submit only closes the screen; the reset request was already sent from onNextClick.
     */
    @OnClick(R.id.submit)
    public void onSubmit() {
        finish();
    }

    private boolean validate() {
        return true;
    }
}
