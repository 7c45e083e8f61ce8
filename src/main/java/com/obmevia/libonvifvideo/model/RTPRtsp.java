/*
 * Adds a settable RTSP string to an RTPMac, built from an existing RTPMac or from a connection and
 * MAC.
 */
package com.obmevia.libonvifvideo.model;

public class RTPRtsp extends RTPMac {
    protected String rtsp;

    public RTPRtsp(RTPMac rtpAddressMac, String rtsp) {
        // Passes the source's own mac field to the parent; a null rtpAddressMac throws here.
        super(rtpAddressMac, rtpAddressMac.mac);
        this.rtsp = rtsp;
    }

    public RTPRtsp(RTPConnection rtpConnection, String mac, String rtsp) {
        // Wraps connection and MAC in an RTPMac, then delegates to the constructor above.
        this(new RTPMac(rtpConnection, mac), rtsp);
    }

    public String getRtsp() {
        return rtsp;
    }

    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }
}
