/*
 * Fixes the parsed type of DfrcRequest to BaseResponseInfo<T>, so callers name only the payload
 * type T. Three constructors forward straight to DfrcRequest's matching ones. The fourth takes a
 * RequestParams, picks the URL and copies the property filter, auth listener, toast and encoding
 * flags onto the request. The nested Builder fills a RequestParams through chained setters; create
 * and the execute methods read it only when called, so each call yields a new request from the
 * settings present at that moment.
 */
package com.valvirix.library.http.unsused.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.valvirix.library.base.BaseActivity;
import com.valvirix.library.base.BaseFragment;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.OnAuthErrorListener;
import com.valvirix.library.http.unsused.listener.ResponseListener;
import com.valvirix.library.http.unsused.params.RequestParams;
import com.valvirix.library.util.VolleyUtil;

import java.io.Serializable;

/**
 * 为了简化DfrcRequest的操作，此类增加缺省TypeReference<BaseResponseInfo<T>> typeReference
 */
public class ResponseRequest<T> extends DfrcRequest<BaseResponseInfo<T>> {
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
	 * @param responseListener
	 *            请求回调
	 * @param errlistener
	 */
	public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, int method, String url,
						   Serializable requestInfo, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
		// Uses the given method, unlike the two constructors below, which fix GET and POST.
		super(context, typeReference, method, url, requestInfo, responseListener, errlistener);
	}

	/**
	 * 无参数请求
	 *
	 * @param context
	 * @param typeReference
	 *            请求返回类型 例如：new TypeReference<SessionInfo>() {}
	 * @param url
	 *            请求路径
	 * @param responseListener
	 *            请求回调
	 * @param errlistener
	 */
	public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url,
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
	public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url,
						   Serializable requestInfo, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
		super(context, typeReference, url, requestInfo, responseListener, errlistener);
	}

	/**
	 * The params are read once here; changing them afterwards does not affect this request.
	 */
	public ResponseRequest(RequestParams requestParams) {
		// With needMD5 set, the URL comes from getFinalURL() instead of the raw url, so setNeedMD5
		// must be called before the request is built.
		super(requestParams.context, requestParams.typeReference, requestParams.method,
				requestParams.needMD5 ? requestParams.getFinalURL() : requestParams.url, requestParams.requestInfo,
				requestParams.responseListener, requestParams.errorlistener);
		// setPropertyFilter never stores null, so this is whatever value the params held unless a
		// filter was given.
		setPropertyPreFilter(requestParams.propertyPreFilter);
		setAuthErrorListener(requestParams.authErrorListener);
		setToastEnabled(requestParams.toastEnabled);
		setNeedEncode(requestParams.needEncode);
	}

	/**
	 * Holds one RequestParams shared by create and every execute call, so executing twice sends
	 * two requests with the same settings.
	 */
	public static class Builder<T> {
		private final RequestParams<T> mRequestParams;
		public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
			// Plain Context constructors pass null as the last argument; the activity and fragment
			// ones pass themselves, and those without a method use POST.
			mRequestParams = new RequestParams<T>(context, typeReference, url, method, null);
		}

		public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
			mRequestParams = new RequestParams<T>(context, typeReference, url, Request.Method.POST, null);
		}

		public Builder(BaseActivity context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
			mRequestParams = new RequestParams<T>(context, typeReference, url, method, context);
		}

		public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
			// fragment.getActivity() returns null while the fragment is not attached, leaving the
			// request without a context.
			mRequestParams = new RequestParams<T>(fragment.getActivity(), typeReference, url, method, fragment);
		}

		public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
			mRequestParams = new RequestParams<T>(fragment.getActivity(), typeReference, url, Request.Method.POST, fragment);
		}

		public Builder(BaseActivity context, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
			this(context, typeReference, url, Request.Method.POST);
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
			this.mRequestParams.needMD5 = needMD5;
			return this;
		}

		public Builder setToastEnabled(boolean toastEnabled) {
			this.mRequestParams.toastEnabled = toastEnabled;
			return this;
		}

		public ResponseRequest<T> create() {
			return new ResponseRequest<T>(mRequestParams);
		}

		public void execute(String tag) {
			// Builds through create() and queues the request under the given tag rather than with
			// a cancel flag.
			VolleyUtil.addToRequestQueue(mRequestParams.context, create(), tag);
		}

		public void execute() {
			// Same as execute(true).
			execute(true);
		}

		public void execute(boolean cancelAble) {
			// A new request from the current params, queued with the cancel flag.
			ResponseRequest<T> requestClass = new ResponseRequest<T>(mRequestParams);
			VolleyUtil.addToRequestQueue(mRequestParams.context, requestClass, cancelAble);
		}
	}
}
