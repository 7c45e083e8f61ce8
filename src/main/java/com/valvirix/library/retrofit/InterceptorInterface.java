/*
 * Supplies the two request interceptors ApiManager attaches to its authenticated and
 * unauthenticated adapters.
 */
package com.valvirix.library.retrofit;

import retrofit.RequestInterceptor;

public interface InterceptorInterface {
    /**
     * 需要认证的请求使用的拦截器
     */
    RequestInterceptor getAuthInterCeptor();

    /**
     * 免认证的请求使用的拦截器
     */
    RequestInterceptor getUnAuthInterCeptor();
}
