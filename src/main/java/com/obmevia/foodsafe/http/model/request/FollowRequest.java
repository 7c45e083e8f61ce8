/*
 * Sets an authority's follow state on a catering company; init runs as GET, though every field is
 * an int.
 */
package com.obmevia.foodsafe.http.model.request;

public class FollowRequest extends BaseRequest{
    public int sfdaOuId ;

    public int cateringCoId ;

    public int follow ;

    public FollowRequest(int sfdaOuId, int cateringCoId, int follow) {
        this.sfdaOuId = sfdaOuId;
        this.cateringCoId = cateringCoId;
        this.follow = follow;
        init(this);
    }
}
