/*
 * Declares Retrofit calls for food materials: a list query built only from the map's query
 * parameters, and a detail lookup keyed by foodId in the path.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.FoodDetailInfo;
import com.obmevia.foodsafe.http.model.FoodMaterialInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface FoodSoureService {

    @GET("/sax-service/food/list")
    Observable<Resp< Rows<FoodMaterialInfo>>> findFoodList(@QueryMap Map<String, Object> maps);

    /**
     * WasteService uses the same method names, so callers must check which interface they hold.
     */
    @GET("/sax-service/food/{foodId}")
    Observable<Resp< FoodDetailInfo>> getFoodInfo(@Path("foodId")long foodId, @QueryMap Map<String, Object> map);
}
