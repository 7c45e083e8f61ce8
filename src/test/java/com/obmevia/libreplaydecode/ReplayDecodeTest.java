/*
 * Exercises the ReplayDecode client against a RecorderRelay started on port 0 and reached through
 * getPort(), and also tests ReadThread, MediaCodecProvider and ReplaySurfaceView on their own.
 * Tests that connect keep the decoder and relay in fields, so the @After method releases the
 * decoder and then closes the relay even when an assertion fails. Callbacks built by keeping()
 * push matching messages into blocking queues, which the tests poll with a time limit instead of
 * sleeping a fixed time. Video tests register RecordingDecoder, so every unit handed to a
 * MediaCodec lands in the shared decoded list, and awaitDecoded watches that list grow.
 */
package com.obmevia.libreplaydecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.entity.dev.response.QueryDeviceStatusResp;
import com.obmevia.libreplaydecode.service.ReadThread;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;
import com.obmevia.libreplaydecode.utils.ByteUtil;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.MediaCodecProvider;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.RecorderRelay;

/**
 * The viewer side of the library against the recorder relay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class ReplayDecodeTest {
    /**
     * The device every relay-backed video test registers; the tests look up decoders by this MAC
     * with the channel number appended, e.g. MAC + 0 for channel 0.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Milliseconds each wait allows before the test gives up; used by the polls, awaitDecoded and
     * the thread-exit loop.
     */
    private static final long WAIT = 5000;

    private RecorderRelay relay;
    private ReplayDecode decode;
    /**
     * The codec's process callback writes to this list and awaitDecoded reads it, so it uses a
     * thread-safe list.
     */
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        // The null checks cover tests that never connect, such as the header-splitting and
        // surface-view tests.
        if (decode != null) {
            decode.release();
        }
        if (relay != null) {
            relay.close();
        }
    }

    @Test
    public void queryDeviceStatusAnswersOnlineAndOfflineDevices() throws Exception {
        // Only ...:01 is registered, with two cameras; ...:99 is unknown to the relay, so its
        // status must come back offline.
        relay = new RecorderRelay(0).addDevice("AA:BB:CC:DD:EE:01", 2).start();
        BlockingQueue<PackageData> answers = new LinkedBlockingQueue<>();
        // Keeps only 0x4050 messages, which this test parses as the device status reply.
        decode = ReplayDecode.init("127.0.0.1", relay.getPort(), keeping(0x4050, answers), noStateCallBack());

        decode.queryChannel(Arrays.asList("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:99"));

        PackageData answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull(answer);
        // Parses the reply payload from offset 0.
        QueryDeviceStatusResp status = ByteUtil.byteArrayToObj(answer.data, QueryDeviceStatusResp.class, 0);
        assertEquals(2, status.ipcCount);
        assertEquals(2, status.deviceStatus.size());
        assertEquals("AA:BB:CC:DD:EE:01", status.deviceStatus.get(0).mac);
        // The registered device reads as online (1) and reports its two cameras; the unknown
        // device's status is 0.
        assertEquals(1, status.deviceStatus.get(0).deviceStatus);
        assertEquals(2, status.deviceStatus.get(0).ipcCount);
        assertEquals(3, status.deviceStatus.get(0).ipcStatus);
        assertEquals("AA:BB:CC:DD:EE:99", status.deviceStatus.get(1).mac);
        assertEquals(0, status.deviceStatus.get(1).deviceStatus);
    }

    @Test
    public void aHeaderSplitAcrossSegmentsIsReadWhole() throws Exception {
        // a video message of 1458 bytes, so the next message's length field straddles the end of
        // the first 1460-byte segment
        byte[] video = new byte[1450];
        // Fixed seeds make the payloads repeatable, so a failure reproduces with the same bytes.
        new Random(1).nextBytes(video);
        byte[] status = new byte[34];
        new Random(2).nextBytes(status);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Per the comment above, framing turns the 1450-byte payload into 1458 bytes, so the
        // second frame's header starts at byte 1458 and crosses the 1460 boundary.
        RecorderRelay.writeFrame(stream, 0x4004, video);
        RecorderRelay.writeFrame(stream, 0x4050, status);
        BlockingQueue<PackageData> received = new LinkedBlockingQueue<>();
        // TcpSegments caps each read at what is left of the current 1460-byte segment, so the
        // reader must join the second header from two reads; -1 keeps every message.
        ReadThread reader = new ReadThread(new TcpSegments(stream.toByteArray(), 1460),
                keeping(-1, received), noStateCallBack());
        reader.start();

        PackageData first = received.poll(WAIT, TimeUnit.MILLISECONDS);
        PackageData second = received.poll(WAIT, TimeUnit.MILLISECONDS);
        // Released before the asserts run, so the reader thread stops even when an assertion
        // fails.
        reader.release();
        assertNotNull(first);
        assertEquals(0x4004, first.commondCode);
        assertArrayEquals(video, first.data);
        assertNotNull(second);
        assertEquals(0x4050, second.commondCode);
        assertArrayEquals(status, second.data);
    }

    @Test
    public void releaseEndsTheConnectionsSendThread() throws Exception {
        relay = new RecorderRelay(0).addDevice(MAC, 1).start();
        // Send threads left alive by earlier tests are recorded first, so only the ones this
        // connection starts are checked.
        List<Thread> before = sendThreads();
        BlockingQueue<PackageData> loggedIn = new LinkedBlockingQueue<>();
        decode = ReplayDecode.init("127.0.0.1", relay.getPort(), keeping(0x4000, loggedIn), noStateCallBack());
        // A 0x4000 message arriving shows the connection is up and its threads have started before
        // they are listed.
        assertNotNull(loggedIn.poll(WAIT, TimeUnit.MILLISECONDS));
        List<Thread> senders = sendThreads();
        senders.removeAll(before);
        assertFalse(senders.isEmpty());

        decode.release();
        long end = System.currentTimeMillis() + WAIT;
        // Checks every 20 ms, for up to WAIT, until every new send thread has ended.
        while (anyAlive(senders) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse("the send thread still waits after release", anyAlive(senders));
    }

    @Test
    public void releasingTheSurfaceReleasesItsDecoder() throws Exception {
        // One camera on MAC; updateSurface binds channel 0 to this surface, which creates the
        // decoder registered as MAC + 0.
        Surface surface = player(1);
        decode.updateSurface(surface, MAC, 0, 320, 240);
        assertFalse(MediaCodecProvider.getInstance(MAC + 0).isReleased());

        // Releasing by surface alone must reach the decoder that was bound for MAC + 0.
        decode.release(surface);
        assertTrue(MediaCodecProvider.getInstance(MAC + 0).isReleased());
    }

    @Test
    public void switchingBackToAChannelShowsItsVideoAgain() throws Exception {
        // Two cameras, so both channel 0 and channel 1 exist. Each awaitDecoded(10) asks for ten
        // units beyond the count at that step, so the last wait fails if returning to channel 0
        // sends nothing new to a decoder.
        Surface surface = player(2);
        decode.updateSurface(surface, MAC, 0, 320, 240);
        decode.play();
        awaitDecoded(10);
        decode.pause();
        // Each channel switch is preceded by pause() and followed by play().
        decode.updateSurface(surface, MAC, 1, 320, 240);
        decode.play();
        awaitDecoded(10);

        decode.pause();
        decode.updateSurface(surface, MAC, 0, 320, 240);
        decode.play();
        awaitDecoded(10);
    }

    @Test
    public void aFrameAfterReleaseIsDropped() throws Exception {
        // With the recording codec registered, any unit the released provider still queued would
        // show up in decoded.
        RecordingDecoder.add(decoded);
        MediaCodecProvider provider = MediaCodecProvider.getInstance("released");
        provider.initMediaCodecDecode(new Surface(new SurfaceTexture(0)), 320, 240);
        provider.release();

        // An 8-byte unit starting with the 0 0 0 1 start code, offered after release; the list
        // must stay empty.
        provider.onFrame(new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3}, 0, 8);
        assertTrue(decoded.isEmpty());
    }

    /**
     * Native graphics mode makes Canvas draw into real pixels, so getPixel shows what the view
     * painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearFrameWipesTheLastFrame() {
        ReplaySurfaceView view = new ReplaySurfaceView(RuntimeEnvironment.getApplication());
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // A fresh view leaves the red pixel untouched; after clearFrame the same draw must wipe it
        // to transparent.
        view.draw(new Canvas(frame));
        assertEquals(Color.RED, frame.getPixel(4, 4));

        view.clearFrame();
        view.draw(new Canvas(frame));
        assertEquals(Color.TRANSPARENT, frame.getPixel(4, 4));
    }

    /**
     * The test holds no reference to the library's threads, so it finds live ones whose class name
     * ends in ConnectThread$SendDataThread.
     */
    private static List<Thread> sendThreads() {
        List<Thread> senders = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().endsWith("ConnectThread$SendDataThread")) {
                senders.add(thread);
            }
        }
        return senders;
    }

    private static boolean anyAlive(List<Thread> threads) {
        for (Thread thread : threads) {
            if (thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A player connected to a relay with one device of these cameras, and a surface to show it on.
     */
    private Surface player(int cameras) throws Exception {
        // Registered before any surface is bound, so the decoder created by updateSurface uses the
        // recording codec.
        RecordingDecoder.add(decoded);
        relay = new RecorderRelay(0).addDevice(MAC, cameras).start();
        // No messages are kept; video tests check only the decoded list.
        decode = ReplayDecode.init("127.0.0.1", relay.getPort(), noCallBack(), noStateCallBack());
        return new Surface(new SurfaceTexture(0));
    }

    private void awaitDecoded(int more) throws InterruptedException {
        // Counts from the current size, so units from earlier steps cannot satisfy this wait.
        int before = decoded.size();
        long end = System.currentTimeMillis() + WAIT;
        while (decoded.size() < before + more) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no video reaches the decoder");
            }
            Thread.sleep(20);
        }
    }

    private static CallBack noCallBack() {
        // Keeps only command 0, in a queue no test reads, so this callback just absorbs messages.
        return keeping(0, new LinkedBlockingQueue<PackageData>());
    }

    /**
     * A callback keeping the messages of one command, or all of them for -1.
     */
    private static CallBack keeping(final int command, final BlockingQueue<PackageData> kept) {
        return new CallBack() {
            @Override
            public void onCallBack(PackageData data) {
                // -1 matches everything; any other value must equal the message's command code.
                if (command == -1 || data.commondCode == command) {
                    kept.add(data);
                }
            }
        };
    }

    private static StateCallBack noStateCallBack() {
        // Connection state changes are ignored.
        return new StateCallBack() {
            @Override
            public void onConnected(boolean status) {
            }
        };
    }
}
