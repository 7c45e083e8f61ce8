/*
 * Sets the layout, shows the toolbar without an up arrow, starts a version check and offers two
 * menu actions: one opens MainActivity and the other opens SupMainSearchActivity.
 */
package com.obmevia.foodsafe.ui.sup;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.VersionUpdateUtil;

public class SupMainActivity extends FoodsafeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_main);

        initView();
        initData();
        VersionUpdateUtil.checkUpdate(this, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_mine_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initView() {
        initGlobalToolbar();
        // getSupportActionBar may return null when the theme provides no action bar, hence the
        // check before hiding the up arrow.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void initData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mine:
                ActivityUtil.next(this, MainActivity.class);
                break;
            case R.id.action_search:
                ActivityUtil.next(this, SupMainSearchActivity.class);
                break;
            default:
                break;
        }
        // Both items fall through to the superclass after starting their activity, so the
        // superclass's result is what gets returned.
        return super.onOptionsItemSelected(item);
    }
}
