/*
 * Acknowledgement of a stop-receive request. It has the same two-int layout as the start
 * acknowledgement, session then code, under its own command code.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_FILE_STOP_RECEIVE)
public class DEVFileStopAck extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public FileStopAckData data = new FileStopAckData();

    /**
     * Created with the outer object, so data is never null unless replaced; session and code
     * default to 0.
     */
    public static class FileStopAckData extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int session;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int code;
    }
}
