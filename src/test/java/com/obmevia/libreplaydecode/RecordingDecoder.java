/*
 * Registers a Robolectric video/avc codec that produces no output and instead copies each input it
 * is given into the caller's list, so tests can count and compare what reached the decoder.
 */
package com.obmevia.libreplaydecode;

import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Robolectric's H.264 decoder for the player's MediaCodec, keeping every unit it is given.
 */
public class RecordingDecoder {

    public static void add(final List<byte[]> decoded) {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(320 * 1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Sized from remaining(), so only the unread part of the input is kept.
                        byte[] unit = new byte[in.remaining()];
                        in.get(unit);
                        decoded.add(unit);
                    }
                }));
    }
}
