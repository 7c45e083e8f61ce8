/*
 * Asks for version data by app name and type; the map stays empty because init is not called.
 */
package com.obmevia.foodsafe.http.model.request;

public class UpdateRequest extends BaseRequest{
    /**
     * 应用名称
     */
    public String name;
    /**
     * 应用类型（1、监管端；2、餐饮端；3、企业端）
     */
    public int versionType;
    public UpdateRequest(String name, int versionType) {
        this.name = name;
        this.versionType=versionType;
    }
}
