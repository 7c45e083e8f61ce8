/*
 * Sends account actions as JSON bodies: login goes by POST, while password change, password reset
 * and renaming use PUT.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.util.TypedJsonString;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;

import rx.Observable;

public interface LoginService {

    /**
     * Shares the /user/login path with login; only the HTTP method (PUT here, POST there)
     * separates the two calls.
     */
    @PUT("/sax-service/user/login")
    Observable<Resp> changePwd(@Body TypedJsonString userInfo);

    @PUT("/sax-service/user/password")
    Observable<Resp> forgetPassword(@Body TypedJsonString userInfo);

    @PUT("/sax-service/govUser")
    Observable<Resp> changeName(@Body TypedJsonString name);

    /**
     * This is the only call here that returns typed data, a UserInfo.
     */
    @POST("/sax-service/user/login")
    Observable<Resp< UserInfo>> login(@Body TypedJsonString userInfo);

}
