/*
 * Public-field holder for one row of a warning list, carrying id, food code, name, title and two
 * timestamps.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class WarnmingList extends BaseInfo{
    public String foodCode;

    public String foodName;

    public String title;

    public Date createDate;

    public Date updateDate;

    public int id;

    /**
     * Both dates are stored as passed, so a null createDate or updateDate stays null.
     */
    public WarnmingList(String foodCode, String foodName, String title, Date createDate, Date updateDate,int id) {
        this.foodCode = foodCode;
        this.foodName = foodName;
        this.title = title;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.id = id;
    }
}
