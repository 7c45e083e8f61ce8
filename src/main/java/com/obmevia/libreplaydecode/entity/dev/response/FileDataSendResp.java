package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;

/**
 * 服务器下发摄像机的文件数据
 * 周期性收到摄像机发送的该数据，则更新文件下载进度
 */
public class FileDataSendResp extends BaseInfo {
    //session	int	        4	session 全局唯一
    //position	int	        4	客户端下载头部数据的位置
    //Code	    int	        4	0: 正常将cs_file_buff[ ]中的文件数据缓存到本地。','1':摄像机不存在

    @DataSequenceAnotation(position = 2,type = DataSequenceAnotation.Type.INT,count = 4)
    public int session;

    @DataSequenceAnotation(position = 3,type = DataSequenceAnotation.Type.INT,count = 4)
    public int position;

    /**
     * Code (position 4) is read after session and position, each a 4-byte int.
     */
    @DataSequenceAnotation(position = 4,type = DataSequenceAnotation.Type.INT,count = 4)
    public int code;


}
