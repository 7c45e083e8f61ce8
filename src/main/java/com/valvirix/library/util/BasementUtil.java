/*
 * Native disk-status query; the library loads when the class first initializes.
 */
package com.valvirix.library.util;

public class BasementUtil {

    static {
        System.loadLibrary("basementutil");
    }

    //获取设备存储状态
    public native synchronized int getDeviceDiskInfo(String mntPoint);
}
