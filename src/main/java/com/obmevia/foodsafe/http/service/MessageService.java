/*
 * Declares three list queries under the msg path: two return MessageList rows and one returns
 * ComplainInfo rows. Each takes all of its query parameters from the caller's map.
 */
package com.obmevia.foodsafe.http.service;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.http.model.ComplainInfo;
import com.obmevia.foodsafe.http.model.MessageList;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

import rx.Observable;

public interface MessageService {

    /**
     * Differs from findMessageList only by the gov path segment; the row type is the same.
     */
    @GET("/sax-service/msg/gov/message/list")
    Observable<Resp< Rows<MessageList>>> findGovMessageList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/msg/message/list")
    Observable<Resp< Rows<MessageList>>> findMessageList(@QueryMap Map<String, Object> map);

    @GET("/sax-service/msg/complain/list")
    Observable<Resp< Rows<ComplainInfo>>> findComplainList(@QueryMap Map<String, Object> map);
}
