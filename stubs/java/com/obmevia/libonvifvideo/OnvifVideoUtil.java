package com.obmevia.libonvifvideo;

import com.obmevia.libonvifvideo.model.RTPConnection;
import com.obmevia.libonvifvideo.model.RTPMac;
import com.obmevia.libonvifvideo.model.RTPPort;
import com.obmevia.libonvifvideo.model.RTPRtsp;
import com.obmevia.libonvifvideo.model.RTPVideoConfig;
import com.obmevia.libreplaydecode.utils.NumberCalcUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the camera library (pulls the cameras' streams, records them, pushes their
 * RTP to a local port), which cannot be had. Only the members the app calls:
 * {@code init} gives a handle for a record root, {@code add}/{@code delete} keep the cameras,
 * {@code sendData} connects to 127.0.0.1 on the given port and writes, at real-time pace until
 * {@code stopData}, the RTP packets of a small generated H.264 clip ({@link H264RtpClip}) each
 * framed as {@code [u32 big-endian length including these 4 bytes][RTP packet]};
 * {@code setVideoConfig} keeps the recording settings, {@code release} tears everything down.
 * It records nothing.
 */
public class OnvifVideoUtil {

    public interface RTPCallback<T> {
        void onSuccess(T data);
    }

    private static OnvifVideoUtil instance;

    private long nextHand = 1;
    private final Set<Long> hands = new HashSet<>();
    private final Map<String, String> cameras = new HashMap<>();
    private final Map<String, Pusher> pushers = new HashMap<>();
    private RTPVideoConfig videoConfig;

    public static synchronized OnvifVideoUtil getInstance() {
        if (instance == null) {
            instance = new OnvifVideoUtil();
        }
        return instance;
    }

    /**
     * A handle greater than 0 when the record root exists or could be made, else 0.
     */
    public synchronized RTPConnection init(String mp4RootDir) {
        if (mp4RootDir == null || !(new File(mp4RootDir).isDirectory() || new File(mp4RootDir).mkdirs())) {
            return new RTPConnection(0L);
        }
        long hand = nextHand++;
        hands.add(hand);
        return new RTPConnection(hand);
    }

    /**
     * 0 when the camera is kept, -1 on a dead handle or a camera without mac.
     */
    public synchronized int add(RTPRtsp camera) {
        if (!hands.contains(camera.getHand()) || camera.getMac() == null || camera.getMac().isEmpty()) {
            return -1;
        }
        cameras.put(camera.getMac(), camera.getRtsp());
        return 0;
    }

    public synchronized boolean delete(RTPMac camera) {
        stopData(camera);
        return cameras.remove(camera.getMac()) != null;
    }

    /**
     * Starts pushing the camera's stream to 127.0.0.1:port; false for an unknown camera.
     */
    public synchronized boolean sendData(RTPPort port) {
        if (!cameras.containsKey(port.getMac())) {
            return false;
        }
        stopData(port);
        Pusher pusher = new Pusher(port.getPort());
        pushers.put(port.getMac(), pusher);
        pusher.start();
        return true;
    }

    /**
     * True when a push of this camera was running.
     */
    public synchronized boolean stopData(RTPMac camera) {
        Pusher pusher = pushers.remove(camera.getMac());
        if (pusher == null) {
            return false;
        }
        pusher.halt();
        return true;
    }

    public synchronized boolean setVideoConfig(RTPVideoConfig config) {
        videoConfig = config;
        return true;
    }

    public synchronized RTPVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void release(RTPConnection connection, RTPCallback callback) {
        synchronized (this) {
            for (String mac : new ArrayList<>(pushers.keySet())) {
                pushers.remove(mac).halt();
            }
            cameras.clear();
            if (connection != null) {
                hands.remove(connection.getHand());
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public static long crc32(String path) throws IOException {
        return NumberCalcUtils.checksumCrc32(new File(path));
    }

    private static class Pusher extends Thread {
        private final int port;
        private volatile boolean running = true;
        private volatile Socket socket;

        Pusher(int port) {
            super("camera-push-" + port);
            this.port = port;
        }

        @Override
        public void run() {
            H264RtpClip clip = new H264RtpClip();
            try {
                socket = new Socket("127.0.0.1", port);
                OutputStream out = socket.getOutputStream();
                while (running) {
                    for (byte[] rtp : clip.nextFrame()) {
                        out.write(ByteBuffer.allocate(4 + rtp.length).putInt(4 + rtp.length).put(rtp).array());
                    }
                    out.flush();
                    Thread.sleep(1000 / H264RtpClip.FPS);
                }
            } catch (IOException | InterruptedException e) {
                // stopped, or the local port went away
            } finally {
                halt();
            }
        }

        void halt() {
            running = false;
            interrupt();
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
