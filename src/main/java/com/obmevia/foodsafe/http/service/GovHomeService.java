/*
 * Declares Retrofit calls that list businesses as GovMerchantInfo rows, toggle a follow flag, and
 * fetch base info by govId. Every GET takes its filters from a caller-supplied map.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.model.PullBaseInfo;
import com.obmevia.foodsafe.util.TypedJsonString;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface GovHomeService {

    @GET("/sax-service/business/list")
    Observable<Resp<Rows<GovMerchantInfo>>> getList(@QueryMap Map<String, Object> map);

    /**
     * This PUT carries the follow flag as its JSON body, and the raw Resp gives back no typed
     * data.
     */
    @PUT("/sax-service/follow")
    Observable<Resp> updateFllow(@Body TypedJsonString flag);

    @GET("/sax-service/baseinfo/{govId}")
    Observable<Resp<PullBaseInfo>> getPullInfo(@Path("govId") long govId, @QueryMap Map<String, Object> map);

    /**
     * Hits /business rather than /business/list, yet returns the same Rows<GovMerchantInfo> shape
     * as getList.
     */
    @GET("/sax-service/business")
    Observable<Resp<Rows<GovMerchantInfo>>> getAllPeopleList(@QueryMap Map<String, Object> map);

}
