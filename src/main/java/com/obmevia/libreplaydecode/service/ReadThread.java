/*
 * Reads framed messages from a connection's input stream and hands each one, wrapped in
 * PackageData, to CallBack. A frame has a 4-byte little-endian total length that counts the 8
 * header bytes, a 4-byte code, and then the body. A zero length is counted, and the 20th one stops
 * the loop and reports a disconnect. Any exception reports a disconnect, but only shallStop ends
 * the loop. Set by interrupt or release, it is checked before each frame.
 */
package com.obmevia.libreplaydecode.service;

import android.util.Log;

import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * describe 从InputStream输入流中读取数据.
 */

public class ReadThread extends Thread {

    private static final String TAG = "111";
    /**
     * shallStop : 是否结束
     */
    private boolean shallStop = false;


    /**
     * readErrorCount : 读取到byte[]长度为0的次数  20：次数后断开连接
     */
    private int readErrorCount ;

    /**
     * inputStream : 输入流
     */
    private final InputStream inputStream;

    /**
     * callBack : 回调处理逻辑
     */
    private final CallBack callBack;

    /**
     * statusCallBack : 回调状态
     */
    private final StateCallBack statusCallBack;

    private static final int KEY_LENGTH_SIZE = 4;
    private static final int KEY_LENGTH_CODE = 4;  // int=4byte

    public ReadThread(InputStream inputStream, CallBack callBack, StateCallBack statusCallBack) {

        this.inputStream = inputStream;
        this.callBack = callBack;
        this.statusCallBack = statusCallBack;

    }

    @Override
    public void run() {
        super.run();
        while (!shallStop) {
            try {
                byte[] dataLengthByte = readStream(inputStream, KEY_LENGTH_SIZE);
                // For example, bytes 10 00 00 00 give 16, meaning 8 header bytes plus an 8-byte
                // body.
                int mDataLeng = toInt(dataLengthByte);
                if (mDataLeng > 0) {
                    byte[] dataCodeByte = readStream(inputStream, KEY_LENGTH_CODE);
                    int mDataCode = toInt(dataCodeByte);
                    // The body size is the total minus the 8 header bytes. A total from 1 to 7
                    // gives a negative size, which readStream rejects; the exception is caught
                    // below.
                    byte[] data = readStream(inputStream, mDataLeng - KEY_LENGTH_SIZE - KEY_LENGTH_CODE);
                    Log.i(TAG, "run: require length" + (mDataLeng));
                    // Counts the header plus the bytes actually read; the short-read path can
                    // return fewer than requested.
                    int length = data.length + 8;
                    if (length < mDataLeng) {
                        // Tops up the body with exactly the missing byte count. For example, if
                        // the total is 1000 but only 600 body bytes arrived, 392 more are read.
                        byte[] completeData = readRemaining(inputStream, data, (mDataLeng - length));
                        Log.i(TAG, "run: current length" + (completeData.length + 8));
                        callBack.onCallBack(new PackageData(mDataLeng, mDataCode, completeData));
                    } else if (length == mDataLeng) {
                        Log.i(TAG, "run: current right length" + (data.length + 8));
                        callBack.onCallBack(new PackageData(mDataLeng, mDataCode, data));
                    }
                } else if (mDataLeng == 0) {
                    readErrorCount++;
                    if (readErrorCount == 20) {
                        shallStop = true;
                        statusCallBack.onConnected(false);
                    }
                }
            } catch (Exception e) {
                if (e != null) e.printStackTrace();
                statusCallBack.onConnected(false);
            }


        }

    }

    /**
     * A thread interrupt does not wake a blocking socket read. The flag is checked only between
     * frames, and release closes the stream to unblock a pending read.
     */
    @Override
    public void interrupt() {
        super.interrupt();
        shallStop = true;
    }

    public void release() {
        interrupt();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies data, then appends exactly length more bytes in reads of up to 1024. End of stream
     * throws EOFException.
     */
    private byte[] readRemaining(InputStream inputStream, byte[] data, int length) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(data);
        byte[] buffer = new byte[1024];
        int remaining = length;
        while (remaining > 0) {
            int read = inputStream.read(buffer, 0, remaining < buffer.length ? remaining : buffer.length);
            if (read < 0) {
                throw new EOFException();
            }
            byteArrayOutputStream.write(buffer, 0, read);
            remaining -= read;
        }
        return byteArrayOutputStream.toByteArray();

    }

    /**
     * Byte i is shifted left by 8*i, so the first byte is the lowest (little-endian). For example,
     * 01 02 00 00 gives 0x0201 = 513, and a last byte of 0x80 or more gives a negative result.
     */
    public static int toInt(byte[] bytes) {
        int outcome = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            int right = (b & 0xFF);
            int move = right << 8 * i;
            outcome += move;
        }
        if (outcome < 0) Log.i(TAG, "toInt: " + outcome + "<0");
        else Log.i(TAG, "toInt: " + outcome);
        return outcome;
    }

    /**
     * Works like RTPSocketRead.readStream. Up to 1465 bytes may come back short or empty; larger
     * sizes read in 1024-byte chunks until complete or throw EOFException. A negative size throws.
     */
    public synchronized byte[] readStream(InputStream inStream, int readSize) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();

        byte[] buffer;
        int read;

        if (readSize < 0) {
            throw new IllegalArgumentException();
        }

        if (readSize <= 1465) {
            //用于最后的剩余字节数
            buffer = new byte[readSize];
            Log.i(TAG, "readStream: require" + readSize);
            //读取剩余字节数, 直到读满或流结束
            int total = 0;
            while (total < readSize && (read = inStream.read(buffer, total, readSize - total)) > 0) {
                total += read;
            }
            if (total > 0) outSteam.write(buffer, 0, total);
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
                outSteam.write(buffer, 0, read);

            }
        }

        outSteam.close();
        return outSteam.toByteArray();
    }

}
