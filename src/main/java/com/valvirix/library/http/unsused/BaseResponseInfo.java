package com.valvirix.library.http.unsused;

import java.io.Serializable;

/**
 * The server's reply: code 0 for success, else a message; data holds the result.
 */
public class BaseResponseInfo<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
