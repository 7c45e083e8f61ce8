/*
 * Holds recording settings together with the library handle they apply to. The handle is copied
 * from an existing connection when the object is built.
 */
package com.obmevia.libonvifvideo.model;

/**
 * Recording settings: segment length, days kept and storage size.
 */
public class RTPVideoConfig extends RTPConnection {
    protected int time;
    protected int day;
    protected int size;

    public RTPVideoConfig(RTPConnection rtpConnection, int time, int day, int size) {
        // Only the handle value is taken from the given connection, and it is a primitive long, so
        // later changes to that object do not reach this one.
        super(rtpConnection.getHand());
        this.time = time;
        this.day = day;
        this.size = size;
    }

    public int getTime() {
        return time;
    }

    public int getDay() {
        return day;
    }

    public int getSize() {
        return size;
    }
}
