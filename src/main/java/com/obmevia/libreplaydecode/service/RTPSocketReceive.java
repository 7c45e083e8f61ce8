/*
 * Concrete RTP reader that logs under its own tag and forwards each frame to the listener given at
 * construction; with a null listener, frames are dropped.
 */
package com.obmevia.libreplaydecode.service;

import android.util.Log;

import com.obmevia.libonvifvideo.model.RTPPort;

import java.io.IOException;
import java.net.Socket;

/**
 * describe :接收服务端发送的数据
 */

public class RTPSocketReceive extends RTPSocketRead {


    private final static String TAG = "RTP2MP4";
    public RTPSocketReceive(Socket socket,
                            RTPPort port,
                            RTPSocketServer.RTPReceiverListener callback) throws IOException {
        super(socket, port, callback);
    }

    @Override
    public void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void onReceive(int port, byte[] data, int len) {
        if (callback != null) {
            callback.onReceive(port, data, len);
        }

    }
}
