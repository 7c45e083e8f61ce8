/*
 * Wraps one url string; there is no init call, so the map stays empty.
 */
package com.obmevia.foodsafe.http.model.request;

public class FileRequest extends BaseRequest {
    public String url;
    public FileRequest(String url){
        this.url = url;
    }
}
