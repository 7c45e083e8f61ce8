/*
 * Groups Retrofit calls around evaluating businesses: reading an evaluation count, POSTing an
 * evaluation, renaming through the alias path, and reading appraisal authority from the govUser
 * path.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.http.model.AppraiseAuthority;
import com.obmevia.foodsafe.http.model.EvaluateNumberInfo;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.util.TypedJsonString;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.QueryMap;

import rx.Observable;

public interface GovCompanyService {
    @GET("/sax-service/evaluate/number")
    Observable<Resp< EvaluateNumberInfo>> getEvaluateNumber(@QueryMap Map<String, Object> map);

    /**
     * The evaluation is sent as the JSON body, and the reply is a GovMerchantInfo, the same type
     * that GovHomeService lists return.
     */
    @POST("/sax-service/evaluate")
    Observable<Resp< GovMerchantInfo>> appraiseBusiness(@Body TypedJsonString merchantInfo);

    /**
     * Returns a raw Resp with no payload type, so the caller gets no typed data back.
     */
    @PUT("/sax-service/alias")
    Observable<Resp> updateName(@Body TypedJsonString info);

    @GET("/sax-service/govUser/authority")
    Observable<Resp< AppraiseAuthority>> getAuthority(@QueryMap Map<String, Object> map);

}
