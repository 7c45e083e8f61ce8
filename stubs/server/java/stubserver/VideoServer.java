package stubserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for the video server that commands a recorder device (the device role of
 * libreplaydecode, OnvifVideoManager). TCP on 127.0.0.1, frames
 * {@code [u32 LE length incl. these 8 bytes][u32 LE command][body]}.
 * It answers the device's login 0x1000 with 0x2000 {0} and keep-alive 0x1010 with 0x2010 {0}, acks
 * every recording block 0x1032 with 0x2032 {session, position received so far, 0} (unless told to
 * hold the acks, {@link #setAckingBlocks}), and sends the commands its caller
 * chooses: start-play 0x2020, stop-play 0x2021, recordings query 0x2030, recording upload 0x2031,
 * upload stop 0x2034. Everything the device sends is kept, per command, for {@link #next}.
 * Standalone: {@code stubserver.VideoServer [port]} (default 6543), then commands on standard
 * input: {@code play CH}, {@code stop CH}, {@code query SESSION CH yyyyMMddHHmmss yyyyMMddHHmmss},
 * {@code upload SESSION NAME [POSITION]}, {@code cancel SESSION}; what the device sends is printed.
 */
public class VideoServer {
    public static final int LOGIN = 0x1000, LOGIN_ACK = 0x2000, KEEPALIVE = 0x1010, KEEPALIVE_ACK = 0x2010;
    public static final int START_PLAY = 0x2020, STOP_PLAY = 0x2021, STOP_PLAY_ACK = 0x1021, DATA = 0x1022;
    public static final int FILE_QUERY = 0x2030, FILE_QUERY_ACK = 0x1030;
    public static final int FILE_TRANSFER = 0x2031, FILE_TRANSFER_ACK = 0x1031, FILE_DATA = 0x1032;
    public static final int FILE_DATA_ACK = 0x2032, FILE_FINISHED = 0x1033;
    public static final int FILE_STOP = 0x2034, FILE_STOP_ACK = 0x1034;

    private final int requestedPort;
    private final Map<Integer, BlockingQueue<byte[]>> received = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> positions = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> blockSizes = new ConcurrentHashMap<>();
    private volatile boolean ackingBlocks = true;
    private volatile boolean printing;
    private volatile boolean closed;
    private volatile Socket device;
    private ServerSocket serverSocket;

    public VideoServer(int port) {
        this.requestedPort = port;
    }

    public synchronized VideoServer start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("video-server-accept") {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Socket previous = device;
                        device = socket;
                        if (previous != null) {
                            previous.close();
                        }
                        Thread reader = new Thread("video-server-device") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        };
                        reader.setDaemon(true);
                        reader.start();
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

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (!closed) {
                RecorderRelay.Frame frame = RecorderRelay.readFrame(in);
                boolean block = frame.command == FILE_DATA && frame.body.length >= 8;
                if (block) {
                    // noted before next() hands the block on, so an ackBlock right after counts it
                    blockSizes.put(intAt(frame.body, 0), frame.body.length - 8);
                }
                queue(frame.command).add(frame.body);
                if (printing && (frame.command != DATA || queue(DATA).size() % 100 == 1)) {
                    System.out.println(describe(frame));
                }
                if (frame.command == LOGIN) {
                    RecorderRelay.writeFrame(out, LOGIN_ACK, RecorderRelay.le(0));
                } else if (frame.command == KEEPALIVE) {
                    RecorderRelay.writeFrame(out, KEEPALIVE_ACK, RecorderRelay.le(0));
                } else if (block && ackingBlocks) {
                    RecorderRelay.writeFrame(out, FILE_DATA_ACK, blockAck(intAt(frame.body, 0), 0));
                }
            }
        } catch (IOException e) {
            // device gone
        } finally {
            if (device == socket) {
                device = null;
            }
        }
    }

    public boolean hasDevice() {
        return device != null;
    }

    private BlockingQueue<byte[]> queue(int command) {
        BlockingQueue<byte[]> queue = received.get(command);
        if (queue == null) {
            received.putIfAbsent(command, new LinkedBlockingQueue<byte[]>());
            queue = received.get(command);
        }
        return queue;
    }

    /**
     * The body of the next message of this command from the device, or null after the timeout.
     */
    public byte[] next(int command, long timeoutMillis) throws InterruptedException {
        return queue(command).poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void send(int command, byte[] body) throws IOException {
        Socket socket = device;
        if (socket == null) {
            throw new IOException("no device connected");
        }
        RecorderRelay.writeFrame(socket.getOutputStream(), command, body);
    }

    public void startPlay(int channel) throws IOException {
        send(START_PLAY, RecorderRelay.le(0, channel));
    }

    public void stopPlay(int channel) throws IOException {
        send(STOP_PLAY, RecorderRelay.le(0, channel));
    }

    /**
     * Recordings of a channel (1-based) between two times given as yyyyMMddHHmmss.
     */
    public void queryFiles(int session, int channel, String begin, String end) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(RecorderRelay.le(session, channel));
        body.write(time(begin));
        body.write(time(end));
        send(FILE_QUERY, body.toByteArray());
    }

    /**
     * Whether each recording block is acked as it arrives; when not, the caller acks with
     * {@link #ackBlock}.
     */
    public void setAckingBlocks(boolean acking) {
        ackingBlocks = acking;
    }

    /**
     * Acks the last block of an upload: code 0 asks for the next block, any other the same again.
     */
    public void ackBlock(int session, int code) throws IOException {
        send(FILE_DATA_ACK, blockAck(session, code));
    }

    /**
     * The ack body {session, position, code}: the position is where the upload now stands, past
     * the last block only when it is taken (code 0).
     */
    private byte[] blockAck(int session, int code) {
        Integer position = positions.get(session);
        Integer block = blockSizes.remove(session);
        int at = (position == null ? 0 : position) + (code == 0 && block != null ? block : 0);
        positions.put(session, at);
        return RecorderRelay.le(session, at, code);
    }

    public void startFileTransfer(int session, String fileName, int position) throws IOException {
        positions.put(session, position);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(RecorderRelay.le(session));
        body.write(RecorderRelay.fixed(fileName, 256));
        body.write(RecorderRelay.le(position));
        send(FILE_TRANSFER, body.toByteArray());
    }

    public void stopFileTransfer(int session) throws IOException {
        send(FILE_STOP, RecorderRelay.le(session, 0));
    }

    private static byte[] time(String text) {
        ByteBuffer time = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        time.putShort(Short.parseShort(text.substring(0, 4)));
        for (int i = 4; i < 14; i += 2) {
            time.putShort(Short.parseShort(text.substring(i, i + 2)));
        }
        return time.array();
    }

    public static int intAt(byte[] body, int offset) {
        return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }

    public static String stringAt(byte[] body, int offset, int width) {
        return RecorderRelay.string(body, offset, width);
    }

    private static String describe(RecorderRelay.Frame frame) {
        StringBuilder text = new StringBuilder(String.format("<- 0x%04x %d bytes", frame.command, frame.body.length));
        for (int i = 0; i + 4 <= frame.body.length && i < 16; i += 4) {
            text.append(' ').append(intAt(frame.body, i));
        }
        if (frame.command == FILE_QUERY_ACK) {
            for (int i = 16; i + 292 <= frame.body.length; i += 292) {
                text.append("\n   ").append(stringAt(frame.body, i, 256));
            }
        }
        return text.toString();
    }

    public synchronized void close() {
        closed = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (device != null) {
                device.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        VideoServer server = new VideoServer(Integer.parseInt(args.length > 0 ? args[0] : "6543")).start();
        server.printing = true;
        System.out.println("video server on 127.0.0.1:" + server.getPort());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null) {
            String[] word = line.trim().split("\\s+");
            try {
                if (word[0].equals("play")) {
                    server.startPlay(Integer.parseInt(word[1]));
                } else if (word[0].equals("stop")) {
                    server.stopPlay(Integer.parseInt(word[1]));
                } else if (word[0].equals("query")) {
                    server.queryFiles(Integer.parseInt(word[1]), Integer.parseInt(word[2]), word[3], word[4]);
                } else if (word[0].equals("upload")) {
                    server.startFileTransfer(Integer.parseInt(word[1]), word[2], word.length > 3 ? Integer.parseInt(word[3]) : 0);
                } else if (word[0].equals("cancel")) {
                    server.stopFileTransfer(Integer.parseInt(word[1]));
                } else {
                    System.out.println("play CH | stop CH | query SESSION CH BEGIN END | upload SESSION NAME [POS] | cancel SESSION");
                }
            } catch (IOException | RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.close();
    }
}
