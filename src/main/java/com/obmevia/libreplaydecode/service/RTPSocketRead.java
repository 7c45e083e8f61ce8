/*
 * Reader thread for one accepted socket. It reads frames whose 4-byte big-endian prefix gives the
 * frame length including the prefix itself. Each frame body goes to onReceive together with the
 * RTPPort's port number. Subclasses supply onReceive, from RTPReceiverListener, and log. The loop
 * runs until release is called or a read error ends it.
 */
package com.obmevia.libreplaydecode.service;

import com.obmevia.libonvifvideo.model.RTPPort;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * describe  线程Thread ,read 读数据线程.
 */

public abstract class RTPSocketRead extends Thread implements RTPSocketServer.RTPReceiverListener{

    private InputStream in;
    protected Socket mSocket;
    protected RTPSocketServer.RTPReceiverListener callback;
    /**
     * Cleared by release or by a fatal read error to end run.
     */
    private boolean isAlive = true;
    private static final int KEY_LENGTH_SIZE = 4;
    private RTPPort port;

    public RTPSocketRead(Socket socket, RTPPort port, RTPSocketServer.RTPReceiverListener callback) throws IOException {
        this.callback = callback;
        this. mSocket = socket;
        this.port = port;
        in = socket.getInputStream();

    }

    @Override
    public void run() {
        while (isAlive) {
            try {
                byte[] dataLengthByte = readStream(in, KEY_LENGTH_SIZE);
                ByteBuffer mByteBuffer = ByteBuffer.wrap(dataLengthByte);
                // ByteBuffer reads big-endian by default. A prefix of 00 00 00 0C gives 12, minus
                // 4, so an 8-byte body is read. Prefix values of 4 or less read no body, and the
                // loop goes on to the next prefix.
                int mDataLeng = mByteBuffer.getInt() - KEY_LENGTH_SIZE;
                if (mDataLeng > 0) {
                    byte[] data = readStream(in, mDataLeng);
                    onReceive(port.getPort(), data, mDataLeng);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A socket error (e.g. a reset) stays: isConnected() keeps reporting true after it.
                if (mSocket == null || !mSocket.isConnected() || e instanceof BufferUnderflowException || e instanceof IOException) {
                    // End of stream raises EOFException, an IOException, from the long-read path.
                    // A prefix shorter than 4 bytes makes getInt throw BufferUnderflowException.
                    // Either one ends the loop.
                    isAlive = false;
                }
            }
        }
    }

    /**
     * Sizes up to 1465 are read into one buffer until it is full or read returns 0 or -1, so the
     * result can be shorter, even empty at end of stream. Larger sizes are read in chunks of at
     * most 1024 until exactly readSize bytes arrive; 3000 takes three or more reads. End of stream
     * throws EOFException. A negative size throws IllegalArgumentException.
     */
    public synchronized byte[] readStream(InputStream inStream, int readSize) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();

        byte[] buffer;
        int read = 0;

        if (readSize < 0) {
            throw new IllegalArgumentException();
        }

        if (readSize <= 1465) {
            //用于最后的剩余字节数
            buffer = new byte[readSize];
            //读取剩余字节数, 直到读满或流结束
            int total = 0;
            while (total < readSize && (read = inStream.read(buffer, total, readSize - total)) > 0) {
                total += read;
            }
            if (total > 0) {
                //读取真实busy长度
                outSteam.write(buffer,0,total);

            }
        } else {
            int remaining = readSize;
            buffer = new byte[1024];
            while (remaining > 0) {
                //当剩余字节数大于1024,则不会自动分段,无法读取到剩余1024数据的字节,所以需要手动判断
                int length = remaining < 1024 ? remaining : 1024;
                read = inStream.read(buffer, 0, length);
                if (read < 0) {
                    throw new EOFException();
                }
                remaining -= read;
                outSteam.write(buffer,0,read);

            }
        }

        outSteam.close();
        return outSteam.toByteArray();
    }

    /**
     * Closing the stream and socket makes a read blocked in run fail, which ends the loop. The
     * fields are then nulled, so isLive returns false afterwards.
     */
    public void release() {
        isAlive = false;
        if (mSocket != null) {
            try {
                in.close();
                mSocket.close();
                in = null;
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isLive() {
        return isAlive && mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    public abstract void log(String s);
}
