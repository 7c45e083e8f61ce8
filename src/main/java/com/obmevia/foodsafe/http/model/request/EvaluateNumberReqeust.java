/*
 * Both fields are ints, so init copies them into the map with no encoding.
 */
package com.obmevia.foodsafe.http.model.request;

public class EvaluateNumberReqeust extends BaseRequest {
    public int cosId;
    public int type;

    public EvaluateNumberReqeust(int cosId, int type) {
        this.cosId = cosId;
        this.type = type;
        init(this);
    }


}
