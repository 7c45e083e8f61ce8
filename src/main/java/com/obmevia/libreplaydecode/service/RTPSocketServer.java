/*
 * Keeps one listening ServerSocket per device MAC, each run by its own SocketThread. Every
 * accepted connection gets an RTPSocketReceive that forwards frames to the one shared listener.
 * addServer either reuses an existing entry or starts a new thread, which reports through its
 * callback whether the port was bound. Each port keeps only its newest connection, since accepting
 * one releases the earlier readers. The map is a plain HashMap, changed both by callers and by a
 * thread whose bind failed.
 */
package com.obmevia.libreplaydecode.service;

import android.util.Log;

import com.obmevia.libonvifvideo.OnvifVideoUtil;
import com.obmevia.libonvifvideo.model.RTPPort;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * describe 用于接收 服装的解析后的数据.
 *
 */

public class RTPSocketServer {
    private static String TAG = "RTP-SERVER";
    /**
     * Keyed by MAC, so a second addServer for the same MAC reuses its entry even with a different
     * port.
     */
    private Map<String, SocketThread> socktservers = new HashMap<>();// Map<mac,SocketThread>
    private RTPReceiverListener mReceiveCallback;
    /**
     * port is the listening port number; video holds one frame body of len bytes.
     */
    public interface RTPReceiverListener {
        void onReceive(int port, byte[] video, int len);
    }



    public RTPSocketServer( RTPReceiverListener mReceiveCallback) {
        this.mReceiveCallback = mReceiveCallback;

    }
    /**
     * Returns the map's live key view, so later adds and removals show through it.
     */
    public Set<String> getServerMacs() {
        return socktservers.keySet();
    }
    public class SocketThread extends Thread {
        private ServerSocket serverSocket;
        public RTPPort port;
        /**
         * Cleared by release so that the accept loop and the failure branch both see a deliberate
         * stop.
         */
        private boolean isAlive = true;
        private List<RTPSocketRead> sockets = new ArrayList<>();
        private OnvifVideoUtil.RTPCallback<Boolean> callback;
        public SocketThread(RTPPort port, OnvifVideoUtil.RTPCallback<Boolean> callback) {
            this.port = port;
            this.callback = callback;

        }

        @Override
        public void run() {
            try {
                // Success is reported as soon as the port is bound, before any client connects.
                serverSocket = new ServerSocket(port.getPort());
                if (callback != null) {
                    callback.onSuccess(true);
                }
                while (isAlive) {
                    // Blocks until a client connects. release closes the ServerSocket, which makes
                    // accept throw and ends run; isAlive is false by then, so the failure branch
                    // is skipped.
                    Socket socket = serverSocket.accept();
                    Log.d(TAG, "mac:" + port.getMac() + " connection sucess  ");
                    RTPSocketRead rtpSocketRead = new RTPSocketReceive(socket, port, mReceiveCallback);
                    rtpSocketRead.start();
                    // Releasing earlier readers before adding the new one keeps at most one reader
                    // in the list after each accept.
                    clearList();
                    sockets.add(rtpSocketRead);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // The port could not be bound: no listener, so the entry goes and the caller
                // starts nothing; a later addServer binds again.
                if (serverSocket == null && isAlive) {
                    socktservers.remove(port.getMac());
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                }
            }
        }

        private void clearList() {
            for (RTPSocketRead socket : sockets) {
                socket.release();
            }
            sockets.clear();
        }

        public void release() {
            isAlive = false;
            for (RTPSocketRead socket : sockets) {
                if (socket != null) {
                    socket.release();
                }
            }
            sockets.clear();
            sockets = null;
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                    serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * True if any reader is still live. As a side effect, dead readers are released but stay
         * in the list.
         */
        public boolean hasAlive() {
            boolean flag = false;
            for (RTPSocketRead socket : sockets) {
                if (socket.isLive()) {
                    flag = true;
                } else {
                    socket.release();
                }
            }
            return flag;
        }
    }

    /**
     * For a known MAC, no thread is started: the callback, which must be non-null here, gets false
     * while a reader is still live and true otherwise. For a new MAC, the result comes later from
     * the thread once the bind succeeds or fails.
     */
    public void addServer(RTPPort port, OnvifVideoUtil.RTPCallback<Boolean> callback) {
        if (socktservers.containsKey(port.getMac())){
            SocketThread sockt = socktservers.get(port.getMac());
            if (sockt != null && sockt.hasAlive()) {
                callback.onSuccess(false);
                return;
            } else {
                callback.onSuccess(true);
                return;
            }
        }
        SocketThread sockt = new SocketThread(port,callback);
        // In the map before it runs, so a failed bind can take it out again.
        socktservers.put(port.getMac(), sockt);
        sockt.start();
    }

    /**停止某个设备的解析后数据接收
     */
    public boolean stopServer(RTPPort rtpPort) {
        // Returns false when no server is registered for this MAC.
        SocketThread sockt = socktservers.remove(rtpPort.getMac());
        if (sockt == null) {
            return false;
        }else {
            sockt.release();
        }
        return true;
    }

    /**
     * 停止所有的
     */
    public void release() {
        // Releases every listener and its readers, then empties the map.
        Iterator<SocketThread> socketThreadIterator = socktservers.values().iterator();
        while (socketThreadIterator.hasNext()) {
            SocketThread socketThread = socketThreadIterator.next();
            socketThread.release();
        }
        socktservers.clear();
    }
}
