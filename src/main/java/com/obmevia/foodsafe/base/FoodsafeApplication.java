/*
 * Runs once when the process starts: after the base class setup, it stores itself for getInstance,
 * then configures the shared image loader with defaults and the IM library with the launcher icon.
 */
package com.obmevia.foodsafe.base;

import com.obmevia.foodsafe.R;
import com.obmevia.libim.util.TIMInit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvirix.library.base.BaseApplication;

/**
 * The app's application class (named in the manifest).
 */
public class FoodsafeApplication extends BaseApplication {

    /**
     * Null until onCreate has run.
     */
    private static FoodsafeApplication sInstance;

    public static FoodsafeApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TIMInit.init(this, R.drawable.ic_launcher);
    }
}
