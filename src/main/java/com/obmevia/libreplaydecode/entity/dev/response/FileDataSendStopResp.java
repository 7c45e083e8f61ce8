/*
 * Layout of the server's notice telling a camera to stop sending a file: a 4-byte session at
 * position 0, then a 4-byte result code at position 1. Unlike the packet classes tagged through
 * DataReflectObject, this class carries no command-code annotation.
 */
package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;

/**
 * 服务器下发该指令告知摄像机停止传送文件
 */
public class FileDataSendStopResp extends BaseInfo {
    // session	int	4	        session 全局唯一
    //code	int	4	        0: 正常在摄像机端停止对发。','1':摄像机不存在

    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
    public int session;

    @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.INT,count = 4)
    public int code;



}
