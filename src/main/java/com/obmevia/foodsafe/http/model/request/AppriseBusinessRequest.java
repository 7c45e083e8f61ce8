/*
 * Request that records a rating of a business; every field is numeric.
 */
package com.obmevia.foodsafe.http.model.request;

public class AppriseBusinessRequest extends BaseRequest {
    //被评级的商家ID
    public int cateringCoId;

    //评级机构
    public int sfdaOuId ;

    //评级人ID
    public long sfdaUserId ;

    //评级类型 1 评级 2 量化分
    public int type ;

    //评级项目代码
    public int code ;

    //评级结果值
    public int mark ;

    public AppriseBusinessRequest(int cateringCoId, int sfdaOuId, long sfdaUserId, int type, int code, int mark) {
        this.cateringCoId = cateringCoId;
        this.sfdaOuId = sfdaOuId;
        this.sfdaUserId = sfdaUserId;
        this.type = type;
        this.code = code;
        this.mark = mark;
        // isGet is false, so nothing is URL-encoded; each field is primitive and therefore always
        // lands in the map, zeros included.
        init(this, false);
    }
}
