/*
 * Shows a full-screen splash layout, then after three seconds opens the guide on first launch or
 * the login screen otherwise, and finishes itself. First launch means no guide flag is stored in
 * shared preferences yet.
 */
package com.obmevia.foodsafe.ui.pub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.pub.guide.GuideActivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.SharedPreferencesUitl;

public class SplashActivity extends FoodsafeBaseActivity{
    private final static String KEY_GUIDE = "key_guide";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String val = SharedPreferencesUitl.get(KEY_GUIDE);
                if (TextUtils.isEmpty(val)) {
                    ActivityUtil.next(mContext, GuideActivity.class);
                    // Any non-empty value marks the guide as seen, because only emptiness is
                    // tested; storing it right after opening the guide means later launches go
                    // straight to login.
                    SharedPreferencesUitl.put(KEY_GUIDE, "flag");
                } else {
                    ActivityUtil.next(mContext, LoginActivity.class);
                }
                // Finishing removes the splash from the back stack, so pressing back from the next
                // screen does not return here.
                finish();
            }
        }, 3000);
    }
}
