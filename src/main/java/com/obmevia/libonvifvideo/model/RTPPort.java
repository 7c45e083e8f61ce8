package com.obmevia.libonvifvideo.model;

/**
 * A camera and the local port its RTP stream is pushed to.
 */
public class RTPPort extends RTPMac {
    protected int port;

    public RTPPort(RTPConnection rtpConnection, String mac, int port) {
        super(rtpConnection, mac);
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
