/*
 * Volley request whose body comes from one Serializable request object. The object is serialized
 * to JSON, optionally through a property filter. With needEncode set, that JSON is parsed back and
 * its top-level fields are written as a url-encoded form, and getBodyContentType reports the
 * matching type. Toasts are posted to the main thread and can be turned off for each request.
 */
package com.valvirix.library.http.unsused;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.valvirix.library.util.ToastUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Volley request whose body is its request info: JSON, or with needEncode a url-encoded form of
 * the same fields. A property filter picks the fields that are sent.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private static final String CHARSET = "utf-8";

    protected final Context mContext;
    protected String mTagGroup;
    /**
     * The source of the body. When it is null, getBody returns null and the request sends no body.
     */
    private final Serializable mRequestInfo;
    private SimplePropertyPreFilter mPropertyPreFilter;
    private boolean mToastEnabled = true;
    private boolean mNeedEncode;

    public BaseRequest(Context context, int method, String url, Response.ErrorListener errorListener,
                       Serializable requestInfo) {
        super(method, url, errorListener);
        mContext = context;
        mRequestInfo = requestInfo;
    }

    public BaseRequest(Context context, int method, String url, Response.ErrorListener errorListener) {
        this(context, method, url, errorListener, null);
    }

    public void setPropertyPreFilter(SimplePropertyPreFilter propertyPreFilter) {
        mPropertyPreFilter = propertyPreFilter;
    }

    public void setToastEnabled(boolean toastEnabled) {
        mToastEnabled = toastEnabled;
    }

    public void setNeedEncode(boolean needEncode) {
        mNeedEncode = needEncode;
    }

    public void setTagGroup(String tagGroup) {
        mTagGroup = tagGroup;
    }

    /** Shows the text on the main thread, unless toasts are turned off. */
    public void showToast(final String msg) {
        // A null context would make the toast call fail, so it is skipped the same way as when
        // toasts are disabled.
        if (!mToastEnabled || mContext == null) {
            return;
        }
        // The toast is posted to the main looper because it may be requested from a network
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(mContext, msg);
            }
        });
    }

    private String json() {
        // With a filter set, only the fields the filter allows are serialized. Both JSON and form
        // bodies go through this.
        return mPropertyPreFilter != null ? JSON.toJSONString(mRequestInfo, mPropertyPreFilter)
                : JSON.toJSONString(mRequestInfo);
    }

    @Override
    public String getBodyContentType() {
        // The content type must match the body getBody builds. Both depend on mNeedEncode, so set
        // it before the request is sent.
        return mNeedEncode ? "application/x-www-form-urlencoded; charset=" + CHARSET
                : "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mRequestInfo == null) {
            return null;
        }
        try {
            if (!mNeedEncode) {
                return json().getBytes(CHARSET);
            }
            StringBuilder form = new StringBuilder();
            // The form is built by parsing the filtered JSON back into an object. Nested values
            // appear as their String.valueOf text. For example, {"a":1,"b":"x y"} becomes
            // a=1&b=x+y.
            for (Map.Entry<String, Object> e : JSON.parseObject(json()).entrySet()) {
                // An ampersand goes before every pair except the first.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), CHARSET));
            }
            return form.toString().getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding error is rethrown as AuthFailureError, the only exception
            // getBody declares.
            throw new AuthFailureError(e.getMessage());
        }
    }
}
