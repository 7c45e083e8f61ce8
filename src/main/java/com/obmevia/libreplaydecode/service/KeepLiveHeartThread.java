/*
 * Sends a heartbeat through ReplayServerControl about every 10 seconds until release is called,
 * with the first one going out at once. Client mode sends a KeepLiveInfo. Device mode builds a
 * DEVKeepLiveInfo from the MAC, IPC count and IPC status held in DevDataCache, read fresh for each
 * beat.
 */
package com.obmevia.libreplaydecode.service;

import android.os.SystemClock;
import android.util.Log;

import com.obmevia.libreplaydecode.ReplayServerControl;
import com.obmevia.libreplaydecode.entity.client.KeepLiveInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVKeepLiveInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.utils.DevDataCache;

/**
 * describe 每 10 秒向服务端发送一次心跳.
 */

public class KeepLiveHeartThread extends Thread {

    private static final String TAG = KeepLiveHeartThread.class.getSimpleName();

    private final ReplayServerControl mReplayServerControl;
    private final CommondKeys.DeviceType mDeviceType;
    private  boolean shallStop = false;

    public KeepLiveHeartThread(ReplayServerControl replayServerControl, CommondKeys.DeviceType deviceType) {
        this.mReplayServerControl = replayServerControl;
        this.mDeviceType = deviceType;
    }

    @Override
    public void run() {
        super.run();
        while (!shallStop) {
            // Any other device type sends nothing but still waits out the sleep.
            switch (mDeviceType) {

                case CLIENT:
                    mReplayServerControl.sendMessage(new KeepLiveInfo());
                    Log.d(TAG, "run: client heart : ");
                    break;
                case DEVICE:
                    String mac = DevDataCache.getInstance().getLocalMac();
                    int ipCount = DevDataCache.getInstance().getIpcCount();
                    int ipStatus = DevDataCache.getInstance().getIpcStatus();
                    Log.d(TAG, "run: device heart : " + mac + " - " + ipCount);
                    mReplayServerControl.sendMessage(new DEVKeepLiveInfo(mac, ipCount, ipStatus));
                    break;
                default:
                    break;

            }
            // SystemClock.sleep does not return early on interrupt. After release, the loop
            // therefore exits only when the current sleep ends, up to 10 seconds later.
            SystemClock.sleep(10000);
        }
    }

    /**
     * Sets the loop flag; the interrupt does not shorten the pending sleep.
     */
    public void release() {

        shallStop = true;
        this.interrupt();

    }


}
