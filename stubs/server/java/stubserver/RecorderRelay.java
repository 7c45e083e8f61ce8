package stubserver;

import com.obmevia.libonvifvideo.H264RtpClip;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the recorder relay server that the app's kitchen video player talks to (the real
 * one forwards the recorder devices' camera streams). TCP on 127.0.0.1, the client side of the
 * libreplaydecode protocol: frames {@code [u32 LE length incl. these 8 bytes][u32 LE command][body]}.
 * <ul>
 * <li>login 0x3000 → 0x4000 {0}, once per connection; keep-alive 0x3010 → 0x4001 {0}</li>
 * <li>device status 0x3050 {count, mac[18]...} → 0x4050 {n, n × {mac[18], online 0/1, ipc count,
 * ipc status bits}} from its device table</li>
 * <li>start-play 0x3020 {mac[18], channel} of a known device: streams a generated H.264 clip
 * ({@link H264RtpClip}) as RTP, one 0x4004 {devId 0, channel, dataType 0, size, RTP packet} per
 * packet at 25 frames a second, until stop-play 0x3021 {mac[18], channel} of that camera or the
 * connection ends; one connection can stream several cameras at once</li>
 * </ul>
 * Tests start it in-process ({@code new RecorderRelay(0).addDevice(mac, 1).start()}); it counts
 * connections and commands, can go quiet (keeps the connection, sends no video) and can be closed.
 * Standalone: {@code stubserver.RecorderRelay [port] [mac/channels ...]}, the port defaulting to the
 * system property {@code foodsafe.relay.port}, else 34567 (the backend stand-in gives its kitchen
 * devices that port too).
 */
public class RecorderRelay {
    static final int LOGIN = 0x3000, LOGIN_ACK = 0x4000, KEEPALIVE = 0x3010, KEEPALIVE_ACK = 0x4001;
    static final int START_PLAY = 0x3020, STOP_PLAY = 0x3021, DATA = 0x4004;
    static final int QUERY_STATUS = 0x3050, QUERY_STATUS_ACK = 0x4050;
    private static final int MAX_BODY = 1 << 20;

    private final int requestedPort;
    private final Map<String, Integer> devices = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<Integer> commands = new CopyOnWriteArrayList<>();
    private final AtomicInteger connectionCount = new AtomicInteger();
    private final AtomicInteger packetsSent = new AtomicInteger();
    private volatile boolean quiet;
    private volatile boolean closed;
    private ServerSocket serverSocket;

    public RecorderRelay(int port) {
        this.requestedPort = port;
    }

    /**
     * A recorder device the relay can reach, with its number of cameras (channels 0..n-1).
     */
    public RecorderRelay addDevice(String mac, int channels) {
        devices.put(mac, channels);
        return this;
    }

