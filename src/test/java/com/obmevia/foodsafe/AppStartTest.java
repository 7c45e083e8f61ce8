/*
 * Checks that the app starts the way the platform would start it. The manifest's application class
 * is created, and its startup code fills the shared singletons, the version, Fresco and the file
 * cache. The manifest's launcher is the splash screen. After its delay, the splash opens the guide
 * on the first run and the login screen after that. The guide's last page also leads to the login
 * screen. afterSplash drives the launcher and the main looper's clock. It is called twice in one
 * test, so the second, different answer depends on what the first run leaves behind.
 */
package com.obmevia.foodsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obmevia.foodsafe.base.FoodsafeApplication;
import com.obmevia.foodsafe.ui.pub.SplashActivity;
import com.obmevia.foodsafe.ui.pub.guide.GuideActivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.valvirix.library.base.BaseApplication;
import com.valvirix.library.cache.FileCache;
import com.valvirix.library.util.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app started as Android starts it: the manifest's application, then its launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Resolves an ACTION_MAIN plus CATEGORY_LAUNCHER intent, limited to this package, through the
     * package manager, so the manifest decides the answer. If nothing matches, resolveActivity
     * returns null and reading activityInfo throws.
     */
    private static String launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
    }

    /** Starts the launcher activity, waits out the splash and gives the screen it opened. */
    private static String afterSplash() throws Exception {
        // Loads the class by the resolved name, so the activity the manifest picks is started
        // rather than a hard-coded one; setup() takes it through create, start and resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher()).asSubclass(Activity.class))
                .setup().get();
        // Advances the paused main looper's clock by 2900 ms and expects no navigation yet.
        // Another 200 ms must then finish the splash and start the next screen, so the splash
        // delay falls above 2900 ms and at most 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void processStartRunsTheApplicationOfTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FoodsafeApplication);
        // Both static accessors, the library's and the app's, must hand back the very object
        // Robolectric created, which shows the startup code stored it.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), FoodsafeApplication.getInstance());
        // The expected version string has to change together with the version the app reports.
        assertEquals("1.0.25", DeviceConfig.sAppversion);
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(FileCache.getsInstance().genImageFilePath().endsWith(".jpg"));
    }

    @Test
    public void splashOpensTheGuideOnTheFirstRunAndTheLoginLater() throws Exception {
        assertEquals(SplashActivity.class.getName(), launcher());
        // The same helper gives two different screens: the first run reaches the guide and leaves
        // state behind, so the second run goes straight to login.
        assertEquals(GuideActivity.class.getName(), afterSplash());
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void guidesLastPageOpensTheLogin() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = controller.get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_guide);
        // Four pages means valid indexes 0 to 3, so index 3 is the last page.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        // Runs the work that setCurrentItem posted before the button on the last page is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.immediately).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
