/*
 * Checks the library's logging helpers, device utilities, bundle builder and update check under
 * Robolectric, reading log output back through ShadowLog. logged() scans every captured entry for
 * a given priority and for substrings of tag and message, so each assertion tolerates extra text
 * around the part it expects.
 */
package com.valvirix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.valvirix.library.util.BasementUtil;
import com.valvirix.library.util.DeviceBundleUtil;
import com.valvirix.library.util.DeviceUtil;
import com.valvirix.library.util.LogerUtil;
import com.valvirix.library.util.Logger;
import com.valvirix.library.util.UpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static boolean logged(int type, String tagPart, String msgPart) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == type && item.tag.contains(tagPart) && item.msg.contains(msgPart)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void jsonAndMessagesAreLogged() {
        LogerUtil.i("Parsed{\"code\":0,\"message\":\"ok\"}");
        // The text before the brace is expected in the tag, and the JSON is re-printed at debug
        // level, so the message is matched with a space after the colon.
        assertTrue(logged(Log.DEBUG, "Parsed", "\"message\": \"ok\""));

        new Logger(LibraryTest.class).i("user %s has %d dishes", "shop01", 3);
        // The format arguments are filled in, and the class name appears in the tag.
        assertTrue(logged(Log.INFO, "LibraryTest", "user shop01 has 3 dishes"));
        Throwable failure = new IllegalStateException("boom");
        new Logger(LibraryTest.class).e("request failed", failure);
        boolean withThrowable = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Compared by identity, so the exact Throwable object must reach Log.
            withThrowable |= item.type == Log.ERROR && item.throwable == failure;
        }
        assertTrue(withThrowable);
    }

    @Test
    public void deviceUtilitiesGiveThisDevicesValues() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceUtil device = new DeviceUtil();
        // Ties the test to version name 1.0.25 and version code 1.
        assertEquals("1.0.25", device.getApkVersionName(context));
        assertEquals("1", device.getApkVersionCode(context));
        // True when the first name carries the newer version (1.0.26 over 1.0.25); equal names
        // give false.
        assertTrue(device.shouldInstall("foodsafe_1.0.26_release", "foodsafe_1.0.25_release"));
        assertFalse(device.shouldInstall("foodsafe_1.0.25", "foodsafe_1.0.25"));

        assertTrue(new BasementUtil().getDeviceDiskInfo(System.getProperty("java.io.tmpdir")) > 0);
        // A path that doesn't exist gives -1.
        assertEquals(-1, new BasementUtil().getDeviceDiskInfo("/no/such/mount"));

        Bundle update = DeviceBundleUtil.createAPPUpdateInfo("25", "/a.apk", "26", "/b.apk");
        assertEquals(DeviceBundleUtil.KEY_COMMOND_UPDATE, update.getString(DeviceBundleUtil.KEY_COMMOND_TYPE));
        assertEquals("26", update.getString(DeviceBundleUtil.KEY_COMMOND_UPDATE_SERVERVERSIONCODE));
    }

    @Test
    public void updateCheckRunsOnTheUpdateStandIn() {
        // Passes as long as the update check runs without throwing; nothing is asserted.
        UpdateUtil.UPDATEVERSION(RuntimeEnvironment.getApplication());
    }
}
