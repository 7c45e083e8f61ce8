/*
 * Media message preset defaults: 1280x720, frame-rate limit and interval 25, bitrate limit 800.
 */
package com.obmevia.libonvif.model;

public class MainMediaMessage extends MediaMessage {

    public int width = 1280;

    public int height = 720;

    public int frameRateLimit = 25;

    public int encodingInterval = 25;

    public int bitrateLimit = 800;
}
