/*
 * Paged complaint query for a government account, filtered by type; the page size is pinned to 20,
 * and init URL-encodes Chinese search text.
 */
package com.obmevia.foodsafe.http.model.request;

public class GovComplainListRequest extends BaseRequest {
    public long govId;

    public int pageIndex;

    public int pageSize;

    public String searchValue;
    /**
     * 1-新投诉；2-已处理；3-已忽略
     */
    public int type;
    public GovComplainListRequest(long govId, int type, int pageIndex, String searchValue) {
        this.govId = govId;
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = 20;
        this.searchValue = searchValue;
        init(this);
    }
}
