package com.obmevia.foodsafe.http.util;

import retrofit.RequestInterceptor;

/**
 * 不含token，授权验证的 拦截器
 */
public class UnAuthInterceptor implements RequestInterceptor {

    /**
     * Every unauthorised request carries this fixed guest header.
     */
    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("guest", "YOUR_GUEST_KEY");
    }

}
