/*
 * Keep-alive message from a device, holding a camera number string and two counters. The
 * constructor builds the nested data, and convert writes the STRING field (count 18), then
 * ipcCount, then ipcStatus. That gives a 26-byte body and a 34-byte packet.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 包结构 18 + 4 + 4 MAC ipcCount ipcStatus
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_KEEP_COMMAND)
public class DEVKeepLiveInfo extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVKeepLiveInfoData data;


    /**
     * The nested object is built here, so the CUSTOM field is never null when converted unless it
     * is replaced later.
     */
    public DEVKeepLiveInfo(String mac, int ipcCount, int ipcStatus) {
        data = new DEVKeepLiveInfoData(mac, ipcCount, ipcStatus);
    }

    /**
     * Has no DataReflectObject, so it is written only inline under DEVKeepLiveInfo. Its setters
     * let one object be reused, and each convert reads the current values.
     */
    public static class DEVKeepLiveInfoData extends BaseInfo {
        /**
         * A null mac is written by init as 18 zero bytes, so both ints keep the same offsets.
         */
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING, count = 18)
        public  String mac;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public  int    ipcCount;
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public  int    ipcStatus;

        public DEVKeepLiveInfoData(String mac, int ipcCount, int ipcStatus) {
            this.mac = mac;
            this.ipcCount = ipcCount;
            this.ipcStatus = ipcStatus;
        }


        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getIpcCount() {
            return ipcCount;
        }

        public void setIpcCount(int ipcCount) {
            this.ipcCount = ipcCount;
        }

        public int getIpcStatus() {
            return ipcStatus;
        }

        public void setIpcStatus(int ipcStatus) {
            this.ipcStatus = ipcStatus;
        }
    }

}
