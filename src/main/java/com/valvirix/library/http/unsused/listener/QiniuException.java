/*
 * Exception that carries only a message describing a failed upload.
 */
package com.valvirix.library.http.unsused.listener;

/**
 * A failed upload.
 */
public class QiniuException extends Exception {

    public QiniuException(String message) {
        super(message);
    }
}
