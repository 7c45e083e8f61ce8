/*
 * Runs once at process start to set up device configuration, the file cache, screen helpers,
 * ActiveAndroid, Fresco and Joda time, then stores itself so code without a Context can reach the
 * application.
 */
package com.valvirix.library.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.valvirix.library.cache.FileCache;
import com.valvirix.library.util.DeviceConfig;
import com.valvirix.library.util.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Application class for each application
 */
public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;
    public static Context getApplication()
    {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceConfig.init(this);
        FileCache.install(this);
        FileCache.getsInstance().cacheCheck();

        ScreenUtil.init(this);
        ActiveAndroid.initialize(this, false);
        Fresco.initialize(this);
        JodaTimeAndroid.init(this);

        // Assigned after all initializers above, so getApplication returns null inside them and
        // until onCreate finishes.
        instance = this;
    }
}
