/*
 * Declares Retrofit GET calls for legal texts under the msg path. Two list queries, busLaws and
 * laws, are driven only by the map's query parameters, and a third call looks up a single law by
 * lawId.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.BusLaws;
import com.obmevia.foodsafe.http.model.LawInfo;
import com.obmevia.foodsafe.http.model.LawList;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface LawsService {

    @GET("/sax-service/msg/busLaws")
    Observable<Resp< Rows<BusLaws>>> findBusLaws(@QueryMap Map<String, Object> map);

    /**
     * lawId follows the singular law segment, while the list call uses the plural laws path.
     */
    @GET("/sax-service/msg/law/{lawId}")
    Observable<Resp< LawInfo>> findLawInfo(@Path("lawId")long lawId, @QueryMap Map<String, Object> map);

    @GET("/sax-service/msg/laws")
    Observable<Resp< Rows<LawList>>> findLawList(@QueryMap Map<String, Object> map);

}
