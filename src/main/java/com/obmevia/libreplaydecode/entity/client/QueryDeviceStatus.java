package com.obmevia.libreplaydecode.entity.client;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

import java.util.ArrayList;
import java.util.List;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_CLIENT_SERVER_QUERY_DEVICE_STATUS, reflectClass = QueryDeviceStatus.class)
public class QueryDeviceStatus extends BaseInfo {
    private static final int CAMERA_MAX = 32;
    /**
     * 要查询多少个摄像头的数据，默认为一个
     */
    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
    int                 count                = 1;
    /**
     * camera号数据
     */
    @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.STRING, isCollection = true, collectionLengthMax = CAMERA_MAX, count = 18)
    ArrayList<String> cameraNumOne;

    /**
     * Sets count from the list size, replacing the default of 1; past CAMERA_MAX it is the
     * CAMERA_MAX entries written. Later changes to the caller's list are not seen because the list
     * is copied. Three cameras give 4 + 3×18 = 58 body bytes and a 66-byte packet.
     */
    public QueryDeviceStatus(List<String> cameraNumOne) {
        this.cameraNumOne = new ArrayList<>(cameraNumOne);
        count = Math.min(this.cameraNumOne.size(), CAMERA_MAX);
    }
}
