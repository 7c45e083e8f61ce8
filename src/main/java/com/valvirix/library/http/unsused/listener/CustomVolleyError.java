package com.valvirix.library.http.unsused.listener;

import com.android.volley.VolleyError;

/**
 * An error reply of the server: its message, and the parsed reply for its code.
 */
public class CustomVolleyError extends VolleyError {

    private final Object data;

    public CustomVolleyError(String msg, Object data) {
        super(msg);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
