/*
 * Uploads one file as a multipart part named file. business_type travels as a URL query parameter
 * rather than inside the multipart body, and the reply carries a String.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface FileService {


    @Multipart
    @POST("/upload")
    Observable<Resp< String>> updateFile(@Part("file") TypedFile file, @Query("business_type")String type);
}
