package com.obmevia.foodsafe.http.model.request;

public class GovHomeListRequest extends BaseRequest {

    /**
     * 监管账户ID
     */
    public long govId;
    /**
     * 主体类型 1 食堂 、2 小餐饮
     */
    public int cosType;
    /**
     * 食堂经营规模：1 规模小于200 、2 规模200-600（含200）、4 规模600-1000（含600）、8 规模≥1000（含1000）
     */
    public int cosScale;
    /**
     * 年度标识类型  1、评级 2、量化分 3 注：未返回 1 或 2 时，表示该年度标识不存在
     */
    public int annualMarkType;
    /**
     * A B C D E 其他
     */
    public int annualMark;
    /**
     * 动态标识类型 1 评级 2 量化分年度标识存在时，动态标识依据该标识的类型结构动态返回
     */
    public int dynamicMarkType;
    /**
     * 动态标识 A B C D E 其他（未评级、待备案、注销、被注销、不合格）
     */
    public int dynamicMark;
    /**
     * 当前页码
     */
    public int pageIndex;
    /**
     * 分页大小 默认20
     */
    public int pageSize = 20;

    /**
     * 搜索关键字：商家名称、地址、负责人、负责人联系电话
     */
    public String searchValue;

    /**
     * Same keys as AllPeopleHomeListRequest, except that govId, a long, takes the place of id.
     */
    public GovHomeListRequest(long govId, int cosType, int cosScale, int annualMarkType, int annualMark, int dynamicMarkType, int dynamicMark, int pageIndex, String searchValue) {
        this.govId = govId;
        this.cosType = cosType;
        this.cosScale = cosScale;
        this.annualMarkType = annualMarkType;
        this.annualMark = annualMark;
        this.dynamicMarkType = dynamicMarkType;
        this.dynamicMark = dynamicMark;
        this.pageIndex = pageIndex;
        this.searchValue = searchValue;
        // Keep last: init snapshots the fields, including pageSize 20 from its initializer; a null
        // searchValue is dropped and CJK text is URL-encoded.
        init(this);
    }
}
