/*
 * Same shape as the cook list request: cosId and pub fields, and no init call.
 */
package com.obmevia.foodsafe.http.model.request;

public class DishesListRequest extends BaseRequest {
    public int cosId ;

    public int pub ;

    public DishesListRequest(int cosId, int pub) {
        this.cosId = cosId;
        this.pub = pub;
    }
}
