package com.obmevia.libonvif.model;

/**
 * Base of the main and sub stream settings.
 */
public class MediaMessage {
}
