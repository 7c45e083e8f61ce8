/*
 * Declares Retrofit calls for employees. The list query takes all of its filters from the caller's
 * map, and the detail call looks up one employee by id.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.EmployeeDetail;
import com.obmevia.foodsafe.http.model.EmployeeInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface EmployeeInfoService {

    @GET("/sax-service/employee/list")
    Observable<Resp< Rows<EmployeeInfo>>> findEmployeeList(@QueryMap() Map<String, Object> map);

    /**
     * empId is written into the URL path, while the map's entries are added as query parameters.
     */
    @GET("/sax-service/employee/{empId}")
    Observable<Resp< EmployeeDetail>> getEmployeeInfo(@Path("empId")long empId, @QueryMap() Map<String, Object> map);
}
