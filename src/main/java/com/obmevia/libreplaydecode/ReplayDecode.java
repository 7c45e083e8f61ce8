/*
 * Connects to a replay server through ReplayServerControl and sends the H.264 frames it receives
 * to a MediaCodecProvider decoder chosen by the current mac and channel. The constructor starts
 * the connection and registers two listeners. The data listener passes every packet on to the
 * caller and decodes frames while playing. The state listener logs in on connect and schedules
 * reconnects when the link drops. Callers pick a stream with updateSurface, then call play, pause
 * or release; all of these read the mMac and mChannelId fields that updateSurface sets.
 */
package com.obmevia.libreplaydecode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.obmevia.libreplaydecode.entity.client.LoginInfo;
import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.entity.client.QueryDeviceStatus;
import com.obmevia.libreplaydecode.entity.client.RealPlayInfo;
import com.obmevia.libreplaydecode.entity.client.StopPlayInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.MediaCodecProvider;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReplayDecode implements ReplayDecodeInterface {

    private static final String KEY_URL = "192.168.100.119";
    private static final int KEY_PORT = 6544;
    /**
     * After a disconnect a restart is scheduled KEY_DELAY ms (500) later, up to this many times;
     * mConnectRetryTime is only ever incremented, so after 20 restarts later drops are not
     * retried.
     */
    private static final int KEY_MAX_CONNECT_RETRYTIME = 20;
    private static final long KEY_DELAY = 500;

    private ReplayServerControl mReplayServerControl;
    private Surface mSurface;
    private String mMac;
    private int mChannelId;
    private boolean isPlaying;
    /**
     * Keyed by mac + channelId; a decoder stays here after release() and is replaced only by
     * updateSurface.
     */
    private HashMap<String, MediaCodecProvider> mHashSurfaceMediacodec;
    /**
     * Set on each incoming frame and read by isReceiveingH264Data.
     */
    private Date mLastReceiveH264Time;
    /**
     * Bound to the looper of the constructing thread, so the object must be built on a thread that
     * has a Looper; the retry runnables run there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private int mConnectRetryTime = 0;

    /**
     * Mirrors the last onConnected status reported by ReplayServerControl.
     */
    private boolean mConnected;

    private ReplayDecode() {

    }

    /**
     * Wiring happens in order: the control is initialised (which starts its connection thread) and
     * then the listeners are added, so the listeners miss only events fired before registration.
     */
    public ReplayDecode(String url, int port, final CallBack callback, final StateCallBack stateCallBack) {
        mHashSurfaceMediacodec = new HashMap<>();
        mReplayServerControl = new ReplayServerControl();
        initReplayControl(url, port);
        mReplayServerControl.addCallBack(new CallBack() {
            @Override
            public void onCallBack(PackageData data) {
                callback.onCallBack(data);
            }

            @Override
            public void onH264Data(PackageData data) {
                super.onH264Data(data);
                // Stamped before the playing check, so isReceiveingH264Data reports traffic even
                // while paused.
                mLastReceiveH264Time = new Date();
                callback.onH264Data(data);
                // The key is plain concatenation, e.g. "cam" + 3 gives "cam3". It must match the
                // key used in updateSurface; until that key has a decoder, frames are dropped.
                MediaCodecProvider mediaCodecProvider = mHashSurfaceMediacodec.get(mMac + mChannelId);
                if (mediaCodecProvider != null && !mediaCodecProvider.isReleased() && isPlaying) {
                    mediaCodecProvider.onFrame(data.data, 0, data.data.length);
                }
            }
        });
        mReplayServerControl.addStateCallBack(new StateCallBack() {
            @Override
            public void onConnected(boolean status) {
                stateCallBack.onConnected(status);
                mConnected = status;
                // On a drop, a restart is queued on the handler; its onConnected then repeats this
                // branch until the link is up or the retry limit is reached.
                if(!status){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mConnectRetryTime < KEY_MAX_CONNECT_RETRYTIME) {
                                mConnectRetryTime++;
                                mReplayServerControl.restart();
                            }
                        }
                    }, KEY_DELAY);
                }else{
                    // Each successful connect, including after a restart, sends a login with all
                    // three fields null.
                    mReplayServerControl.sendMessage(new LoginInfo(null, null, null));
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Uses the built-in default host and port.
     */
    public static ReplayDecode init(CallBack callback, StateCallBack stateCallBack) {
        return init(KEY_URL, KEY_PORT, callback, stateCallBack);
    }

    public static ReplayDecode init(String url, int port, CallBack callback, StateCallBack stateCallBack) {
        return new ReplayDecode(url, port, callback, stateCallBack);
    }

    private void initReplayControl(String url, int port) {
        mReplayServerControl.init(CommondKeys.DeviceType.CLIENT, url, port);
    }

    /**
     * Records the selection, then creates a decoder only when the key has none or its decoder was
     * released. Example: ("cam", 3) uses key "cam3"; if "cam3" already has a live decoder, it
     * keeps its original surface and size, and the new width, height and surface are not applied
     * to it.
     */
    @Override
    public synchronized void updateSurface(Surface surface, String mac, int channelId, int width, int height) {
        mSurface = surface;
        mMac = mac;
        mChannelId = channelId;
        if (mHashSurfaceMediacodec.get(mac + channelId) == null || mHashSurfaceMediacodec.get(mac + channelId).isReleased()) {
            MediaCodecProvider instance = MediaCodecProvider.getInstance(mMac + channelId);
            try {
                instance.initMediaCodecDecode(surface, width, height);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mHashSurfaceMediacodec.put(mac + channelId, instance);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void play() {
        // Other decoders are released but stay in the map; updateSurface rebuilds a released one
        // when its key is selected again.
        isPlaying = true;
        // Every key other than the selected one has its decoder released, so only one stream
        // decodes at a time.
        Set<String> keys = mHashSurfaceMediacodec.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MediaCodecProvider mediaCodecProvider = mHashSurfaceMediacodec.get(key);
            if (!TextUtils.isEmpty(key) && !key.equals(mMac + mChannelId)) {
                mediaCodecProvider.release();
            }
        }
        // Sends the play request even if updateSurface was never called, in which case mMac is
        // null.
        mReplayServerControl.sendMessage(new RealPlayInfo(mMac, mChannelId));
    }

    @Override
    public void pause() {
        isPlaying = false;
        // With no stream selected there is nothing to stop, so no message is sent.
        if (!TextUtils.isEmpty(mMac)) {
            mReplayServerControl.sendMessage(new StopPlayInfo(mMac, mChannelId));
        }
    }

    @Override
    public void release(Surface surface) {
        isPlaying = false;
        // pause also sends the stop request for the current stream.
        pause();
        // The map is keyed by mac + channel: the surface's decoder is the current key's.
        if (surface != null && surface == mSurface) {
            MediaCodecProvider mediaCodecProvider = mHashSurfaceMediacodec.get(mMac + mChannelId);
            if (mediaCodecProvider != null && !mediaCodecProvider.isReleased()) {
                mediaCodecProvider.release();
            }
        }
    }

    @Override
    public void release() {
        isPlaying = false;
        pause();
        // The connection closes and its listeners are dropped before the decoders are released, so
        // no frames reach them after this point.
        mReplayServerControl.release();
        Set<String> keys = mHashSurfaceMediacodec.keySet();
        for (String key : keys) {
            MediaCodecProvider mediaCodecProvider = mHashSurfaceMediacodec.get(key);
            if (mediaCodecProvider != null && !mediaCodecProvider.isReleased()) {
                mediaCodecProvider.release();
            }
        }
        // The map is cleared, so any later updateSurface builds a new decoder from scratch.
        mHashSurfaceMediacodec.clear();
    }

    @Override
    public void queryChannel(List<String> mac) {
        mReplayServerControl.sendMessage(new QueryDeviceStatus(mac));
    }

    @Override
    public boolean isReceiveingH264Data() {
        // Counts as receiving if the last frame came within 15 s. Example: a frame 14,999 ms ago
        // gives true, 15,000 ms ago gives false, and no frame yet gives false.
        return mLastReceiveH264Time != null && (new Date().getTime() - mLastReceiveH264Time.getTime() < 15 * 1000);
    }

}
