/*
 * Fetches picture rows for one device: devId goes into the URL path, and the map's entries are
 * added as query parameters.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.HomePic;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface HomeService {
    @GET("/sax-service/appPic/{devId}")
    Observable<Resp< Rows<HomePic>>> findPicList(@Path("devId")long id, @QueryMap Map<String, Object> map);

}
