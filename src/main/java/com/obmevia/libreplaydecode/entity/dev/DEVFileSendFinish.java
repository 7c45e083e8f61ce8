/*
 * End-of-file-transfer message made of five INT fields inside one CUSTOM field: session,
 * fileLength, sentLength, checkType and checkSum, written in that position order.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_FILE_SEND_FINISH)
public class DEVFileSendFinish extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVFileSendFinishData data = new DEVFileSendFinishData();

    public static class DEVFileSendFinishData extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int session;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int fileLength;
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public int sentLength;
        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.INT, count = 4)
        public int checkType;
        @DataSequenceAnotation(position = 4, type = DataSequenceAnotation.Type.INT, count = 4)
        public int checkSum;

        /**
         * Reads the fields directly, so it shows the current values, including zeros for fields
         * never set.
         */
        @Override
        public String toString() {
            return "FileSendFinish[session : " + session + ", fileLength : " + fileLength + ", sentLength : "
                    + sentLength + ", checkType : " + checkType + ", checkSum : " + checkSum + "]";
        }
    }
}
