/*
 * Holds one packet split into its length field, command code and remaining data bytes, all as
 * public mutable fields.
 */
package com.obmevia.libreplaydecode.entity.client;

import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 协议的包格式, 包格式如下: 数据包长度[4] -- 命令代码[4] -- 数据[n]
 */
public class PackageData implements CommondKeys {
    //数据包长度
    public int    length;
    //命令代码
    public int    commondCode;
    //数据
    public byte[] data;

    /**
     * Stores the array reference it is given, so later changes to the caller's array show through
     * data.
     */
    public PackageData(int length, int commondcode, byte[] data) {
        this.length = length;
        this.commondCode = commondcode;
        this.data = data;
    }
}
