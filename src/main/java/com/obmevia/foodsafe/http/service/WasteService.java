/*
 * Declares a waste list query and a detail lookup by wasteId, each with query parameters from a
 * map.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.WasteDetailInfo;
import com.obmevia.foodsafe.http.model.WasteInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface WasteService {

    /**
     * Shares the name findFoodList with FoodSoureService's method, but this one hits the waste
     * path and yields WasteInfo rows.
     */
    @GET("/sax-service/waste/list")
    Observable<Resp< Rows<WasteInfo>>> findFoodList(@QueryMap Map<String, Object> maps);

    @GET("/sax-service/waste/{wasteId}")
    Observable<Resp< WasteDetailInfo>> getFoodInfo(@Path("wasteId")long wasteId, @QueryMap Map<String, Object> map);
}
