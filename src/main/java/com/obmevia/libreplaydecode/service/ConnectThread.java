/*
 * Opens a TCP connection to a host and port on its own thread, then starts a sender thread and a
 * ReadThread on that socket. Callers on any thread hand byte arrays to sendData or sendMessage,
 * which put them on a blocking queue that the sender drains into the socket. The reader passes
 * parsed frames to CallBack. Connection success or failure goes through onConnect to
 * StateCallBack, and every failure path calls release. Release sets shallStop, wakes the sender
 * and closes the socket and both streams.
 */
package com.obmevia.libreplaydecode.service;

import android.util.Log;

import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * describe  建立连接的线程.
 */

public class ConnectThread extends Thread {

    private static final String TAG = ConnectThread.class.getSimpleName();
    /**
     * url ：url
     */
    private final String url;
    /**
     * port : 端口号
     */
    private final int port;

    private final CallBack callBack;
    /**
     * socket : socket 连接信息
     */
    private Socket socket;


    /**
     * outputStream 输出流
     */
    private OutputStream outputStream;
    /**
     * inputStream : 输入流
     */
    private InputStream inputStream;

    /**
     * dataOutputStream ：把输出流包装成数据流
     */
    private DataOutputStream dataOutputStream;

    /**
     * readThread : 读取获取到读的内容
     */
    private ReadThread readThread;
    /**
     * sendDataThread ： 不断获取队列中的数据
     */
    private SendDataThread sendDataThread;
    /**
     * sendMessageQueue ： 准备要发送的消息
     */
    private BlockingQueue<byte[]> sendMessageQueue = new LinkedBlockingQueue<>();

    /**
     * Volatile because release writes it on one thread while the sender loop reads it on another.
     */
    private volatile boolean shallStop;

    /**
     * statusCallBack : 获取连接完成情况
     */
    private final StateCallBack statusCallBack;


    public ConnectThread(String url, int port, CallBack callBack, StateCallBack stateCallBack) {
        this.url = url;
        this.port = port;
        this.callBack = callBack;
        this.statusCallBack = stateCallBack;
    }

    /**
     * Besides interrupting this thread, this stops the reader; ReadThread.release also closes the
     * input stream, which unblocks a read that an interrupt alone would not end.
     */
    @Override
    public void interrupt() {
        super.interrupt();
        if (readThread != null) {
            readThread.release();
        }
    }

    /**
     * The reader is stopped first, then the stop flag is set before the sender is interrupted, so
     * the sender's catch sees shallStop and does not report a drop. When connecting failed, socket
     * is null and nothing is closed. Any exception here is only logged.
     */
    public void release() {

        interrupt();
        try {
            shallStop = true;
            // Wakes the send thread out of its wait on an empty queue.
            if (sendDataThread != null) {
                sendDataThread.interrupt();
            }
            if (socket != null) {
                socket.close();
                inputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On false the connection is torn down before the upper layer hears of it. The callback can
     * get false more than once for one connection, because run, the sender and sendData all call
     * this.
     */
    public void onConnect(boolean status) {
        if (!status) {
            release();
        }
        //回调给上层
        statusCallBack.onConnected(status);


    }

    @Override
    public void run() {
        super.run();
        try {
            // This constructor blocks while it resolves the host and connects, which is why it
            // runs in run() and not in the constructor.
            socket = new Socket(url, port);
            socket.setKeepAlive(true);

        } catch (IOException e) {
            e.printStackTrace();
            onConnect(false);
            return;
        }

        try {
            outputStream = socket.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // The sender starts only after dataOutputStream is set. Anything queued before this
            // point waits in the queue and is written once the sender runs.
            sendDataThread = new SendDataThread();
            sendDataThread.start();
            inputStream = socket.getInputStream();
            readThread = new ReadThread(inputStream, callBack, statusCallBack);
            readThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            onConnect(false);
            return;
        }
        // Success is reported only after both worker threads are running.
        onConnect(true);

    }

    /**
     * Serializes the message with its own convert method. An IOException there is logged and the
     * message is dropped.
     */
    public void sendMessage(BaseInfo data) {
        try {
            sendData(data.convert(data));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * When more than 1000 arrays are pending, the whole backlog is discarded. For example, with
     * 1001 queued, the queue is cleared and this array is added, leaving 1. The queue is
     * unbounded, so put does not wait; only an interrupt of the calling thread reaches the catch,
     * and that is treated as a disconnect.
     */
    public synchronized void sendData(byte[] data) {

        if (sendMessageQueue.size() > 1000) {
            Log.i(TAG, "sendData: sedMessageQueue size large to delete");
            sendMessageQueue.clear();
        }
        try {
            sendMessageQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
            onConnect(false);
        }

    }

    /**
     * Socket.isConnected stays true after a socket is closed. This therefore reports that a
     * connection was set up and the output stream obtained, not that it is still up.
     */
    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && outputStream != null;
    }

    /**
     * Writes made through the returned stream bypass the queue and the sender thread.
     */
    public OutputStream getOutPutStream() {
        return outputStream;
    }

    /**
     * take() blocks until an array is queued. Each array is written whole and flushed before the
     * next take.
     */
    private class SendDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!shallStop) {

                byte[] bytes;
                try {
                    bytes = sendMessageQueue.take();
                    if (dataOutputStream != null) {
                        try {

                            dataOutputStream.write(bytes);
                            dataOutputStream.flush();
                        } catch (IOException e) {
                            // Only a SocketException counts as a disconnect. Other write errors
                            // are logged, that array is lost, and the loop goes on.
                            if (e instanceof SocketException) {
                                onConnect(false);
                            }
                            e.printStackTrace();
                        }
                    } else {
                        Log.i(TAG, "sendMessage: outputstream is null ,can not perform action.");
                    }
                } catch (InterruptedException e) {
                    // release() interrupts the wait to stop this thread; that is no drop.
                    if (!shallStop) {
                        e.printStackTrace();
                        onConnect(false);
                    }
                }
            }

        }
    }


}
