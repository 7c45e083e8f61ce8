package com.obmevia.foodsafe.http.util;

import com.obmevia.foodsafe.util.CacheUtil;

import retrofit.RequestInterceptor;

/**
 * 含有token，授权验证的 拦截器
 */
public class AuthInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        Object token = CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName());
        if (token != null) {
            request.addHeader("token", String.valueOf(token));
        }
    }

}
