/*
 * Tests the transparent-kitchen screen. It lists a company's cameras for a supervisor, a business
 * user and the public, and plays their video. setUp starts a RecorderRelay on a free local port,
 * adds one device to it and points the app at that port through a system property.
 * RecordingDecoder collects each unit that reaches the decoder into decoded. tearDown destroys any
 * activity that is still live and then closes the relay. Playback goes on in real time, so the
 * tests wait with await, which sleeps in real time and also advances the main looper. The relay's
 * command log, stream set and connection counts show what the player did.
 */
package com.obmevia.foodsafe.ui.gov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.KitchenVideoInfo;
import com.obmevia.foodsafe.ui.widget.ReplaySurfaceControl;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.libreplaydecode.RealSleepSystemClock;
import com.obmevia.libreplaydecode.RecordingDecoder;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RecorderRelay;

/**
 * The kitchen video screen against the backend stand-in (the company's cameras) and the recorder
 * relay stand-in (the video); what reaches the decoder is read from Robolectric's MediaCodec.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class TransparentKitchenActivityTest {
    /**
     * The only device the relay knows. Stream keys combine it with a channel, such as MAC + "/1"
     * for channel 1.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /**
     * A copy-on-write list lets a test's for-each loop read a snapshot while more units may be
     * appended, with no ConcurrentModificationException.
     */
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();
    private RecorderRelay relay;
    /**
     * Holds the most recently opened screen. open replaces it, tests destroy it through it, and
     * tearDown checks it.
     */
    private ActivityController<TransparentKitchenActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // Port 0 lets the system pick a free port, which is read back with getPort.
        relay = new RecorderRelay(0).addDevice(MAC, 2).start();
        // The property carries the relay's port to the app. The listed cameras report that same
        // port.
        System.setProperty("foodsafe.relay.port", String.valueOf(relay.getPort()));
        RecordingDecoder.add(decoded);
    }

    @After
    public void tearDown() {
        // Skipped when the test has already destroyed its activity, as the list test and the
        // leaving test do.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        relay.close();
        // Cleared so that the next test's setUp sets its own relay's port.
        System.clearProperty("foodsafe.relay.port");
    }

    @Test
    public void listsTheCompanysCamerasForGovBusinessAndPublic() throws Exception {
        // Each triple is identity, token and transparent flag. A null token deletes the cached
        // token, which is how the public viewer is opened with the transparent flag.
        String[][] users = {{"government", "tok-gov01", null}, {"enterprise", "tok-shop01", null},
                {"enterprise", null, "transparent"}};
        for (String[] user : users) {
            TransparentKitchenActivity activity = open(user[0], user[1], user[2]);
            ListView list = (ListView) activity.findViewById(R.id.listview);
            // The identity is the failure message, so a failure names which user's list was wrong.
            assertEquals(user[0], 2, list.getAdapter().getCount());
            KitchenVideoInfo second = (KitchenVideoInfo) list.getAdapter().getItem(1);
            assertEquals(MAC, second.getMac());
            assertEquals("127.0.0.1", second.getIp());
            assertEquals(String.valueOf(relay.getPort()), second.getPort());
            assertEquals("1", second.getChanel());
            // Each pass destroys its screen before the next one opens, so only one activity talks
            // to the relay at a time. tearDown then skips it.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void playBringsTheRelaysVideoToTheDecoder() throws Exception {
        // Once playback has started, the row's play button is hidden.
        View row = play(open("enterprise", null, "transparent"), 0);
        assertEquals(View.GONE, row.findViewById(R.id.vedeo_play).getVisibility());
        // Each unit must start with the four-byte Annex B start code 00 00 00 01 and have at least
        // one byte after it, the byte play reads the NAL type from.
        for (byte[] unit : decoded) {
            assertTrue(unit.length > 4 && unit[0] == 0 && unit[1] == 0 && unit[2] == 0 && unit[3] == 1);
        }
        // Both command codes must appear in the relay's log of received commands.
        assertTrue(relay.commands().contains(0x3000));
        assertTrue(relay.commands().contains(0x3020));
    }

    @Test
    public void playingAnotherRowStopsTheFirstCamera() throws Exception {
        TransparentKitchenActivity activity = open("enterprise", null, "transparent");
        View first = play(activity, 0);
        View second = row(activity, 1);
        ((ReplaySurfaceView) second.findViewById(R.id.surfaceview)).mSurface = new Surface(new SurfaceTexture(0));

        // Before the tap, the second row's view is given a Surface by setting its mSurface field
        // directly.
        click(second.findViewById(R.id.vedeo_play));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relay.streams().contains(MAC + "/1");
            }
        }, 5000);
        // The stream set holding only channel 1 shows that the first camera's stream was stopped,
        // not left running next to the new one.
        assertEquals(Collections.singleton(MAC + "/1"), relay.streams());
        assertEquals(View.VISIBLE, first.findViewById(R.id.vedeo_play).getVisibility());
    }

    @Test
    public void pauseStopsThePlayAndResumePlaysAgain() throws Exception {
        View row = play(open("government", "tok-gov01", null), 1);
        ((ReplaySurfaceView) row.findViewById(R.id.surfaceview)).mSurface = new Surface(new SurfaceTexture(0));

        // The play control pauses the stream. The relay then logs command 0x3021, and the row's
        // play button shows again.
        click(row.findViewById(R.id.play));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relay.commands().contains(0x3021);
            }
        }, 5000);
        assertEquals(View.VISIBLE, row.findViewById(R.id.vedeo_play).getVisibility());

        // The count is taken before resuming, so only units decoded after the resume, more than
        // 10, count.
        final int before = decoded.size();
        click(row.findViewById(R.id.vedeo_play));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decoded.size() > before + 10;
            }
        }, 5000);
        // 0x3020 is logged twice, once for the first play and once for the resume, while the relay
        // saw only one connection, so the pause kept it open.
        assertEquals(2, count(0x3020));
        assertEquals(1, relay.connectionCount());
    }

    @Test
    public void aQuietRelayIsReconnected() throws Exception {
        play(open("enterprise", null, "transparent"), 0);
        // While the relay is quiet, a second connection within 10 seconds shows that the player
        // reconnected. After quiet is turned off, new units show that decoding resumed.
        relay.setQuiet(true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relay.connectionCount() >= 2;
            }
        }, 10000);
        relay.setQuiet(false);
        final int before = decoded.size();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decoded.size() > before + 10;
            }
        }, 5000);
    }

    @Test
    public void aGoneRelayShowsTheRetryButtonWhichRetries() throws Exception {
        final View row = play(open("enterprise", null, "transparent"), 0);
        // The port is kept so the relay can be restarted on it; the row's camera still points at
        // that port.
        int port = relay.getPort();
        relay.close();
        // Up to 30 seconds are allowed for the player to give up and show the retry button.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.retry_btn).getVisibility() == View.VISIBLE;
            }
        }, 30000);

        relay = new RecorderRelay(port).addDevice(MAC, 2).start();
        final int before = decoded.size();
        click(row.findViewById(R.id.retry_btn));
        // Tapping retry hides the button at once, which is checked before any new data arrives.
        assertEquals(View.GONE, row.findViewById(R.id.retry_btn).getVisibility());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decoded.size() > before + 10;
            }
        }, 5000);
    }

    @Test
    public void theAmplificationButtonOpensTheFullScreenPlayer() throws Exception {
        TransparentKitchenActivity activity = open("government", "tok-gov01", null);
        click(row(activity, 0).findViewById(R.id.vedeo_amplification));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), next.getComponent().getClassName());
        VideoFullScreenActivity fullScreen = Robolectric.buildActivity(VideoFullScreenActivity.class, next).setup().get();
        assertTrue(fullScreen.findViewById(R.id.surfaceview) instanceof ReplaySurfaceView);
    }

    @Test
    public void theRemarkOpensTheRenameScreen() throws Exception {
        TransparentKitchenActivity activity = open("government", "tok-gov01", null);
        click(row(activity, 0).findViewById(R.id.vedio_remark));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeVideoNameActivity.class.getName(), next.getComponent().getClassName());
        ChangeVideoNameActivity rename = Robolectric.buildActivity(ChangeVideoNameActivity.class, next).setup().get();
        assertEquals("完成", ((TextView) rename.findViewById(R.id.toolbar_title_right)).getText().toString());
    }

    @Test
    public void leavingTheScreenReleasesTheConnection() throws Exception {
        play(open("enterprise", null, "transparent"), 0);
        // The latest wake lock from ShadowPowerManager is the one taken while playing. It is
        // checked to be held now and released after destroy.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // Destroying the screen must close every connection to the relay and release the wake
        // lock.
        controller.pause().stop().destroy();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relay.openConnections() == 0;
            }
        }, 5000);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void aDeviceListLostToTheNetworkShowsTheErrorWhoseRetryLoadsIt() throws Exception {
        // open is not used here, because the backend has to go offline around the activity's
        // creation. The token is therefore saved directly.
        CacheUtil.Cache.TOKEN.save("tok-gov01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentKitchenActivity.class)
                .putExtra(TransparentKitchenActivity.IDENTITY, "government").putExtra("cosId", 1001);
        final View retry;
        // Offline only while the screen is created and waits, so its device-list request fails.
        // The finally block restores the network even if the wait times out.
        TestBackend.offline();
        try {
            controller = Robolectric.buildActivity(TransparentKitchenActivity.class, intent).setup();
            retry = controller.get().findViewById(R.id.retry);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return retry.isShown(); // the error panel holds it
                }
            }, 10000);
        } finally {
            TestBackend.online();
        }

        // With the network back, retry loads the two cameras and hides loading_empty.
        click(retry);
        final ListView list = (ListView) controller.get().findViewById(R.id.listview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        }, 10000);
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_empty).getVisibility());
    }

    @Test
    public void closingThePlayerHidesTheControlLayoutItWasGiven() throws Exception {
        // A separate ReplaySurfaceControl, built on the activity and wired to this row's views, so
        // that close is tested apart from the list's own player.
        View row = row(open("enterprise", null, "transparent"), 0);
        RelativeLayout controlLayout = (RelativeLayout) row.findViewById(R.id.controlLayout);
        ReplaySurfaceControl player = new ReplaySurfaceControl(controller.get());
        player.setControlLayout(controlLayout);
        player.setRetryBtn((Button) row.findViewById(R.id.retry_btn));
        player.setRetryProgress((LinearLayout) row.findViewById(R.id.retry_progress));
        // Plays channel 0 of the device, which the relay lists as the stream MAC + "/0".
        player.play(new ReplaySurfaceControl.PlayModel(MAC, "127.0.0.1", relay.getPort(), 0,
                (ReplaySurfaceView) row.findViewById(R.id.surfaceview)));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return relay.streams().contains(MAC + "/0");
            }
        }, 5000);

        // onDestory runs in finally, so the player is released even when an assertion fails.
        try {
            player.close();
            assertEquals(View.GONE, controlLayout.getVisibility());
            assertFalse(player.isPlaying());
        } finally {
            player.onDestory();
        }
    }

    /**
     * A null token deletes the cached token, and any other value is saved. Company 1001 is always
     * asked for, and the method returns once the list shows at least one camera.
     */
    private TransparentKitchenActivity open(String identity, String token, String transparent) throws Exception {
        if (token == null) {
            CacheUtil.Cache.TOKEN.delete();
        } else {
            CacheUtil.Cache.TOKEN.save(token);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentKitchenActivity.class);
        intent.putExtra(TransparentKitchenActivity.IDENTITY, identity);
        intent.putExtra("cosId", 1001);
        intent.putExtra("transparent", transparent);
        controller = Robolectric.buildActivity(TransparentKitchenActivity.class, intent).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.listview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        }, 10000);
        return controller.get();
    }

    /**
     * A row as the list shows it (clicks are debounced until the main looper runs, which needs a
     * row in the window).
     */
    private static View row(TransparentKitchenActivity activity, int position) {
        // Idles first, so pending layout and posted work are done before children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // getChildAt takes a child index and not an adapter position. With first visible position
        // 0, position 1 is child 1, and it is null if that row is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a row's play button and waits until SPS, IDR and P pictures have reached the decoder.
     */
    private View play(TransparentKitchenActivity activity, int position) throws Exception {
        View row = row(activity, position);
        click(row.findViewById(R.id.vedeo_play));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // unit[4] is the byte after the start code, and its low five bits are the NAL
                // type: 7 for SPS, 5 for IDR and 1 for a non-IDR picture.
                Set<Integer> types = new HashSet<>();
                for (byte[] unit : decoded) {
                    types.add(unit[4] & 0x1F);
                }
                return types.contains(7) && types.contains(5) && types.contains(1);
            }
        }, 10000);
        return row;
    }

    /**
     * Counts how many times one command code appears in the relay's log. For example, 0x3020
     * appears twice after a play and a resume.
     */
    private int count(int command) {
        int count = 0;
        for (int received : relay.commands()) {
            if (received == command) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs the main looper along with real time until done holds.
     */
    private static void await(Callable<Boolean> done, long millis) throws Exception {
        // The deadline is taken from the wall clock. The condition is checked before the first
        // sleep, so one that already holds returns at once.
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps 20 ms of real time so other threads can progress, then advances the main
            // looper's clock by the same 20 ms so posted and delayed work that has fallen due
            // runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
