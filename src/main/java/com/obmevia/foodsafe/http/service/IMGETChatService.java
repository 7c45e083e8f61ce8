/*
 * Looks up a ChatGovInfo for a cosId from one of two paths, the supervisor path or the employee
 * manager path. Both return the same type, so the caller picks by path alone.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.http.model.ChatGovInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface IMGETChatService {

    @GET("/sax-service/supervisor/{cosId}")
    Observable<Resp< ChatGovInfo>> getChatInfo(@Path("cosId") long cosId, @QueryMap() Map<String, Object> map);

    @GET("/sax-service/employee/manager/{cosId}")
    Observable<Resp<ChatGovInfo>> getEmployeeChatInfo(@Path("cosId") long cosId, @QueryMap() Map<String, Object> map);
}
