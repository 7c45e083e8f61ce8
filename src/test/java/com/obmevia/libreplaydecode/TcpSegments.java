package com.obmevia.libreplaydecode;

import java.io.ByteArrayInputStream;

/**
 * Bytes as a TCP socket hands them over when the sender's writes were cut into segments of a
 * maximum size (1460 on Ethernet): one read returns at most what is left of the current segment.
 */
class TcpSegments extends ByteArrayInputStream {
    private final int segment;

    TcpSegments(byte[] bytes, int segment) {
        super(bytes);
        this.segment = segment;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
        return super.read(b, off, Math.min(len, segment - pos % segment));
    }
}
