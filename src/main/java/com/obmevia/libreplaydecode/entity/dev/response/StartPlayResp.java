/*
 * Server request asking a camera to start playing, tagged with command code 0x2020. It holds two
 * 4-byte ints: a device id, which the table says is filled with 0, then the channel number. The
 * class note says that any file being sent should be closed when this request arrives.
 */
package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 服务器请求播放某个摄像头返回
 * 此处应关闭正在发送的文件
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_SERVER_DEV_START_PLAY)
public class StartPlayResp extends BaseInfo {
    //devid	int	4	    这里填写0
    //channelid	int	4	通道号

    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
    public int devId;

    @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.INT,count = 4)
    public int channelId;


}
