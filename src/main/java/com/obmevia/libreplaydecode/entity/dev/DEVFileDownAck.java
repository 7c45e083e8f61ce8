/*
 * Start-transfer acknowledgement that carries session and then code as two INT fields inside a
 * CUSTOM field. The nested object is created with the outer one, so both values start at 0 until
 * set.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 开始发送返回 session(4) + code(4)
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_SERVER_START_FILE_TRANSFER_ACK)
public class DEVFileDownAck extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVFileDownData data = new DEVFileDownData();

    /**
     * Both fields are primitive ints, so neither is ever zero-filled as null; init writes session
     * and then code every time.
     */
    public static class DEVFileDownData extends BaseInfo {

        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int session;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int code;
    }
}
