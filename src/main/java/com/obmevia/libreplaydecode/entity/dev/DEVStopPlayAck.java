/*
 * Device reply to the server's stop-play request, tagged with command code 0x1021. The single
 * CUSTOM field wraps a body of two 4-byte ints: the return code first, then the channel.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 服务器请求停止播放视频的回应
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_SERVER_STOP_PLAY_ACK)
public class DEVStopPlayAck extends BaseInfo{

    //ret	        int,	    4	    返回信息
    //channel	    int	        4	    通道号

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public StopPlayAck data = new StopPlayAck();

    /**
     * Writes into the body that the field initializer creates. Field initializers run before the
     * constructor body, so data is already non-null at this point.
     */
    public DEVStopPlayAck(int code,int channel) {
        data.code = code;
        data.channel = channel;
    }

    public static class StopPlayAck extends BaseInfo{
        @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
        public int code;//返回信息

        @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.INT,count = 4)
        public int channel;//通道号

    }


}
