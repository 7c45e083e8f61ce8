/*
 * Camera data packet that can be turned into bytes in two ways. getBytes writes the header and the
 * fields by hand. convert, inherited from BaseInfo, reaches the same fields through their
 * annotations. Both write devId, channelId, dataType, dataSize and the raw data, in that order,
 * after the 8-byte length and command header.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 数据回传类型 4(包长度)+4(命令码)+数据区, 数据区包格式如下 devId(4)+ channelId(4)+ dataType(4)+ dataSize(4)+data[n]
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.CAMERA_DATA_COMMAND)
public class DEVCameraInfo extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public DEVCameraInfoData data;

    /**
     * dataSize is taken from its own argument and not from data.length, so the caller must pass
     * the two in agreement.
     */
    public DEVCameraInfo(int devId, int channelId, int dataType, int dataSize, byte[] data) {
        this.data = new DEVCameraInfoData(devId, channelId, dataType, dataSize, data);
    }

    /**
     * The length field counts the header plus the body. Sixteen bytes of ints plus 100 data bytes
     * give 116, and 116 + 8 = 124. The command code comes from the constant directly rather than
     * from the annotation.
     */
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final byte[] bytes = data.getBytes();
        outputStream.write(ByteUtil.convertInt(bytes.length + 4 + 4, 4));
        outputStream.write(ByteUtil.convertInt(CommondCode.CAMERA_DATA_COMMAND.getCommondCode(), 4));
        outputStream.write(bytes);

        return outputStream.toByteArray();
    }

    public static class DEVCameraInfoData extends BaseInfo {
        /**
         * 设备Id
         */
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
        public int devId    = 0;
        /**
         * 摄像头通道ID
         */
        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int channelId;
        /**
         * 数据类型
         */
        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public int dataType = 0;
        /**
         * 数据长度
         */

        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.INT, count = 4)
        public int    dataSize;
        /**
         * count 4 matters only when data is null: the reflective path then writes four zero bytes,
         * while getBytes needs data to be non-null.
         */
        @DataSequenceAnotation(position = 4, type = DataSequenceAnotation.Type.BYTEARRAY, count = 4)
        public byte[] data;

        public DEVCameraInfoData(int devId, int channelId, int dataType, int len, byte[] data) {
            this.devId = devId;
            this.channelId = channelId;
            this.dataType = dataType;
            this.dataSize = len;
            this.data = data;
        }

        /**
         * Writes fields in the same order as positions 0 to 4, so the hand-written and reflective
         * paths give the same bytes. A change to the layout must be made in both.
         */
        public byte[] getBytes() throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            //设备id
            outputStream.write(ByteUtil.convertInt(devId, 4));
            //摄像头通道id
            outputStream.write(ByteUtil.convertInt(channelId, 4));
            //数据类型
            outputStream.write(ByteUtil.convertInt(dataType, 4));
            //数据长度
            outputStream.write(ByteUtil.convertInt(dataSize, 4));
            //数据
            outputStream.write(data);

            return outputStream.toByteArray();
        }
    }
}
