/*
 * Runs the OnvifVideoManager singleton as a recorder device against a VideoServer listening on a
 * free port. It covers login and keep-alive, live play through local RTP port 7001, recording
 * queries and acknowledged block uploads. It also checks DevDataCache's port assignment and
 * RTPSocketReceive's framing and shutdown on their own. Each test gets a new server and an empty
 * records folder. Setup points the manager at both with one camera, and teardown releases the
 * manager only while it is still the current instance. server.next(type, timeout) gives the next
 * message of that type, or null once the wait runs out.
 */
package com.obmevia.libreplaydecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmevia.libonvif.model.CameraInfomation;
import com.obmevia.libonvifvideo.OnvifVideoUtil;
import com.obmevia.libonvifvideo.model.RTPVideoConfig;
import com.obmevia.libreplaydecode.service.RTPSocketReceive;
import com.obmevia.libreplaydecode.service.RTPSocketServer;
import com.obmevia.libreplaydecode.utils.DevDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import stubserver.VideoServer;

/**
 * The recorder-device role of the library against the video server stand-in, with the camera
 * library stand-in pushing a generated H.264 clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class OnvifVideoManagerTest {
    private static final String LOCAL_MAC = "11:22:33:44:55:66";
    private static final String CAMERA_MAC = "AA:BB:CC:DD:EE:FF";
    /**
     * Timeout in milliseconds for each expected message and for the queue polls.
     */
    private static final long WAIT = 5000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private VideoServer server;
    private OnvifVideoManager manager;
    private File root;

    @Before
    public void startDevice() throws Exception {
        // Port 0 lets the system pick a free port, which init() then receives from getPort().
        server = new VideoServer(0).start();
        root = temp.newFolder("records");
        manager = OnvifVideoManager.getInstance();
        manager.setLocalMac(LOCAL_MAC);
        assertTrue(manager.init(root.getPath(), "127.0.0.1", server.getPort()));
        CameraInfomation camera = new CameraInfomation();
        camera.mac = CAMERA_MAC;
        camera.rtspAddrSub = "rtsp://127.0.0.1/sub";
        List<CameraInfomation> cameras = new ArrayList<>();
        cameras.add(camera);
        // setCameraInfo answers 0 for this single camera.
        assertEquals(0, manager.setCameraInfo(cameras));
    }

    @After
    public void stopDevice() {
        // releaseTearsDown has already released the manager, after which getInstance() returns a
        // new object, so only a manager still in place is released here.
        if (OnvifVideoManager.getInstance() == manager) {
            manager.release();
        }
        server.close();
    }

    @Test
    public void logsInAndKeepsAlive() throws Exception {
        byte[] login = server.next(VideoServer.LOGIN, WAIT);
        assertNotNull(login);
        // The login message is 90 bytes long: the user name fills the first 32 bytes and the local
        // MAC takes 18 bytes from offset 64.
        assertEquals(90, login.length);
        assertEquals("replay_user", VideoServer.stringAt(login, 0, 32));
        assertEquals(LOCAL_MAC, VideoServer.stringAt(login, 64, 18));

        // The keep-alive follows the login ack; it starts with the MAC, followed by two ints at
        // offsets 18 and 22.
        byte[] keepAlive = server.next(VideoServer.KEEPALIVE, WAIT);
        assertNotNull("no keep-alive after the login ack", keepAlive);
        assertEquals(LOCAL_MAC, VideoServer.stringAt(keepAlive, 0, 18));
        assertEquals(1, VideoServer.intAt(keepAlive, 18));
        assertEquals(1, VideoServer.intAt(keepAlive, 22));
    }

    @Test
    public void startPlayPushesTheCameraAndStopPlayIsAcked() throws Exception {
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        server.startPlay(0);
        boolean sawIdr = false;
        // Reads up to 100 packets until a key frame turns up. Each packet has a 16-byte header
        // ending with the payload size (length − 16), and an RTP packet starts at offset 16. With
        // a 12-byte RTP header, the H.264 NAL header sits at offset 28.
        for (int i = 0; i < 100 && !sawIdr; i++) {
            byte[] data = server.next(VideoServer.DATA, WAIT);
            assertNotNull("no camera data", data);
            assertEquals(0, VideoServer.intAt(data, 4));                 // channel
            assertEquals(0, VideoServer.intAt(data, 8));                 // data type
            assertEquals(data.length - 16, VideoServer.intAt(data, 12)); // size
            assertEquals(0x80, data[16] & 0xC0);                         // RTP version 2
            int nal = data[28] & 0x1F;
            // NAL type 5 is an IDR slice. Type 28 is an FU-A fragment, whose own type is in the
            // low five bits of the next byte.
            sawIdr = nal == 5 || nal == 28 && (data[29] & 0x1F) == 5;
        }
        assertTrue(sawIdr);

        server.stopPlay(0);
        byte[] ack = server.next(VideoServer.STOP_PLAY_ACK, WAIT);
        assertNotNull(ack);
        assertEquals(0, VideoServer.intAt(ack, 0));
        assertEquals(0, VideoServer.intAt(ack, 4));
        // Once play has stopped, nothing may accept connections on 7001 any more.
        try {
            new Socket("127.0.0.1", 7001).close();
            throw new AssertionError("local RTP port still open after stop");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void recordingsQueryAnswersTheMatchingFiles() throws Exception {
        // Two recordings on different days; only the 5 March one lies inside the queried window.
        String found = recording("2024-03-05-09-30-00-60", 1000).getName();
        recording("2024-03-07-10-00-00-60", 1000);
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));

        server.queryFiles(7, 1, "20240305000000", "20240305235959");
        byte[] ack = server.next(VideoServer.FILE_QUERY_ACK, WAIT);
        assertNotNull(ack);
        // The query id 7 comes back first, followed by status 0 and a count of 1.
        assertEquals(7, VideoServer.intAt(ack, 0));
        assertEquals(0, VideoServer.intAt(ack, 4));
        assertEquals(1, VideoServer.intAt(ack, 8));
        // Each entry is 292 bytes: a 256-byte path and 36 more bytes. The duration sits 12 bytes
        // after the path and the size 16 bytes after it.
        assertEquals(292, VideoServer.intAt(ack, 12));
        assertEquals(16 + 292, ack.length);
        String name = VideoServer.stringAt(ack, 16, 256);
        // the channel (0-based) goes before the duration in the name the server gets
        assertEquals(found.replace("-60-", "-0-60-"), new File(name).getName());
        assertEquals(60, VideoServer.intAt(ack, 16 + 256 + 12));
        assertEquals(1000, VideoServer.intAt(ack, 16 + 256 + 16));

        // A year with no recordings is answered with status −1 and no entries.
        server.queryFiles(8, 1, "20230101000000", "20231231235959");
        ack = server.next(VideoServer.FILE_QUERY_ACK, WAIT);
        assertNotNull(ack);
        assertEquals(8, VideoServer.intAt(ack, 0));
        assertEquals(-1, VideoServer.intAt(ack, 4));
        assertEquals(0, VideoServer.intAt(ack, 8));
    }

    @Test
    public void recordingUploadSendsAckedBlocksThenFinishesAndStops() throws Exception {
        // With 32768-byte blocks, the 70000 bytes go out as 32768, 32768 and 4464, which makes
        // three blocks.
        File file = recording("2024-03-05-09-30-00-60", 70000);
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        server.queryFiles(3, 1, "20240305000000", "20240305235959");
        byte[] query = server.next(VideoServer.FILE_QUERY_ACK, WAIT);
        assertNotNull(query);

        // The path from the query answer is used as it stands, and session 9 is echoed in each
        // reply checked here.
        server.startFileTransfer(9, VideoServer.stringAt(query, 16, 256), 0);
        byte[] start = server.next(VideoServer.FILE_TRANSFER_ACK, WAIT);
        assertNotNull(start);
        assertEquals(9, VideoServer.intAt(start, 0));
        assertEquals(0, VideoServer.intAt(start, 4));

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int blocks = 0;
        // Each block carries 8 header bytes, the session and the payload length, ahead of the file
        // data.
        while (received.size() < file.length()) {
            byte[] block = server.next(VideoServer.FILE_DATA, WAIT);
            assertNotNull("block " + blocks + " missing", block);
            assertEquals(9, VideoServer.intAt(block, 0));
            assertEquals(block.length - 8, VideoServer.intAt(block, 4));
            received.write(block, 8, block.length - 8);
            blocks++;
        }
        assertEquals(3, blocks);
        assertArrayEquals(read(file), received.toByteArray());

        // The finished message carries 70000 at offsets 4 and 8, and the file's CRC-32 at offset
        // 16, truncated to an int.
        byte[] finish = server.next(VideoServer.FILE_FINISHED, WAIT);
        assertNotNull(finish);
        assertEquals(9, VideoServer.intAt(finish, 0));
        assertEquals(70000, VideoServer.intAt(finish, 4));
        assertEquals(70000, VideoServer.intAt(finish, 8));
        assertEquals((int) crc(read(file)), VideoServer.intAt(finish, 16));

        server.stopFileTransfer(9);
        byte[] stop = server.next(VideoServer.FILE_STOP_ACK, WAIT);
        assertNotNull(stop);
        assertEquals(9, VideoServer.intAt(stop, 0));
        assertEquals(0, VideoServer.intAt(stop, 4));
    }

    @Test
    public void videoConfigReachesTheCameraLibrary() {
        // The three values pass unchanged to the camera library's RTPVideoConfig as time, day and
        // size.
        manager.setVideoConfig(600, 7, 2048);
        RTPVideoConfig config = OnvifVideoUtil.getInstance().getVideoConfig();
        assertEquals(600, config.getTime());
        assertEquals(7, config.getDay());
        assertEquals(2048, config.getSize());
    }

    @Test
    public void releaseTearsDown() throws Exception {
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        server.startPlay(0);
        assertNotNull(server.next(VideoServer.DATA, WAIT));

        manager.release();
        // Waits up to 50 × 100 ms for the server to see the device go.
        for (int i = 0; i < 50 && server.hasDevice(); i++) {
            Thread.sleep(100);
        }
        assertFalse("device still connected", server.hasDevice());
        // the disconnect also stops the streams on a thread of their own (stopAll), which may
        // close the local port a little after release() returns; binding it disturbs no one
        boolean open = true;
        for (int i = 0; i < 50 && open; i++) {
            try {
                // A successful bind means the local RTP server has let the port go.
                new ServerSocket(7001).close();
                open = false;
            } catch (BindException listening) {
                Thread.sleep(100);
            }
        }
        assertFalse("local RTP port still open after release", open);
        // After release(), getInstance() builds a new manager, and that manager is not connected.
        assertNotSame(manager, OnvifVideoManager.getInstance());
        assertFalse(OnvifVideoManager.getInstance().isConnection());
        // Packets already in flight are drained with a 300 ms wait; after that, nothing may arrive
        // within 500 ms.
        while (server.next(VideoServer.DATA, 300) != null) {
            // drain what was sent before the release
        }
        assertNull(server.next(VideoServer.DATA, 500));
    }

    @Test
    public void aBlockAckIsReadAsSessionPositionAndCode() throws Exception {
        File file = recording("2024-03-05-09-30-00-60", 40000);
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        // Blocks are acked by hand here, so the code and position of each ack are under the test's
        // control.
        server.setAckingBlocks(false);
        server.startFileTransfer(5, queriedName(), 0);
        assertEquals(0, VideoServer.intAt(server.next(VideoServer.FILE_TRANSFER_ACK, WAIT), 4));
        byte[] first = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull(first);

        server.ackBlock(5, 1);          // not taken: the same block again
        byte[] again = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull(again);
        assertArrayEquals(first, again);
        server.ackBlock(5, 0);          // taken at position 32768: the next block
        byte[] next = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull(next);
        // The second block holds the remaining 40000 − 32768 = 7232 bytes.
        assertArrayEquals(Arrays.copyOfRange(read(file), 32768, 40000), Arrays.copyOfRange(next, 8, next.length));
        // Acking the last block completes the upload.
        server.ackBlock(5, 0);
        assertNotNull(server.next(VideoServer.FILE_FINISHED, WAIT));
    }

    @Test
    public void aRepeatedUploadRequestKeepsTheRunningUploadGoing() throws Exception {
        File file = recording("2024-03-05-09-30-00-60", 70000);
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        // Acks are held back so that the first block is still waiting when the request is
        // repeated.
        server.setAckingBlocks(false);
        String name = queriedName();
        server.startFileTransfer(9, name, 0);
        assertEquals(0, VideoServer.intAt(server.next(VideoServer.FILE_TRANSFER_ACK, WAIT), 4));
        assertNotNull(server.next(VideoServer.FILE_DATA, WAIT));

        // the same request again while the first block waits for its ack
        server.startFileTransfer(9, name, 0);
        assertNotNull(server.next(VideoServer.FILE_TRANSFER_ACK, WAIT));
        server.ackBlock(9, 0);
        byte[] second = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull("the upload hangs after the repeated request", second);
        // The second block starts at 32768, so the repeated request neither restarted nor stalled
        // the upload.
        assertArrayEquals(Arrays.copyOfRange(read(file), 32768, 65536), Arrays.copyOfRange(second, 8, second.length));
        server.stopFileTransfer(9);
        assertNotNull(server.next(VideoServer.FILE_STOP_ACK, WAIT));
    }

    @Test
    public void aRecordingWithAShortDurationIsFoundByItsQueriedName() throws Exception {
        // A one-digit duration, 5, must still match the name the query gives back with the channel
        // inserted.
        File file = recording("2024-03-05-09-30-00-5", 1000);
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        server.startFileTransfer(6, queriedName(), 0);
        byte[] start = server.next(VideoServer.FILE_TRANSFER_ACK, WAIT);
        assertNotNull(start);
        assertEquals(0, VideoServer.intAt(start, 4));
        byte[] block = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull(block);
        assertArrayEquals(read(file), Arrays.copyOfRange(block, 8, block.length));
    }

    @Test
    public void aRecordingInAChineseNamedFolderUploads() throws Exception {
        byte[] content = new byte[1000];
        new Random(4).nextBytes(content);
        // A folder with a Chinese name is used instead of the MAC folder, and the file inside is
        // named by hand in the recorder's pattern.
        File dir = new File(root, "后厨");
        dir.mkdirs();
        String crc = String.valueOf(crc(content));
        FileOutputStream out = new FileOutputStream(new File(dir, "2024-03-05-09-30-00-60-" + crc + ".mp4"));
        out.write(content);
        out.close();
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));

        // The requested path has channel 0 inserted before the duration, as in query answers.
        server.startFileTransfer(4, new File(dir, "2024-03-05-09-30-00-0-60-" + crc + ".mp4").getPath(), 0);
        byte[] start = server.next(VideoServer.FILE_TRANSFER_ACK, WAIT);
        assertNotNull(start);
        assertEquals(0, VideoServer.intAt(start, 4));
        byte[] block = server.next(VideoServer.FILE_DATA, WAIT);
        assertNotNull(block);
        assertArrayEquals(content, Arrays.copyOfRange(block, 8, block.length));
    }

    @Test
    public void aCameraAddedAfterADeleteGetsAPortOfItsOwn() {
        DevDataCache cache = DevDataCache.getInstance();
        // The cache is a singleton shared across tests, so it is cleared first.
        cache.clearCamera();
        cache.initCamera(cameras("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02", "AA:BB:CC:DD:EE:03"));
        // Deleting the middle camera leaves a gap, and the camera added next must not take a port
        // that 01 or 03 still holds.
        cache.deleteCamera("AA:BB:CC:DD:EE:02");

        cache.initCamera(cameras("AA:BB:CC:DD:EE:04"));
        Set<Integer> ports = new HashSet<>();
        for (String mac : new String[]{"AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:03", "AA:BB:CC:DD:EE:04"}) {
            int port = cache.getPort(mac);
            ports.add(port);
            // Each port must map to a channel and back to the same MAC.
            assertEquals(mac, cache.getMacForChannelId(cache.getChannelId(port)));
        }
        assertEquals(3, ports.size());
    }

    @Test
    public void localRtpPacketsSplitAcrossSegmentsArriveWhole() throws Exception {
        // Each 1000-byte packet is framed by a 4-byte big-endian length that counts itself, 1004,
        // so the stream is 2008 bytes long. Cut into 1460-byte pieces, the second frame breaks
        // after 456 bytes.
        byte[][] rtp = {new byte[1000], new byte[1000]};
        ByteArrayOutputStream pushed = new ByteArrayOutputStream();
        for (int i = 0; i < rtp.length; i++) {
            new Random(i).nextBytes(rtp[i]);
            pushed.write(ByteBuffer.allocate(4).putInt(4 + rtp[i].length).array());
            pushed.write(rtp[i]);
        }
        final InputStream segments = new TcpSegments(pushed.toByteArray(), 1460);
        final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        // A Socket whose input stream is the segmented bytes, so the reader runs without a network
        // connection.
        RTPSocketReceive reader = new RTPSocketReceive(new Socket() {
            @Override
            public InputStream getInputStream() {
                return segments;
            }
        }, manager.getPort(CAMERA_MAC), new RTPSocketServer.RTPReceiverListener() {
            @Override
            public void onReceive(int port, byte[] video, int len) {
                // Only the RTP bytes arrive, with the length prefix stripped off.
                received.add(video);
            }
        });
        reader.start();

        assertArrayEquals(rtp[0], received.poll(WAIT, TimeUnit.MILLISECONDS));
        assertArrayEquals(rtp[1], received.poll(WAIT, TimeUnit.MILLISECONDS));
        reader.release();
    }

    @Test
    public void aResetLocalRtpConnectionEndsItsReader() throws Exception {
        // A loopback listener on a free port, with a backlog of one connection.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket pusher = new Socket("127.0.0.1", listener.getLocalPort());
        RTPSocketReceive reader = new RTPSocketReceive(listener.accept(), manager.getPort(CAMERA_MAC),
                new RTPSocketServer.RTPReceiverListener() {
                    @Override
                    public void onReceive(int port, byte[] video, int len) {
                    }
                });
        reader.start();
        // A zero linger time is what makes close() abort the connection.
        pusher.setSoLinger(true, 0);
        pusher.close();                 // sends a reset

        // Waits up to WAIT for the reader to end; if it is still alive, it went on looping on the
        // reset connection.
        reader.join(WAIT);
        boolean spinning = reader.isAlive();
        // Released before the assertion, so a reader that is still running is stopped even when
        // the test fails.
        reader.release();
        listener.close();
        assertFalse("the reader goes on reading the reset connection", spinning);
    }

    @Test
    public void aBusyLocalPortIsBoundOnTheNextStartPlay() throws Exception {
        assertNotNull(server.next(VideoServer.LOGIN, WAIT));
        // Holding port 7001 makes the local RTP server fail to bind when play starts.
        ServerSocket busy = new ServerSocket(7001);
        try {
            server.startPlay(0);
            // handled after the start-play, so the local server has tried the port by then
            server.queryFiles(1, 1, "20240305000000", "20240305235959");
            assertNotNull(server.next(VideoServer.FILE_QUERY_ACK, WAIT));
            long end = System.currentTimeMillis() + WAIT;
            // Polls for up to WAIT until no SocketThread is left alive.
            while (localServerRunning() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse(localServerRunning());
        } finally {
            // Frees the port even when an assertion fails.
            busy.close();
        }

        // A second start-play must bind the now free port and stream again.
        server.startPlay(0);
        assertNotNull("no camera data once the port is free", server.next(VideoServer.DATA, WAIT));
    }

    private static boolean localServerRunning() {
        // Looks through every live thread of the JVM for a local RTP server thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RTPSocketServer.SocketThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    private static List<CameraInfomation> cameras(String... macs) {
        List<CameraInfomation> cameras = new ArrayList<>();
        for (String mac : macs) {
            CameraInfomation camera = new CameraInfomation();
            camera.mac = mac;
            // Each camera gets its own RTSP address, built from its MAC.
            camera.rtspAddrSub = "rtsp://127.0.0.1/" + mac;
            cameras.add(camera);
        }
        return cameras;
    }

    /**
     * The name the device gives for the one recording of camera 0 on 2024-03-05.
     */
    private String queriedName() throws Exception {
        // Uses session 3. Exactly one match is required, since only the first entry's path is
        // returned.
        server.queryFiles(3, 1, "20240305000000", "20240305235959");
        byte[] query = server.next(VideoServer.FILE_QUERY_ACK, WAIT);
        assertNotNull(query);
        assertEquals(1, VideoServer.intAt(query, 8));
        return VideoServer.stringAt(query, 16, 256);
    }

    /**
     * A recording of the camera, named as the recorder names them: time-duration-crc32.mp4.
     */
    private File recording(String timeAndDuration, int size) throws Exception {
        byte[] content = new byte[size];
        // Seeding with the size makes the content repeatable, so recordings of equal size get the
        // same bytes.
        new Random(size).nextBytes(content);
        // The camera's folder is its MAC with dashes, AA-BB-CC-DD-EE-FF.
        File dir = new File(root, CAMERA_MAC.replace(':', '-'));
        dir.mkdirs();
        File file = new File(dir, timeAndDuration + "-" + crc(content) + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private static long crc(byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(content);
        // getValue gives the unsigned 32-bit CRC as a long, which is written in decimal into file
        // names.
        return crc.getValue();
    }

    private static byte[] read(File file) throws Exception {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }
}
