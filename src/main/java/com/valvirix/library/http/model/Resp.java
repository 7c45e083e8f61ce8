package com.valvirix.library.http.model;

/**
 * The server's reply envelope: code 0 means success; message says why otherwise.
 */
public class Resp<T> {

    public long code;

    public String message;

    public T data;

    public boolean isSucceed() {
        return code == 0;
    }
}
