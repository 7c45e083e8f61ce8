/*
 * Plain holder for app version data; updateDate is an int here, and isUpdate is a bare flag.
 */
package com.obmevia.foodsafe.http.model;

public class UpdateInfo extends BaseInfo{
    public String name;

    public int updateDate;

    public String description;

    public String url;

    /**
     * 应用类型 1 监管端； 2 餐饮端； 3 企业端
     */

    public int versionType;

    public boolean isUpdate;
}
