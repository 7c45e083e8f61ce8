/*
 * Owns the socket ConnectThread and the KeepLiveHeartThread and sends server replies to registered
 * listeners. init starts a ConnectThread whose callback switches on the command code. Login acks
 * start the heartbeat, and a failed keepalive ack restarts the connection. RTP data packets are
 * decoded by the shared native Rtpdecode into H.264 frames and delivered through onH264Data. Other
 * replies, and RTP packets after decoding, reach each CallBack's onCallBack; short or non-RTP data
 * packets are dropped. restart runs reset and then init on the saved endpoint, while release also
 * drops all listeners.
 */
package com.obmevia.libreplaydecode;

import android.util.Log;

import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.service.ConnectThread;
import com.obmevia.libreplaydecode.service.KeepLiveHeartThread;
import com.obmevia.libreplaydecode.utils.ByteUtil;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplayServerControl implements CommondKeys {
    private static final String TAG = ReplayServerControl.class.getSimpleName();
    /**
     * Static, so every instance shares one native decoder, and each init or restart calls its init
     * again.
     */
    public static Rtpdecode rtpdecode = new Rtpdecode();
    private ConnectThread connectThread;
    private String url;
    private int port;
    private KeepLiveHeartThread mKeepLiveHeartThread;
    private CommondKeys.DeviceType mDeviceType;

    /**
     * Fans each event out to every registered CallBack in the order they were added.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onCallBack(PackageData data) {
            for (CallBack callBack : mCallBackList) {
                callBack.onCallBack(data);
            }
        }

        @Override
        public void onH264Data(PackageData data) {
            super.onH264Data(data);
            for (CallBack callBack : mCallBackList) {
                callBack.onH264Data(data);
            }
        }
    };
    private StateCallBack stateCallBack = new StateCallBack() {
        @Override
        public void onConnected(boolean status) {
            for (StateCallBack stateCallBack : mStateCallBackList) {
                stateCallBack.onConnected(status);
            }
        }
    };


    /**
     * Set by init and never cleared, not even by release.
     */
    private boolean hasInit = false;
    /**
     * reset leaves these lists alone, so listeners survive a restart; only release empties them.
     */
    private List<CallBack> mCallBackList = new ArrayList<>();
    private List<StateCallBack> mStateCallBackList = new ArrayList<>();

    public void init(DeviceType deviceType, String url, int port) {
        hasInit = true;
        this.url = url;
        this.port = port;
        mDeviceType = deviceType;

        ReplayServerControl.rtpdecode.init();
        connectThread = new ConnectThread(url, port, new CallBack() {
            @Override
            public void onCallBack(PackageData data) {
                switch (data.commondCode) {
                    case REPLY_CMD_SERVER_DEV_LOGIN_ACK:
                        // The result is an int read from the start of the payload, and 0 means
                        // success; a heartbeat starts only if none is running.
                        int result = ByteUtil.subByteToInt(data.data, 0);
                        if (result == 0) {
                            if (mKeepLiveHeartThread == null) {
                                mKeepLiveHeartThread = new KeepLiveHeartThread(ReplayServerControl.this, mDeviceType);
                                mKeepLiveHeartThread.start();
                            }
                        }
                        break;
                    case REPLY_CMD_SERVER_CLIENT_LOGIN_ACK:
                        // This path checks neither the result nor an existing thread; a new
                        // KeepLiveHeartThread always replaces the field.
                        mKeepLiveHeartThread = new KeepLiveHeartThread(ReplayServerControl.this, mDeviceType);
                        mKeepLiveHeartThread.start();
                        break;
                    case REPLY_CMD_SERVER_DEV_KEEPALIVE_ACK:
                        result = ByteUtil.subByteToInt(data.data, 0);
                        // A nonzero keepalive result tears down both threads and reconnects to the
                        // same endpoint.
                        if (result != 0) {
                            restart();
                        }
                        break;
                    case REPLY_CMD_SERVER_CLIENT_DATA_PACKET:
                        int size = data.data.length;
                        // A data packet carries a 16-byte header with the type at offset 8,
                        // followed by the payload; packets shorter than the header are dropped
                        // without reaching any listener.
                        if (size < 16) {
                            return;
                        }
                        int dataType = ByteUtil.subByteToInt(data.data, 8);
                        Log.i(TAG, "onCallBack: struct" + dataType);
                        if (dataType == DATATYPE_RTP) {
                            // The payload must hold at least a 12-byte RTP fixed header. Example:
                            // a 20-byte packet leaves 4 payload bytes and is dropped.
                            if (size - 16 < 12) {
                                return;
                            }
                            byte[] currentSocketBuffer = new byte[size - 16];
                            System.arraycopy(data.data, 16, currentSocketBuffer, 0, currentSocketBuffer.length);
                            // Output capacity 640 * 480 = 307200 bytes. Returned lengths outside
                            // 0..decodeBuffer.length are dropped.
                            byte decodeBuffer[] = new byte[640 * 480];
                            byte tmpHead[] = new byte[12];
                            System.arraycopy(currentSocketBuffer, 0, tmpHead, 0, 12);//copy the 12 byte head from currentSocketBuffer;
                            int length = ReplayServerControl.rtpdecode.decode(currentSocketBuffer, currentSocketBuffer.length, decodeBuffer, 0, 0);
                            Log.i(TAG, "onCallBack: return decode length" + length);
                            if (length >= 0 && length <= decodeBuffer.length) {
                                byte h264Data[] = new byte[length];
                                System.arraycopy(decodeBuffer, 0, h264Data, 0, h264Data.length);
                                // Only output that begins with the 4-byte Annex B start code 00 00
                                // 00 01 becomes a frame; shorter output or output with a 3-byte
                                // start code is not delivered.
                                if (h264Data.length >= 4) {
                                    if (h264Data[0] == 0 && h264Data[1] == 0 && h264Data[2] == 0 && h264Data[3] == 1) {
                                        if (callBack != null) {
                                            callBack.onH264Data(new PackageData(h264Data.length, -1, h264Data));
                                        }
                                    }
                                }
                            }
                            // This is break, not return, so decoded packets are also forwarded raw
                            // below. Short packets and nonzero dataType values are dropped.
                            break;
                        }
                        // Data packets of any type other than RTP stop here and are never
                        // forwarded.
                        return;
                    default:
                        break;
                }
                // Every reply that reached this point goes to the generic listeners, including
                // login and keepalive acks.
                if (callBack != null)
                    callBack.onCallBack(data);
            }
        }, new StateCallBack() {
            @Override
            public void onConnected(boolean status) {
                // Connection state changes pass straight to every registered StateCallBack.
                if (stateCallBack != null)
                    stateCallBack.onConnected(status);
            }
        });
        connectThread.start();
    }

    /**
     * Before init there is no connection thread, so the message is silently dropped.
     */
    public void sendMessage(byte[] data) {
        if (connectThread != null)
            connectThread.sendData(data);
    }

    public void sendMessage(BaseInfo data) {
        if (connectThread != null)
            connectThread.sendMessage(data);
    }

    private OutputStream getOutPutStream() {
        return connectThread != null ? connectThread.getOutPutStream() : null;
    }

    public boolean isConnected() {
        return connectThread != null && connectThread.isConnected();
    }

    /**
     * Reuses the device type, url and port saved by the last init.
     */
    public void restart() {
        restart(mDeviceType, url, port);
    }

    public void restart(DeviceType deviceType, String url, int port) {
        // reset releases the old connection and heartbeat before init replaces the connectThread
        // field with a new, already started thread.
        reset();
        init(deviceType, url, port);
    }

    private void reset() {
        if (connectThread != null) {
            connectThread.release();
        }
        if (mKeepLiveHeartThread != null) {
            mKeepLiveHeartThread.release();
            mKeepLiveHeartThread = null;
        }
    }

    /**
     * Once the listeners are cleared, a later restart still connects but delivers events to
     * nobody.
     */
    public void release() {
        reset();
        mCallBackList.clear();
        mStateCallBackList.clear();
    }


    public boolean hasInit() {
        return hasInit;
    }

    public void addCallBack(CallBack callBack) {
        mCallBackList.add(callBack);
    }

    public void addStateCallBack(StateCallBack stateCallBack) {
        mStateCallBackList.add(stateCallBack);
    }

}
