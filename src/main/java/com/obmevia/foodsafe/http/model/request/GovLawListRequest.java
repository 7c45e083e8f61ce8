/*
 * Paged query by user id with 20 rows per page; init(this) encodes a Chinese searchValue and omits
 * a null one.
 */
package com.obmevia.foodsafe.http.model.request;

public class GovLawListRequest extends BaseRequest{

    public long userId;

    public int pageIndex;

    public int pageSize;

    public String searchValue;

    public GovLawListRequest(long userId, int pageIndex, String searchValue) {
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize=20;
        this.searchValue = searchValue;
        init(this);
    }
}
