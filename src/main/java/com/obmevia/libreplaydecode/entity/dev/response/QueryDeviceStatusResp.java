/*
 * Server reply to a client's device-status query, tagged with command code 0x4050. A 4-byte count
 * comes first. A collection of DeviceStatus entries follows, each made of an 18-char MAC and three
 * 4-byte ints, so each entry's annotated widths add up to 30.
 */
package com.obmevia.libreplaydecode.entity.dev.response;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

import java.util.ArrayList;

/**
 * 查询摄像机状态
 * 客户端发送查询设备状态到服务器
 * 服务器回复ack
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_SERVER_CLIENT_QUERY_DEVICE_STATUS_ACK)
public class QueryDeviceStatusResp extends BaseInfo {

    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.INT, count = 4)
    public int ipcCount;//ipc个数

    /**
     * Marked as a collection, with reflectClass naming DeviceStatus explicitly as the element
     * class whose annotated fields describe each entry.
     */
    @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.CUSTOM, isCollection = true, reflectClass = DeviceStatus.class)
    public ArrayList<DeviceStatus> deviceStatus;


    /**
     * Entry layout in position order: MAC, connection state, IPC count, IPC status. Its positions
     * restart at 0 within each entry.
     */
    public static class DeviceStatus extends BaseInfo {
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING, count = 18)
        public String mac;//mac地址

        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.INT, count = 4)
        public int deviceStatus;//服务器与设备连接状态0断开1连接

        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.INT, count = 4)
        public int ipcCount;//Ipc_count设备连接的ipc个数

        @DataSequenceAnotation(position = 3, type = DataSequenceAnotation.Type.INT, count = 4)
        public int ipcStatus;//IPC_status	Uint	4 暂无定义
    }


}
