/*
 * Request to stop play, with the same layout as the start request: one CUSTOM field whose nested
 * object holds the camera number (STRING, count 18) and then the channel id (INT, 4). Only the
 * command code named through DataReflectObject differs.
 */
package com.obmevia.libreplaydecode.entity.client;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_CLIENT_SERVER_STOP_PLAY)
public class StopPlayInfo extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public StopPlayInfoData data;


    /**
     * The parameter named ChannelId is passed on unchanged as the nested object's channelId.
     */
    public StopPlayInfo(String mac, int ChannelId) {
        data = new StopPlayInfoData(mac, ChannelId);
    }

    /**
     * Carries no DataReflectObject, so it is serialized only inline under StopPlayInfo. Its
     * setters change the values read by the next convert.
     */
    public static class StopPlayInfoData extends BaseInfo {
        /**
         * camera号
         */
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING,
                               count = 18)
        public String mac;
        /**
         * channel id
         */
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public  int    channelId;

        public StopPlayInfoData(String mac, int channelId) {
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
