/*
 * Shows a disclaimer by loading a bundled HTML page into a WebView. onCreate sets the layout
 * first, because initView calls loadUrl on the disclaimer view bound from that layout.
 */
package com.obmevia.foodsafe.ui.gov.main;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.InjectView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;

public class GovDisclaimerAcivity extends FoodsafeBaseActivity {

    @InjectView(R.id.mine_disclaimer)
    WebView disclaimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_mine_disclaimer);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    private void initParams() {

    }

    private void initView() {

        disclaimer.loadUrl("file:///android_asset/index.html");
    }

    private void initData() {

    }


}
