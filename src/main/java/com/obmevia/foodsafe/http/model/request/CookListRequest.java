/*
 * Holds only cosId and pub as fields; there is no init call, so the map is empty.
 */
package com.obmevia.foodsafe.http.model.request;

public class CookListRequest extends BaseRequest {
    public int cosId ;

    public int pub ;

    public CookListRequest(int cosId, int pub) {
        this.cosId = cosId;
        this.pub = pub;
    }
}
