/*
 * Paged message query for a government account, filtered by type. pageSize must be assigned before
 * init(this), because init reads the fields once and later changes never reach the map.
 */
package com.obmevia.foodsafe.http.model.request;

/**
 * 获取消息
 */
public class GovMessageRequest extends BaseRequest {
    public long govId;

    public int pageIndex;

    public int pageSize;

    public int type;

    public String searchValue;

    public GovMessageRequest(long govId, int pageIndex, int type, String searchValue) {
        this.govId = govId;
        this.pageIndex = pageIndex;
        this.type = type;
        this.pageSize = 20;
        this.searchValue = searchValue;
        init(this);
    }
}
