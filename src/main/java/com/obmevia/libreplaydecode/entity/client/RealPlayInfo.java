/*
 * Request to start play on one camera channel. The outer class names the command code and has one
 * CUSTOM field. That field's nested object holds the camera number (STRING, count 18) and then the
 * channel id (INT, 4). convert on the outer object inlines both, giving a 22-byte body and a
 * 30-byte packet.
 */
package com.obmevia.libreplaydecode.entity.client;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 包 : 4(包长度)+4(命令类型)+18(设备CAMERA号码)+4(channelID)
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_CLIENT_SERVER_START_PLAY)
public class RealPlayInfo extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public RealPlayInfoData data;


    /**
     * The nested object is built here, so data is not null when init runs over it.
     */
    public RealPlayInfo(String mac, int channelId) {
        data = new RealPlayInfoData(mac, channelId);
    }

    /**
     * Has no DataReflectObject, so it is written only through the outer object's init and not
     * through convert on its own. The setters change the values the next convert will read.
     */
    public static class RealPlayInfoData extends BaseInfo {
        /**
         * camera号
         */
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING,
                               count = 18)
        public  String mac;
        /**
         * channel id
         */
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public  int    channelId;

        public RealPlayInfoData(String mac, int channelId) {
            this.mac = mac;
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
