/*
 * Declares a list query and a per-cosId detail lookup under the disposal path. The list yields
 * DealMerchantInfo rows and the detail a DealMerchantDetailInfo, both with extra query parameters
 * from a map.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.DealMerchantDetailInfo;
import com.obmevia.foodsafe.http.model.DealMerchantInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface WasteProcessorsService {

    @GET("/sax-service/disposal/list")
    Observable<Resp<Rows<DealMerchantInfo>>> findProcessorsList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/disposal/{cosId}")
    Observable<Resp<DealMerchantDetailInfo>> getProcessorInfo(@Path("cosId") long cosId, @QueryMap Map<String, Object> map);
}
