/*
 * Holds the user id, new name and head logo; the constructor does not call init, so the map has no
 * entries.
 */
package com.obmevia.foodsafe.http.model.request;

/**
 * 修改名字
 */
public class ChangeName extends BaseRequest {
    public long id;
    public String name;
    public String headLogo;

    public ChangeName(long id, String name,String headLogo) {
        this.id = id;
        this.name = name;
        this.headLogo=headLogo;
    }
}
