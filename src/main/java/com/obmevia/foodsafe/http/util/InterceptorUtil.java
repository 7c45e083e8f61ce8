package com.obmevia.foodsafe.http.util;

import com.valvirix.library.retrofit.InterceptorInterface;

import retrofit.RequestInterceptor;

/**
 * 网络拦截器创建类
 */
public class InterceptorUtil implements InterceptorInterface {

    /**
     * Static and read only when a request runs, so setBaseInterceptor must be called before the
     * first request through either chain.
     */
    private static RequestInterceptor BASE_INTERCEPTOR;
    private static final AuthInterceptor AUTH_INTERCEPTOR = new AuthInterceptor();
    private static final UnAuthInterceptor UN_AUTH_INTERCEPTOR = new UnAuthInterceptor();

    @Override
    public RequestInterceptor getUnAuthInterCeptor() {
        // The guest header is added before the base headers.
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                UN_AUTH_INTERCEPTOR.intercept(request);
                BASE_INTERCEPTOR.intercept(request);
            }
        };
    }

    @Override
    public RequestInterceptor getAuthInterCeptor() {
        // The base headers are added first and the token last, the reverse of the unauthorised
        // chain.
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                BASE_INTERCEPTOR.intercept(request);
                AUTH_INTERCEPTOR.intercept(request);
            }
        };
    }


    public void setBaseInterceptor(RequestInterceptor baseInterceptor) {
        BASE_INTERCEPTOR = baseInterceptor;
    }
}
