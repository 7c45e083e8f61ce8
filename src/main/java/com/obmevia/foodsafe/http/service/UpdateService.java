/*
 * Fetches update info for a version number, which Retrofit writes into the URL path as a long. The
 * map supplies any further query parameters.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.http.model.UpdateInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface UpdateService {

    @GET("/sax-service/version/{version}")
    Observable<Resp< UpdateInfo>> getUpdateInfo(@Path("version")long version, @QueryMap Map<String, Object> map);

}
