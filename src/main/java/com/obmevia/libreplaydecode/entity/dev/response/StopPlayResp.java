/*
 * Server request asking a camera to stop playing. It has the same layout as StartPlayResp, a
 * device id then a channel number, both 4-byte ints, but unlike that class it has no command-code
 * annotation.
 */
package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;

/**
 * 服务器请求停止播放视频
 */
public class StopPlayResp extends BaseInfo {
    //devid	int	4	这里填写0
    //channelid	int	4	通道号
    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
    public int devId;

    @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.INT,count = 4)
    public int channelId;

}
