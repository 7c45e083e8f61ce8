/*
 * Media message preset defaults: 352x288, frame-rate limit and interval 25, bitrate limit 256.
 */
package com.obmevia.libonvif.model;

public class SubMediaMessage extends MediaMessage {

    public int width = 352;

    public int height = 288;

    public int frameRateLimit = 25;

    public int encodingInterval = 25;

    public int bitrateLimit = 256;
}
