/*
 * Same layout as the law list query but keyed by govId; pageSize is set to 20 before init copies
 * the fields.
 */
package com.obmevia.foodsafe.http.model.request;

public class GovListRequest extends BaseRequest{
   public long govId ;

   public int pageIndex ;

   public int pageSize ;

   public String searchValue ;

    public GovListRequest(long govId, int pageIndex, String searchValue) {
        this.govId = govId;
        this.pageIndex = pageIndex;
        this.pageSize=20;
        this.searchValue = searchValue;
        init(this);
    }
}
