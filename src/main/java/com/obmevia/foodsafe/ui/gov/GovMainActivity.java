package com.obmevia.foodsafe.ui.gov;

import com.obmevia.foodsafe.base.FoodsafeBaseActivity;

/**
 * The supervisor's main screen, opened after a gov login; its content comes with the gov home.
 */
public class GovMainActivity extends FoodsafeBaseActivity {
}
