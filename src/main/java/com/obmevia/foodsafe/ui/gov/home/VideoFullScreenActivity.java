/*
 * Opens a screen whose content is the full-screen video layout; all other behaviour comes from the
 * base activity.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.os.Bundle;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;

public class VideoFullScreenActivity extends FoodsafeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fullscreen);
    }

}
