/*
 * File query acknowledgement: a header of session, code, fileCount and dataSize, followed by a
 * list of FileInfo records. Each record holds a file name string, a QueryTime of six shorts and
 * six ints. All nesting goes through CUSTOM fields, so init recurses from DEVFileQueryAckData into
 * each FileInfo and its QueryTime, inlining them in position order. init does not derive fileCount
 * or dataSize from the list; whoever fills the object sets them.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

import java.util.List;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_FILE_QUERY_ACK)
public class DEVFileQueryAck extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVFileQueryAckData data = new DEVFileQueryAckData();

    /**
     * Written as year, month, day, hour, minute and second through shortToByteArray; all are
     * primitives, so each is always written.
     */
    public static class QueryTime extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short year;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short month;
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short day;
        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short hour;
        @DataSequenceAnotation(position = 4, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short minute;
        @DataSequenceAnotation(position = 5, type = DataSequenceAnotation.Type.SHORT, count = 2)
        public short second;
    }

    public static class FileInfo extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING, count = 256)
        public String    fileName;
        /**
         * count 12 matches six shorts of count 2. It is used only when begin is null, so a missing
         * time still fills 12 bytes.
         */
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.CUSTOM, count = 12)
        public QueryTime begin;
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public int duration;
        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.INT, count = 4)
        public int length;
        @DataSequenceAnotation(position = 4, type = DataSequenceAnotation.Type.INT, count = 4)
        public int channel;
        @DataSequenceAnotation(position = 5, type = DataSequenceAnotation.Type.INT, count = 4)
        public int fps;
        @DataSequenceAnotation(position = 6, type = DataSequenceAnotation.Type.INT, count = 4)
        public int type;
        @DataSequenceAnotation(position = 7, type = DataSequenceAnotation.Type.INT, count = 4)
        public int checksum;
    }

    public static class DEVFileQueryAckData extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int                  session;
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int                  code;
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public int                  fileCount;
        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.INT, count = 4)
        public int                  dataSize;
        /**
         * count 292 is 256 + 12 + 6 × 4, the width of one FileInfo record. A null fileInfo
         * therefore writes 292 zero bytes, and a present list writes at most 10000 records.
         */
        @DataSequenceAnotation(position = 4, type = DataSequenceAnotation.Type.CUSTOM, collectionLengthMax = 10000, count = 292,
                               isCollection = true)
        public List<FileInfo> fileInfo;

    }
}
