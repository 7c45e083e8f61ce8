package com.obmevia.libonvifvideo.model;

/**
 * A camera, by its mac, on a camera library connection.
 */
public class RTPMac extends RTPConnection {
    protected String mac;

    public RTPMac(RTPConnection rtpConnection, String mac) {
        super(rtpConnection.getHand());
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
