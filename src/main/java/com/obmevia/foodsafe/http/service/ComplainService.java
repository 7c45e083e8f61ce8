/*
 * Declares a Retrofit call that POSTs a complaint as a JSON body, with business_type=104 fixed in
 * the URL's query string.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.util.TypedJsonString;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface ComplainService {
    @POST("/sax-service/msg/complain?business_type=104")
    Observable<Resp> complain(@Body TypedJsonString info);

}