    public synchronized RecorderRelay start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("relay-accept") {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        Connection connection = new Connection(serverSocket.accept());
                        connections.add(connection);
                        connectionCount.incrementAndGet();
                        connection.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * While quiet, streams go on but no video is sent.
     */
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public int connectionCount() {
        return connectionCount.get();
    }

    /**
     * Every command received so far, in order.
     */
    public List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    /**
     * Connections open now.
     */
    public int openConnections() {
        return connections.size();
    }

    public int packetsSent() {
        return packetsSent.get();
    }

    /**
     * The cameras ("mac/channel") streaming now, on every connection.
     */
    public Set<String> streams() {
        Set<String> all = new TreeSet<>();
        for (Connection connection : connections) {
            all.addAll(connection.streams.keySet());
        }
        return all;
    }

    /**
     * Stops listening and drops every connection.
     */
    public synchronized void close() {
        closed = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private class Connection extends Thread {
        private final Socket socket;
        private final OutputStream out;
        private boolean loggedIn;
        private final Map<String, Thread> streams = new ConcurrentHashMap<>();

        Connection(Socket socket) throws IOException {
            super("relay-connection");
            setDaemon(true);
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (!closed) {
                    Frame frame = readFrame(in);
                    commands.add(frame.command);
                    handle(frame);
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
                connections.remove(this);
            }
        }

        private void handle(Frame frame) throws IOException {
            ByteBuffer body = ByteBuffer.wrap(frame.body).order(ByteOrder.LITTLE_ENDIAN);
            switch (frame.command) {
                case LOGIN:
                    if (!loggedIn) {
                        loggedIn = true;
                        send(LOGIN_ACK, le(0));
                    }
                    break;
                case KEEPALIVE:
                    send(KEEPALIVE_ACK, le(0));
                    break;
                case START_PLAY:
                    if (frame.body.length >= 22) {
                        play(string(frame.body, 0, 18), body.getInt(18));
                    }
                    break;
                case STOP_PLAY:
                    if (frame.body.length >= 22) {
                        stopStream(string(frame.body, 0, 18) + "/" + body.getInt(18));
                    }
                    break;
                case QUERY_STATUS:
                    int count = frame.body.length >= 4 ? body.getInt(0) : 0;
                    count = Math.max(0, Math.min(count, (frame.body.length - 4) / 18));
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    reply.write(le(count));
                    for (int i = 0; i < count; i++) {
                        String mac = string(frame.body, 4 + 18 * i, 18);
                        Integer channels = devices.get(mac);
                        reply.write(fixed(mac, 18));
                        reply.write(le(channels == null ? 0 : 1));
                        reply.write(le(channels == null ? 0 : channels));
                        reply.write(le(channels == null ? 0 : (1 << channels) - 1));
                    }
                    send(QUERY_STATUS_ACK, reply.toByteArray());
                    break;
                default:
                    break;
            }
        }

        private synchronized void play(String mac, final int channel) {
            Integer channels = devices.get(mac);
            if (channels == null || channel < 0 || channel >= channels) {
                return;
            }
            final String camera = mac + "/" + channel;
            stopStream(camera);
            Thread streamer = new Thread("relay-stream") {
                @Override
                public void run() {
                    H264RtpClip clip = new H264RtpClip();
                    try {
                        while (streams.get(camera) == this && !closed) {
                            List<byte[]> packets = clip.nextFrame();
                            if (!quiet) {
                                for (byte[] rtp : packets) {
                                    ByteBuffer data = ByteBuffer.allocate(16 + rtp.length).order(ByteOrder.LITTLE_ENDIAN);
                                    data.putInt(0).putInt(channel).putInt(0).putInt(rtp.length).put(rtp);
                                    send(DATA, data.array());
                                    packetsSent.incrementAndGet();
                                }
                            }
                            Thread.sleep(1000 / H264RtpClip.FPS);
                        }
                    } catch (IOException | InterruptedException e) {
                        // stopped or connection gone
                    }
                }
            };
            streamer.setDaemon(true);
            streams.put(camera, streamer);
            streamer.start();
        }

        private synchronized void stopStream(String camera) {
            Thread running = streams.remove(camera);
            if (running != null) {
                running.interrupt();
            }
        }

        private void send(int command, byte[] body) throws IOException {
            writeFrame(out, command, body);
        }

        void close() {
            for (String camera : streams.keySet()) {
                stopStream(camera);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static final class Frame {
        final int command;
        final byte[] body;

        Frame(int command, byte[] body) {
            this.command = command;
            this.body = body;
        }
    }

    static Frame readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[8];
        in.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int length = buffer.getInt(0);
        if (length < 8 || length - 8 > MAX_BODY) {
            throw new EOFException("bad frame length " + length);
        }
        byte[] body = new byte[length - 8];
        in.readFully(body);
        return new Frame(buffer.getInt(4), body);
    }

    public static void writeFrame(OutputStream out, int command, byte[] body) throws IOException {
        byte[] frame = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(8 + body.length).putInt(command).put(body).array();
        synchronized (out) {
            try {
                out.write(frame);
                out.flush();
            } catch (SocketException e) {
                throw new EOFException(e.getMessage());
            }
        }
    }

    static byte[] le(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /**
     * A NUL-padded fixed-width field; longer text is cut.
     */
    static byte[] fixed(String text, int width) {
        byte[] field = new byte[width];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(width, bytes.length));
        return field;
    }

    static String string(byte[] from, int offset, int width) {
        return new String(from, offset, width, StandardCharsets.UTF_8).trim();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("foodsafe.relay.port", "34567"));
        RecorderRelay relay = new RecorderRelay(port);
        for (int i = 1; i < args.length; i++) {
            String[] device = args[i].split("/");
            relay.addDevice(device[0], device.length > 1 ? Integer.parseInt(device[1]) : 1);
        }
        relay.start();
        System.out.println("recorder relay on 127.0.0.1:" + relay.getPort() + ", devices " + relay.devices);
        Thread.currentThread().join();
    }
}
