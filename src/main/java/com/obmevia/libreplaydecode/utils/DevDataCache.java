/*
 * Keeps, in one lazily created shared instance, three maps for local cameras: MAC to RTSP
 * sub-stream address, MAC to port, and port to channel. initCamera fills them from a list of
 * CameraInfomation, giving each camera the lowest free channel and a port of 7001 plus that
 * channel, while isLasSample tells whether a new list matches what is cached. Lookups chain
 * through the maps, so getMacForChannelId goes from channel to port to MAC and
 * getMp4DirByChannelId builds a recording directory from that MAC. deleteCamera, clearCamera and
 * release remove entries, and release also drops the shared instance.
 */
package com.obmevia.libreplaydecode.utils;

import android.util.Log;

import com.obmevia.libonvif.model.CameraInfomation;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 记录本地摄像头的数据 camera->port port->channel camera->rtsp地址
 */
public class DevDataCache {

    private static DevDataCache instance;
    private String TAG = this.getClass().getSimpleName();
    private int MPORT_START = 7001;
    private String mMp4SaveDir = "";
    private String localMacAdress = "";
    private HashMap<String, Integer> mCamera2Ports;
    private HashMap<Integer, Integer> mPort2ChannIds;
    private HashMap<String, String> mCameraInfos;

    public DevDataCache() {
        mCamera2Ports = new HashMap<>();
        mPort2ChannIds = new HashMap<>();
        mCameraInfos = new HashMap<>();
    }

    public static DevDataCache getInstance() {
        // Builds the instance on the first call and again after release.
        if (instance == null) {
            instance = new DevDataCache();
        }

        return instance;
    }

    public boolean initCamera(List<CameraInfomation> cameraInfos) {

        for (CameraInfomation info : cameraInfos) {
            // Addresses are stored before sorting; a MAC listed twice keeps the later address.
            mCameraInfos.put(info.mac, info.rtspAddrSub);
        }

        // Sorts the caller's list in place by the number NumberCalcUtils.calcMac gives each MAC,
        // so channels are handed out in ascending MAC order.
        Collections.sort(cameraInfos, new Comparator<CameraInfomation>() {
            @Override
            public int compare(CameraInfomation lhs, CameraInfomation rhs) {
                long lh = NumberCalcUtils.calcMac(lhs.mac);
                long rh = NumberCalcUtils.calcMac(rhs.mac);
                if (lh == rh) {
                    return 0;
                } else {
                    return lh > rh ? 1 : -1;
                }
            }
        });

        for (CameraInfomation info : cameraInfos) {
            // The channel is the lowest one not mapped yet, and the port is 7001 plus that.
            // Example: three cameras into an empty cache get channels 0-2 and ports 7001-7003. A
            // later call without clearCamera fills a channel freed by deleteCamera first.
            int channId = 0;
            while (mPort2ChannIds.containsValue(channId)) {
                channId++;
            }
            int port = channId + MPORT_START;
            mPort2ChannIds.put(port, channId);
            mCamera2Ports.put(info.mac, port);
            Log.d("mac init ", info.mac + " - " + port + " - " + channId);
        }

        return true;
    }

    /**
     * True only when the list has the cache's size and every MAC in it is cached with an equal
     * sub-stream address. Example: with A and B cached, a list of A and C matches in size but
     * fails on C.
     */
    public boolean isLasSample(List<CameraInfomation> cameraInfos) {
        int size = cameraInfos.size();

        if (size != mCameraInfos.size()) {
            return false;
        } else {
            for (int i = 0; i < size; i++) {
                CameraInfomation info = cameraInfos.get(i);
                if (!mCameraInfos.containsKey(info.mac)) {
                    return false;
                }
                if (!mCameraInfos.get(info.mac).equals(info.rtspAddrSub) ){
                    return false;
                }
            }
        }
        return true;
    }


    public int getPort(String macId) {
        // The MAC must be mapped: a missing key gives null, and unboxing it to int throws
        // NullPointerException. getChannelId behaves the same for an unmapped port.
        return mCamera2Ports.get(macId);
    }

    public int getChannelId(int port) {
        return mPort2ChannIds.get(port);
    }

    public Map<String, String> getCameraInfo() {
        // Returns the live map, so changes made through it change the cache.
        return mCameraInfos;
    }

    /**
     * Finds a port mapped to channId, then the MAC mapped to that port; returns an empty string
     * when no such pair exists.
     */
    public String getMacForChannelId(int channId) {
        String macId;
        Set<Integer> set = mPort2ChannIds.keySet();
        Integer key;
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            if (mPort2ChannIds.get(key) == channId) {
                Set<String> macIds = mCamera2Ports.keySet();
                Iterator<String> iteratormacId = macIds.iterator();
                while (iteratormacId.hasNext()) {
                    macId = iteratormacId.next();
                    if (mCamera2Ports.get(macId).equals(key)) {

                        return macId;
                    }
                }
            }
        }

        return "";
    }


    public void saveMp4RootDir(String rootDir) {
        this.mMp4SaveDir = rootDir;
    }

    public String getmMp4SaveDir() {
        return mMp4SaveDir;
    }

    public String getMp4DirByChannelId(int channelId) {
        // For an unmapped channel the MAC is empty, so the result is the root directory followed
        // by a bare slash.
        return mMp4SaveDir + "/" + getMacForChannelId(channelId);
    }

    public void deleteCamera(String macAdress) {
        Integer port = mCamera2Ports.remove(macAdress);
        mCameraInfos.remove(macAdress);
        if (port != null) {
            // Removing the port entry frees its channel, which the next initCamera hands out
            // again; an unknown MAC changes nothing.
            mPort2ChannIds.remove(port);
        }
    }

    public void setLocalMacAdress(String macAdress) {
        this.localMacAdress = macAdress;
    }

    public String getLocalMac() {
        return localMacAdress;
    }

    public int getIpcCount() {
        return mCamera2Ports.size();
    }

    public int getIpcStatus() {
        int status = 0;
        int count = getIpcCount();

        //每个摄像机占一位
        for (int i = 0; i < count; i++) {
            // Sets the low count bits, one per mapped camera, whichever channels they hold: three
            // cameras give binary 111, that is 7.
            status = status | (int) Math.pow(2, i);
        }
        return status;
    }

    public void clearCamera() {
        mCamera2Ports.clear();
        mPort2ChannIds.clear();
        mCameraInfos.clear();
    }

    public void release() {
        clearCamera();
        // After this, getInstance builds a fresh, empty cache; a caller still holding the old
        // object sees its cleared maps.
        instance = null;
    }



}
