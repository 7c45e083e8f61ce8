package com.obmevia.foodsafe.base;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.im.TIMUtil;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;
import com.valvirix.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action1;

/**
 * Base of the app's screens: the shared toolbar, the loading / empty / error states of the content
 * with its retry button, the image viewer and results delivered on the main thread.
 */
public class FoodsafeBaseActivity extends BaseActivity {

    protected Toolbar mToolBar;
    private boolean mTitleChanging;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View retry = findViewById(R.id.retry);
        if (retry != null && !retry.hasOnClickListeners()) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
    }

    /** Makes R.id.toolbar the action bar, with a back arrow that closes the screen. */
    protected void initGlobalToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolBar == null) {
            return;
        }
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setToolbarTitle(getTitle(), 0);
    }

    /**
     * Shows the title in the toolbar; color is a colour resource id, used when it is above 0.
     * The title is also kept as the activity's title, so the framework's own call after onCreate
     * shows the same text.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleChanging) {
            return;
        }
        mTitleChanging = true;
        setTitle(title);
        mTitleChanging = false;
        setToolbarTitle(title, color);
    }

    private void setToolbarTitle(CharSequence title, int color) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        if (color > 0) {
            titleView.setTextColor(getResources().getColor(color));
        }
    }

    public void onLoadingStart() {
        LoadingStates.show(getWindow().getDecorView(), true, false, 0, false);
    }

    public void onLoadingFinish() {
        LoadingStates.show(getWindow().getDecorView(), false, false, 0, false);
    }

    public void onLoadingEmpty() {
        LoadingStates.show(getWindow().getDecorView(), false, true, R.string.loading_empty, false);
    }

    public void onLoadingError() {
        LoadingStates.show(getWindow().getDecorView(), false, true, R.string.loading_error, true);
    }

    protected void onRetryClick(View v) {
        LoadingStates.setVisible(getWindow().getDecorView(), R.id.loading_empty, false);
    }

    protected void showImgageScan(String[] urls, int index) {
        showImgageScan(new ArrayList<String>(Arrays.asList(urls)), index);
    }

    protected void showImgageScan(ArrayList<String> urls, int index) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.KEY_PAGE_SIZE, urls.size());
        intent.putStringArrayListExtra(GalleryActivity.KEY_PAGE_VALUES, urls);
        intent.putExtra(GalleryActivity.KEY_PAGE_CURRENT, index);
        startActivity(intent);
    }

    public <T> T getApiService(Class<T> cls) {
        return FoodsafeApiManager.getInstance(this).getService(cls);
    }

    public <T> T getApiService(Class<T> cls, boolean auth) {
        return FoodsafeApiManager.getInstance(this).getService(cls, auth);
    }

    /** Logs out of IM and opens the login screen as the only screen of a new task. */
    protected void logout(Class<?> loginActivity) {
        TIMUtil.loginOut();
        Intent intent = new Intent(this, loginActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A result handler that runs on the main thread, and not at all once the screen is gone.
     */
    public abstract class ReadyAction1<T> implements Action1<T> {

        @Override
        public void call(final T t) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        onReady(t);
                    }
                }
            });
        }

        public abstract void onReady(T t);
    }
}
