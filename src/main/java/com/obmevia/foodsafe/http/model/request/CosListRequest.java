/*
 * Paged list query with the page size fixed at 20; init(this) runs as GET, so a null searchValue
 * is left out of the map.
 */
package com.obmevia.foodsafe.http.model.request;

public class CosListRequest extends BaseRequest{
   public long cosId ;

   public int pageIndex ;

   public int pageSize ;

   public String searchValue ;

    public CosListRequest(long cosId, int pageIndex, String searchValue) {
        this.cosId = cosId;
        this.pageIndex = pageIndex;
        this.pageSize=20;
        this.searchValue = searchValue;
        init(this);
    }
}
