package com.obmevia.libonvifvideo.model;

/**
 * A handle into the camera library; a handle greater than 0 is a live connection.
 */
public class RTPConnection {
    protected long hand;

    public RTPConnection(long hand) {
        this.hand = hand;
    }

    public long getHand() {
        return hand;
    }
}
