/*
 * Reuses GovMainSearchActivity's search behaviour with its own activity_sup_main_search layout.
 */
package com.obmevia.foodsafe.ui.sup;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.gov.home.GovMainSearchActivity;

public class SupMainSearchActivity extends GovMainSearchActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sup_main_search;
    }

}
