package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;

/**
 服务器通知设备下载文件
 客户端对设备发起下载操作，上海服务器回复客户端操作结果后
 立即向设备发送本指令
 **/

public class FileDownResp extends BaseInfo {
    //session	uint32_t	4	服务器与客户端之间的配对的唯一 session 编号
    //filename	char[256]	256	文件名：一般情况下，如后缀为 lan 则表示蓝区；
    //position	uint32_t	4	本次请求下载文件的起始位置，起始位置与服务器已经下载到的文件头位置一致

    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
    public int session;

    /**
     * Fixed 256 bytes, so position starts at byte offset 260 (4 + 256).
     */
    @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.STRING,count = 256)
    public String fileName;

    /**
     * Per the table, this must equal how far the server has already downloaded the file header, so
     * the download resumes from there.
     */
    @DataSequenceAnotation(position = 2,type = DataSequenceAnotation.Type.INT,count = 4)
    public int position;


}
