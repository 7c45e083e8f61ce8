/*
 * Message query keyed by cosId instead of govId; otherwise it matches the government version, with
 * pageSize 20 and GET-style encoding of search text.
 */
package com.obmevia.foodsafe.http.model.request;

/**
 * 获取消息
 */
public class MessageRequest extends BaseRequest{
    public long cosId;

    public int pageIndex;

    public int pageSize;

    public int type;

    public String searchValue;

    public MessageRequest(long cosId, int pageIndex, int type, String searchValue) {
        this.cosId = cosId;
        this.pageIndex = pageIndex;
        this.type = type;
        this.pageSize=20;
        this.searchValue = searchValue;
        init(this);
    }
}
