/*
 * Screen for editing a video name, themed by the caller's "identity" extra. onCreate reads that
 * extra first, because changePrimaryColor depends on it. The theme is then applied before
 * setContentView, so the layout inflates with the chosen colours. After that, the toolbar, the
 * right-hand "完成" label and the cursor position are set up. initData does nothing.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;

/**
 * 修改视频名称
 */

public class ChangeVideoNameActivity extends FoodsafeBaseActivity {

    private String identity;
    @InjectView(R.id.rideo_name)
    EditText rideoName;
    @InjectView(R.id.toolbar_title_right)
    TextView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before changePrimaryColor, which reads identity.
        initParams();
        // setTheme only affects views inflated after it, so this call has to stay above
        // setContentView.
        changePrimaryColor();
        setContentView(R.layout.activity_change_video_name);

        initGlobalToolbar();
        initView();
        initData();
    }

    private void changePrimaryColor() {
        // "government" gives the blue theme, and also blue system bars on Lollipop and later.
        // "enterprise" gives the default FoodSafe theme. Any other value leaves the theme
        // unchanged.
        if(identity.equals("government")) {
            setTheme(R.style.Theme_FoodSafe_Blue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bluePrimary));
                getWindow().setStatusBarColor(getResources().getColor(R.color.bluePrimaryDark));
            }
        }else if(identity.equals("enterprise")) {
            setTheme(R.style.Theme_FoodSafe);
        }
    }
    private void initParams() {
        identity = getIntent().getExtras().getString("identity");
    }

    public void initView(){
        titleRight.setText("完成");
        // Puts the cursor after the last character of any prefilled text. Empty text gives
        // position 0.
        rideoName.setSelection(rideoName.getText().toString().length());
    }

    public void initData(){

    }
}
