/*
 * Declares two warning list queries, govWarnings and comWarnings, which share the WarnmingList row
 * type, plus a detail lookup by warId. Every call takes extra query parameters from a map.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.WarnmingInfo;
import com.obmevia.foodsafe.http.model.WarnmingList;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface WarnmingService {

    @GET("/sax-service/msg/govWarnings")
    Observable<Resp< Rows<WarnmingList>>> findGovWarmmingList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/msg/comWarnings")
    Observable<Resp< Rows<WarnmingList>>> findWarmmingList(@QueryMap Map<String, Object> map);

    /**
     * Unlike the two list paths, the detail path carries no gov or com prefix.
     */
    @GET("/sax-service/msg/warnings/{warId}")
    Observable<Resp< WarnmingInfo>> findWarmmingInfo(@Path("warId") long warId, @QueryMap Map<String, Object> map);


}
