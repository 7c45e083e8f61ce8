package com.valvirix.library.http.unsused.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valvirix.library.http.unsused.BaseRequest;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.CustomVolleyError;
import com.valvirix.library.http.unsused.listener.OnAuthErrorListener;
import com.valvirix.library.util.LogUtil;
import com.valvirix.library.util.LogerUtil;
import com.valvirix.library.util.VolleyUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request whose UTF-8 JSON body is parsed into T through mTypeReference. A code of 0
 * counts as success; anything else is returned as an error.
 */
public class DfrcRequest<T extends BaseResponseInfo> extends BaseRequest<T> {
	private TypeReference<T> mTypeReference;
	private Response.Listener<T> mListener;
	private Map mCustomHeader;

	public Map getCustomHeader() {
		return mCustomHeader;
	}

	public void setCustomHeader(Map mCustomHeader) {
		this.mCustomHeader = mCustomHeader;
	}

	public void setAuthErrorListener(OnAuthErrorListener mAuthErrorListener) {
		this.mAuthErrorListener = mAuthErrorListener;
	}

	private OnAuthErrorListener mAuthErrorListener;

	/**
	 * 有参数请求
	 * 
	 * @param context
	 * @param typeReference
	 *            请求返回类型 例如：new TypeReference<SessionInfo>() {}
	 * @param method
	 *            请求方式： GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, and
	 *            PATCH.
	 * @param url
	 *            请求路径
	 * @param requestInfo
	 *            请求参数
	 * @param listener
	 *            请求回调
	 * @param errorListener
	 */
	public DfrcRequest(Context context, TypeReference<T> typeReference, int method, String url, Serializable requestInfo,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(context, method, url, errorListener, requestInfo);
		LogUtil.i((method == Method.POST ? "PostUrl" : "GetUrl") + url);
		this.mListener = listener;
		this.mTypeReference = typeReference;
	}

	/**
	 * 无参数请求
	 * 
	 * @param context
	 * @param typeReference
	 *            请求返回类型 例如：new TypeReference<SessionInfo>() {}
	 * @param url
	 *            请求路径
	 * @param listener
	 *            请求回调
	 * @param errorListener
	 */
	public DfrcRequest(Context context, TypeReference<T> typeReference, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(context, Request.Method.GET, url, errorListener);
		LogUtil.i("GetUrl:" + url);
		this.mListener = listener;
		this.mTypeReference = typeReference;
	}

	/**
	 * 有参数的POST请求
	 *
	 * @param context
	 * @param typeReference 请求返回类型 例如：new TypeReference<SessionInfo>() {}
	 * @param url           请求路径
	 * @param requestInfo   请求参数
	 * @param listener      请求回调
	 * @param errorListener
	 */
	public DfrcRequest(Context context, TypeReference<T> typeReference, String url, Serializable requestInfo, Response.Listener<T> listener,
					   Response.ErrorListener errorListener) {
		super(context, Method.POST, url, errorListener, requestInfo);
		LogUtil.i("PostUrl:" + url);
		this.mListener = listener;
		this.mTypeReference = typeReference;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		Response<T> result = null;

		try {
			// The body is always decoded as UTF-8, whatever charset the response headers declare.
			String jsonString = new String(response.data, "utf-8");
			LogerUtil.i("Parsed" + jsonString);
			T data = JSON.parseObject(jsonString, mTypeReference);
			String errorMsg = null;
			// A null result from fastjson is reported as a server error, not passed on as a
			// success.
			if (data == null) {
				errorMsg = "服务端异常";
			} else {
				// These three codes also notify mAuthErrorListener. This happens on Volley's
				// worker thread during parsing, before the error reaches the error listener.
				if (data.getCode() == 10001 || data.getCode() == 10013 || data.getCode() == 13000) {
					if (mAuthErrorListener != null)
						mAuthErrorListener.onAuthError();
					errorMsg = data.getMessage();
				} else if (data.getCode() != 0) {
					errorMsg = data.getMessage();
				}
			}

			// A non-zero code is an error even with a null or empty message, which shows no toast.
			if (data == null || data.getCode() != 0) {
				if (!TextUtils.isEmpty(errorMsg))
					showToast(errorMsg);
				// The parsed object travels with the error, so error listeners can still read its
				// code and message.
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
		// The listener is optional; without one, the response is dropped but the tag is still
		// removed.
		if (mListener != null)
			mListener.onResponse(response);

		// Volley calls this only for successful responses, so this class removes the tag from
		// mTagGroup only on success.
		VolleyUtil.removeTag(mTagGroup, getTag());
	}
}
