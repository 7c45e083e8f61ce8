/*
 * Declares Retrofit calls for producers and suppliers, each with a list query and a detail lookup
 * by cosId. Both kinds share ProducerInfo rows and ProducerDetailInfo details, so the same types
 * serve either path.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.ProducerDetailInfo;
import com.obmevia.foodsafe.http.model.ProducerInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ProducerService {

    @GET("/sax-service/producer/list")
    Observable<Resp< Rows<ProducerInfo>>> findProducerList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/producer/{cosId}")
    Observable<Resp< ProducerDetailInfo>> getProducerInfo(@Path("cosId")long cosId, @QueryMap Map<String, Object> map);

    /**
     * Has the same return type as getProducerInfo; only the supplier path segment differs.
     */
    @GET("/sax-service/supplier/{cosId}")
    Observable<Resp< ProducerDetailInfo>> getSupplierInfo(@Path("cosId")long cosId, @QueryMap Map<String, Object> map);

    @GET("/sax-service/supplier/list")
    Observable<Resp< Rows<ProducerInfo>>> findSupplierList(@QueryMap Map<String, Object> map);

}
