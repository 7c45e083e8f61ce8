/*
 * Sends a DfrcRequest whose reply is parsed as BaseResponseInfo<T>, with a form-urlencoded
 * Content-Type plus any caller headers. Only getHeaders changes behaviour: on each call it builds
 * a map from the fixed Content-Type and the custom header map stored by setCustomHeader. The body
 * and its content type stay as the parent classes return them. The Builder fills a RequestParams
 * as ResponseRequest's does but also takes a header map, and offers only Context constructors,
 * each passing null as the last argument.
 */
package com.valvirix.library.http.unsused.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.OnAuthErrorListener;
import com.valvirix.library.http.unsused.listener.ResponseListener;
import com.valvirix.library.http.unsused.params.RequestParams;
import com.valvirix.library.util.VolleyUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlencodedRequest<T> extends DfrcRequest<BaseResponseInfo<T>> {


    /**
     * Both overrides only defer to the parent, so the body bytes and body content type are
     * whatever DfrcRequest's parents return.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    /**
     * 重写的方法：Content-Type  application/x-www-form-urlencoded
     * @return
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on every call, holding the fixed Content-Type first.
        HashMap<String, String> heads = new HashMap<>();
        heads.put("Content-Type", "application/x-www-form-urlencoded");
        // Custom headers are put after Content-Type, so a custom "Content-Type" entry replaces the
        // form one; for example {"Token": "x"} yields two headers. Each value is cast to String,
        // so a non-String value throws ClassCastException here.
        Map customerHeads = getCustomHeader();
        if (customerHeads != null){
            Set<String> keys = customerHeads.keySet();
            for (String key : keys){
                heads.put(key, (String) customerHeads.get(key));
            }
        }

        return heads;
    }

    /**
     * 有参数请求
     *
     * @param context
     * @param typeReference 请求返回类型
     *                      例如：new TypeReference<SessionInfo>() {}
     * @param method        请求方式：
     *                      GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, and
     *                      PATCH.
     * @param url           请求路径
     * @param requestInfo   请求参数
     * @param responseListener      请求回调
     * @param errlistener
     */
    public UrlencodedRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference,
                               int method, String url, Serializable requestInfo, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, method, url, requestInfo, responseListener, errlistener);
    }

    /**
     * 无参数请求
     *
     * @param context
     * @param typeReference 请求返回类型
     *                      例如：new TypeReference<SessionInfo>() {}
     * @param url           请求路径
     * @param responseListener      请求回调
     * @param errlistener
     */
    public UrlencodedRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url,
                               ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, url, responseListener, errlistener);
    }

    /**
     * 有参数的POST请求
     *
     * @param context
     * @param typeReference 请求返回类型 例如：new TypeReference<SessionInfo>() {}
     * @param url           请求路径
     * @param requestInfo   请求参数
     * @param responseListener      请求回调
     * @param errlistener
     */
    public UrlencodedRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url,
                               Serializable requestInfo, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, url, requestInfo, responseListener, errlistener);
    }

    /**
     * Like ResponseRequest(RequestParams), and it also applies the params' header map.
     */
    public UrlencodedRequest(RequestParams requestParams) {
        // As in ResponseRequest, needMD5 picks getFinalURL() over the raw url at construction
        // time.
        super(requestParams.context, requestParams.typeReference, requestParams.method, requestParams.needMD5 ? requestParams.getFinalURL() : requestParams.url,
                requestParams.requestInfo, requestParams.responseListener, requestParams.errorlistener);
        setPropertyPreFilter(requestParams.propertyPreFilter);
        setAuthErrorListener(requestParams.authErrorListener);
        setToastEnabled(requestParams.toastEnabled);
        setNeedEncode(requestParams.needEncode);
        // The map is kept by reference and read on each getHeaders call; if it is null, only the
        // Content-Type header is sent.
        setCustomHeader(requestParams.header);
    }

    /**
     * Fills one RequestParams through chained setters; constructors without a method use POST.
     */
    public static class Builder<T> {


        private final RequestParams<T> mRequestParams;

        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            // The last argument is null because this Builder has no activity or fragment
            // constructors.
            mRequestParams = new RequestParams<T>(context, typeReference, url, method, null);
        }

        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            mRequestParams = new RequestParams<T>(context, typeReference, url, Request.Method.POST, null);
        }

        public Builder setListener(ResponseListener<T> listener) {
            mRequestParams.responseListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        public Builder setAuthErrorListener(OnAuthErrorListener authErrorListener) {
            this.mRequestParams.authErrorListener = authErrorListener;
            return this;
        }

        public Builder setRequestInfo(Serializable requestInfo) {
            // Null is ignored, so an earlier requestInfo survives.
            if (requestInfo != null)
                mRequestParams.requestInfo = requestInfo;
            return this;
        }

        public Builder setPropertyFilter(SimplePropertyPreFilter filter) {
            // Null is ignored, so an earlier filter survives.
            if (filter != null)
                mRequestParams.propertyPreFilter = filter;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            this.mRequestParams.needEncode = needEncode;
            return this;
        }

        public Builder setNeedMD5(boolean needMD5) {
            // Must be called before create or execute, since the URL is chosen when the request is
            // built.
            this.mRequestParams.needMD5 = needMD5;
            return this;
        }

        public Builder setToastEnabled(boolean toastEnabled) {
            this.mRequestParams.toastEnabled = toastEnabled;
            return this;
        }

        public Builder setHeader(Map header) {
            // Stored by reference and handed on as is, so entries changed in the map later still
            // reach requests already built when Volley asks for their headers.
            this.mRequestParams.header = header;
            return this;
        }

        /**
         * Builds an UrlencodedRequest, as execute(String) and execute(boolean) send.
         */
        public UrlencodedRequest<T> create() {
            return new UrlencodedRequest<T>(mRequestParams);
        }

        public void execute(String tag) {
            // Queues the request from create() under the given tag.
            VolleyUtil.addToRequestQueue(mRequestParams.context, create(), tag);
        }

        public void execute() {
            // Same as execute(true).
            execute(true);
        }

        public void execute(boolean cancelAble) {
            // A new request from the current params, queued with the cancel flag.
            UrlencodedRequest<T> request = new UrlencodedRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, cancelAble);
        }
    }
}
