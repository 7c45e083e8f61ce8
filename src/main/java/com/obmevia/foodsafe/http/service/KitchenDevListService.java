/*
 * Fetches the device rows, typed as KitchenVideoInfo, for one cosId. The id is written into the
 * /dev/ path, and the map supplies any further query parameters.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.KitchenVideoInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface KitchenDevListService {
    @GET("/sax-service/dev/{cosId}")
    Observable<Resp<Rows<KitchenVideoInfo>>> getDevList(@Path("cosId") long cosId, @QueryMap Map<String, Object> map);
}
