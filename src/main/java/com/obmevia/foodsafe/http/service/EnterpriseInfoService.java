/*
 * Declares two Retrofit GET calls: one fetches an enterprise's basic record by id, and one fetches
 * its evaluation by cosId. In each, the id goes into the path and the map adds further query
 * parameters.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.http.model.EnterpriseBasicInfo;
import com.obmevia.foodsafe.http.model.EnterpriseMark;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface EnterpriseInfoService {

    @GET("/sax-service/business/{id}")
    Observable<Resp<EnterpriseBasicInfo>> findEnterprise(@Path("id")long id, @QueryMap() Map<String, Object> map);

    @GET("/sax-service/evaluate/{cosId}")
    Observable<Resp<EnterpriseMark>> findEnterpriseMark(@Path("cosId")long cosId, @QueryMap() Map<String, Object> map);
}
