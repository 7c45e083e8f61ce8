package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVFileQueryAck;

/**
 * 摄像机返回后台的文件查询结果
 *
 *
 */
public class FileQueryResp extends BaseInfo {
    //session	    int	            4	        session 全局唯一
    //channelid	    char	        4	        通道号
    //begin	        struct dftc_time[6]	12	    按照开始时间筛选
    //end	        struct dftc_time[6]	12	    按照结束时间筛选
    //file_num	    int	            4	        筛选的文件个数
    //file_name	    char*	        不定长	    筛选的文件列表 文件
    //                                          名,各文件之间通过空格
    //                                          '0x0'隔开


    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.INT,count = 4)
    public int session;

    /**
     * The table lists this as char with 4 bytes; it is read here as a 4-byte int.
     */
    @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.INT,count = 4)
    public int channelId;

    /**
     * Begin and end take 12 bytes each, so with session and channel they span bytes 0–31 (begin
     * 8–19, end 20–31).
     */
    @DataSequenceAnotation(position = 2,type = DataSequenceAnotation.Type.CUSTOM,count = 12)
    public DEVFileQueryAck.QueryTime begin;


    @DataSequenceAnotation(position = 3,type = DataSequenceAnotation.Type.CUSTOM,count = 12)
    public DEVFileQueryAck.QueryTime end;


}
