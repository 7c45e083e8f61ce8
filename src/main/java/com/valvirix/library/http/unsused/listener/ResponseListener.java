package com.valvirix.library.http.unsused.listener;

import com.android.volley.Response;
import com.valvirix.library.http.unsused.BaseResponseInfo;

/**
 * Receives a successful reply of the server.
 */
public abstract class ResponseListener<T> implements Response.Listener<BaseResponseInfo<T>> {
}
