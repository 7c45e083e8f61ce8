/*
 * Collects everything needed to build one request: context, url, method, response type, body
 * object, listeners, filter and flags. getFinalURL appends a sign parameter made from the url's
 * MD5.
 */
package com.valvirix.library.http.unsused.params;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.Response;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.OnAuthErrorListener;
import com.valvirix.library.http.unsused.listener.ResponseListener;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * What a request builder collects before it makes the request.
 */
public class RequestParams<T> {

    public Context context;
    public TypeReference<BaseResponseInfo<T>> typeReference;
    public String url;
    public int method;
    /** The activity or fragment that asked for the request, if any. */
    public Object owner;
    public Serializable requestInfo;
    public ResponseListener<T> responseListener;
    public Response.ErrorListener errorlistener;
    public OnAuthErrorListener authErrorListener;
    public SimplePropertyPreFilter propertyPreFilter;
    public boolean needEncode;
    public boolean needMD5;
    public boolean toastEnabled = true;
    /**
     * A raw Map of extra headers, with no key or value types enforced.
     */
    public Map header;

    public RequestParams(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method,
                         Object owner) {
        this.context = context;
        this.typeReference = typeReference;
        this.url = url;
        this.method = method;
        this.owner = owner;
    }

    /** The url with a "sign" parameter: the MD5 of the url. */
    public String getFinalURL() {
        try {
            // The digest covers the url exactly as stored, including any query string it already
            // has.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("utf-8"));
            // %032x pads with leading zeros, so the hex string is always 32 characters even when
            // the digest starts with zero bytes.
            String sign = String.format("%032x", new BigInteger(1, md5));
            return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
        } catch (Exception e) {
            // Any failure, including a null url, returns the url unchanged.
            return url;
        }
    }
}
