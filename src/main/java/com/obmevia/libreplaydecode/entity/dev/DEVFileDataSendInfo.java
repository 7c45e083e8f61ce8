/*
 * File data chunk message: session, dataSize and raw data, held in a nested object. The outer
 * object creates that nested object when it is constructed, and callers fill its public fields
 * directly before serializing.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 结构 session(4) + dataSize(4) + data[n]
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_SERVER_FILE_DATA)
public class DEVFileDataSendInfo extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVFileDataSendData data = new DEVFileDataSendData();

    public static class DEVFileDataSendData extends BaseInfo {

        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int    session;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int    dataSize;
        /**
         * count 0 means a null data writes nothing, which leaves only the 8 bytes of session and
         * dataSize. dataSize is set apart from the array, and the code does not check them against
         * each other.
         */
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.BYTEARRAY, count = 0)
        public byte[] data;
    }
}
