/*
 * Wraps upload bytes held in memory. getData returns the array held, and length returns that
 * array's size.
 */
package com.valvirix.library.http.unsused.util;

/**
 * Bytes to upload.
 */
public class InputStreamAt {

    private final byte[] mData;

    public InputStreamAt(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    public long length() {
        return mData.length;
    }
}
