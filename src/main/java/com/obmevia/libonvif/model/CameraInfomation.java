package com.obmevia.libonvif.model;

/**
 * A camera found on the network: its mac and the address of its sub stream.
 */
public class CameraInfomation {
    public String mac;

    public String rtspAddrSub;
}
