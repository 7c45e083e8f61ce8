/*
 * Both fields are numbers, so init with isGet false copies them into the map without any encoding
 * step.
 */
package com.obmevia.foodsafe.http.model.request;

public class AppraiseAuthorityRequest extends BaseRequest{
    public int cosId ;

    public long sfdaUserId ;

    public AppraiseAuthorityRequest(int cosId, long sfdaUserId) {
        this.cosId = cosId;
        this.sfdaUserId = sfdaUserId;
        init(this, false);
    }
}
