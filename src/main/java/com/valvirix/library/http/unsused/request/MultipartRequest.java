/*
 * Uploads one in-memory file as a multipart POST through Volley and parses the JSON reply into T
 * with fastjson. The Builder gathers every setting in one MultipartRequestParams, and the
 * constructor reads those params once. From them it puts the file bytes into a MultipartEntity and
 * sets a long retry policy. Volley's calls to getHeaders, getBodyContentType and getBody then all
 * read that one entity. The reply's code is checked as in DfrcRequest but no toast is shown, and a
 * success goes to the ResponseListener before the request's tag is removed from its group.
 */
package com.valvirix.library.http.unsused.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valvirix.library.base.BaseActivity;
import com.valvirix.library.base.BaseFragment;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.CustomVolleyError;
import com.valvirix.library.http.unsused.listener.OnAuthErrorListener;
import com.valvirix.library.http.unsused.listener.ProcessHurlStack;
import com.valvirix.library.http.unsused.listener.ResponseListener;
import com.valvirix.library.http.unsused.params.MultipartEntity;
import com.valvirix.library.http.unsused.params.MultipartRequestParams;
import com.valvirix.library.http.unsused.util.InputStreamAt;
import com.valvirix.library.util.LogUtil;
import com.valvirix.library.util.LogerUtil;
import com.valvirix.library.util.VolleyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MultipartRequest<T extends BaseResponseInfo> extends Request<T> {

    /**
     * Allows one retry after the first attempt, so a failed upload is sent at most twice.
     */
    private static final int REQUEST_MAX_RETRIES = 1;
    /**
     * 25 * 1000 * 60 = 1,500,000 ms, the 25 minutes named in setRetry's comment; Volley uses it as
     * the timeout of the first attempt.
     */
    private static final int REQUEST_TIMEOUT_MS = 25 * 1000 * 60;
    /**
     * Used to decode the reply bytes in parseNetworkResponse.
     */
    private static final String CHARSET = "UTF-8";
    private final Context mContext;
    /**
     * Built once in the constructor and read by getHeaders, getBodyContentType and getBody, so the
     * header and the body written come from the same entity.
     */
    private MultipartEntity mHttpEntity;
    private final ResponseListener mListener;
    private TypeReference<? extends T> mTypeReference;
    private OnAuthErrorListener mAuthErrorListener;
    /**
     * Replaced with a new map on every getHeaders call, so it holds only the latest Content-Type.
     */
    private Map<String, String> mHeaders;
    /**
     * Copied from the params and exposed through getmProcessListener and setmProcessListener; no
     * other method of this class reads it.
     */
    private ProcessHurlStack.ProgressListener mProcessListener;

    /**
     * 上传文件请求的超时设置,25分钟
     */
    private void setRetry() {
        // With DEFAULT_BACKOFF_MULT of 1 the timeout grows by itself on the retry, so the second
        // attempt may wait 3,000,000 ms, or 50 minutes.
        this.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS,
                REQUEST_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public MultipartRequest(MultipartRequestParams multipartRequestParams) {
        // Always sent as POST whatever method the Builder was given; the error listener is handed
        // to Volley's base request, which reports failures to it.
        super(Method.POST, multipartRequestParams.url, multipartRequestParams.errorlistener);
        this.mContext = multipartRequestParams.context;
        this.mListener = multipartRequestParams.responseListener;
        this.mProcessListener = multipartRequestParams.processListener;
        mHttpEntity = new MultipartEntity();
        this.mTypeReference = multipartRequestParams.typeReference;
        this.mAuthErrorListener = multipartRequestParams.authErrorListener;
        // requestInfo must hold a byte[]: any other Serializable makes this cast throw
        // ClassCastException, and the whole file stays in memory until sent. The form field name,
        // content type and file name come from the params as the Builder set them.
        mHttpEntity.addFile(multipartRequestParams.mFiledName, multipartRequestParams.mFileContentType, multipartRequestParams.mFileName, new InputStreamAt((byte[]) multipartRequestParams.requestInfo));
        setRetry();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Holds only the entity's own Content-Type header, built anew on each call.
        mHeaders = new HashMap<>();
        Header contentType = mHttpEntity.getContentType();
        mHeaders.put(contentType.getName(), contentType.getValue());
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Returns the same value that getHeaders puts under the entity's header name.
        return mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole multipart body is written into memory; on IOException the error is only logged
        // and the bytes written so far are returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        Response<T> result;

        try {
            // Any failure from here on, whether decoding or fastjson parsing, lands in the catch
            // blocks below and becomes a ParseError.
            String jsonString = new String(response.data, CHARSET);
            LogerUtil.i("Parsed" + jsonString);
            T data = JSON.parseObject(jsonString, mTypeReference);
            String errorMsg = null;
            if (data == null) {
                // A reply that parses to null gets this fixed message instead of a server one.
                errorMsg = "服务端异常";
            } else {
                // Same code rules as DfrcRequest: these three codes notify mAuthErrorListener, and
                // any other non-zero code becomes an error.
                if (data.getCode() == 10001 || data.getCode() == 10013 || data.getCode() == 13000) {
                    if (mAuthErrorListener != null)
                        mAuthErrorListener.onAuthError();
                    errorMsg = data.getMessage();
                } else if (data.getCode() != 0) {
                    errorMsg = data.getMessage();
                }
            }

            // Unlike DfrcRequest no toast is shown here; null data or any non-zero code becomes a
            // CustomVolleyError carrying the message and the parsed data, which may be null.
            if (data == null || data.getCode() != 0) {
                result = Response.error(new CustomVolleyError(errorMsg, data));
            } else
                result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("UnsupportedEncodingException" + e.getMessage());
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            LogUtil.e("Exception" + e.getMessage());
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is called without a null check, so the Builder's setListener must have been
        // called before execute.
        mListener.onResponse(response);
        // The group name is the context's class name, so an upload started from an activity is
        // grouped under that activity class.
        VolleyUtil.removeTag(mContext.getClass().getName(), getTag());
    }

    /**
     * Collects upload settings in one MultipartRequestParams; every setter returns the same
     * Builder for chaining.
     */
    public static class Builder<T> {

        private final MultipartRequestParams<T> mRequestParams;

        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            // Constructors taking a plain Context pass null as the last argument; those taking an
            // activity or fragment pass it there, and those without a method use POST.
            mRequestParams = new MultipartRequestParams<>(context, typeReference, url, method, null);
        }

        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            mRequestParams = new MultipartRequestParams<>(context, typeReference, url, Request.Method.POST, null);
        }

        public Builder(BaseActivity activity, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            mRequestParams = new MultipartRequestParams<>(activity, typeReference, url, method, activity);
        }

        public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            // fragment.getActivity() returns null while the fragment is not attached, so the
            // context would be null; build only from an attached fragment.
            mRequestParams = new MultipartRequestParams<>(fragment.getActivity(), typeReference, url, method, fragment);
        }

        public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            mRequestParams = new MultipartRequestParams<>(fragment.getActivity(), typeReference, url, Request.Method.POST, fragment);
        }

        public Builder(BaseActivity activity, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            this(activity, typeReference, url, Request.Method.POST);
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

        public Builder setProcessListener(ProcessHurlStack.ProgressListener processListener) {
            // A null listener is ignored and any earlier one is kept.
            if (processListener != null)
                mRequestParams.processListener = processListener;
            return this;
        }

        public Builder setRequestInfo(Serializable requestInfo) {
            // Null is ignored; for execute(boolean) the value must be the file as a byte[], since
            // the constructor casts it.
            if (requestInfo != null)
                mRequestParams.requestInfo = requestInfo;
            return this;
        }

        public Builder setFiledName(String filedName) {
            // Empty or null names are ignored and the params keep their earlier value; the file
            // name and content type setters below work the same way.
            if (!TextUtils.isEmpty(filedName))
                mRequestParams.mFiledName = filedName;
            return this;
        }

        public Builder setFileName(String fileName) {
            if (!TextUtils.isEmpty(fileName))
                mRequestParams.mFileName = fileName;
            return this;
        }

        public Builder setFileContentType(String content) {
            if (!TextUtils.isEmpty(content))
                mRequestParams.mFileContentType = content;
            return this;
        }

        public Builder setToastEnabled(boolean toastEnabled) {
            this.mRequestParams.toastEnabled = toastEnabled;
            return this;
        }

        public ResponseRequest<T> create() {
            return new ResponseRequest<>(mRequestParams);
        }

        public void execute(String tag) {
            VolleyUtil.addToRequestQueue(mRequestParams.context, create(), tag);
        }

        public void execute() {
            execute(true);
        }

        public void execute(boolean cancelAble) {
            // Each call builds a new upload from the current params, so every setter must run
            // before execute; it is queued with a new ProcessHurlStack as its HTTP stack and the
            // cancel flag.
            MultipartRequest request = new MultipartRequest<>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, cancelAble, new ProcessHurlStack());
        }
    }

    public ProcessHurlStack.ProgressListener getmProcessListener() {
        return mProcessListener;
    }

    public void setmProcessListener(ProcessHurlStack.ProgressListener mProcessListener) {
        this.mProcessListener = mProcessListener;
    }
}
