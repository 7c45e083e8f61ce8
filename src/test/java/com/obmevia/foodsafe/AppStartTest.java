package com.obmevia.foodsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obmevia.foodsafe.base.FoodsafeApplication;
import com.valvirix.library.base.BaseApplication;
import com.valvirix.library.cache.FileCache;
import com.valvirix.library.util.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void processStartRunsTheApplicationOfTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FoodsafeApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), FoodsafeApplication.getInstance());
        assertEquals("1.0.25", DeviceConfig.sAppversion);
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(FileCache.getsInstance().genImageFilePath().endsWith(".jpg"));
    }
}
