/*
 * Declares Retrofit calls for cooks and dishes. It covers listing and reading cooks; listing,
 * reading, adding, changing and deleting dishes; and the shelve and publish actions. Writes send a
 * JSON body and return a raw Resp, while reads return typed rows or details.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.CookInfo;
import com.obmevia.foodsafe.http.model.CookListInfo;
import com.obmevia.foodsafe.http.model.DisheInfo;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.util.TypedJsonString;

import java.util.HashMap;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface PromotionalService {

    @GET("/sax-service/kitchener/list")
    Observable<Resp< Rows<CookListInfo>>> findCookList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/dishes")
    Observable<Resp< Rows<DishesListInfo>>> findDishesList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/kitchener/{empId}")
    Observable<Resp<CookInfo>> findCookInfo(@Path("empId")long empId, @QueryMap Map<String, Object> map);

    /**
     * This DELETE carries no body, so the target is named only by the map's query parameters. The
     * map's declared type is HashMap, where the other calls take Map.
     */
    @DELETE("/sax-service/dishes")
    Observable<Resp> deleteDish(@QueryMap HashMap<String,Object> params);

    /**
     * This PUT and the POST in addDish share the dishes path with the GET and DELETE calls; only
     * the HTTP method selects the action.
     */
    @PUT("/sax-service/dishes")
    Observable<Resp> changeDish(@Body TypedJsonString disheInfo);

    @POST("/sax-service/dishes")
    Observable<Resp> addDish(@Body TypedJsonString disheInfo);

    @POST("/sax-service/shelve")
    Observable<Resp> shelve(@Body TypedJsonString disheInformation);

    @POST("/sax-service/publish")
    Observable<Resp> publish(@Body TypedJsonString forms);

    /**
     * dishesId sits in the path, while findDishesList hits the bare dishes path with map filters.
     */
    @GET("/sax-service/dishes/{dishesId}")
    Observable<Resp<DisheInfo>> findDishes(@Path("dishesId")long dishesId, @QueryMap Map<String, Object> map);

}
