package com.obmevia.libreplaydecode;

/**
 * JNI bridge into libRtp2H264, loaded at class initialisation.
 */
public class Rtpdecode {

    public native int init();

    /**
     * 对Rtp码流进行解码
     *
     * @param src     Rtp码流
     * @param src_len Rtp码流长度
     * @param dest    输出H264码流
     */
    public native int decode(byte[] src, int src_len, byte[] dest, int dest_len, int highwater);

    static {
        System.loadLibrary("Rtp2H264");
    }
}
