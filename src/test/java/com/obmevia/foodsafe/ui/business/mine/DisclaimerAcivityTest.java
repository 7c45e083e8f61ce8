/*
 * Checks that the disclaimer screen loads the bundled index.html asset into its WebView, and that
 * this asset contains the disclaimer heading.
 */
package com.obmevia.foodsafe.ui.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obmevia.foodsafe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerAcivityTest {

    @Test
    public void showsTheBundledPage() throws Exception {
        DisclaimerAcivity disclaimer = Robolectric.buildActivity(DisclaimerAcivity.class).setup().get();

        String url = shadowOf((WebView) disclaimer.findViewById(R.id.mine_disclaimer)).getLastLoadedUrl();
        assertEquals("file:///android_asset/index.html", url);
        try (InputStream page = disclaimer.getAssets().open("index.html")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // page as a single token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("免责声明"));
        }
    }
}
