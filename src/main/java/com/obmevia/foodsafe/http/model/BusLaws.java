/*
 * Law entry record with public fields: id, type, title, content, creation and update dates.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class BusLaws extends BaseInfo {

    public String content;
    public Date createDate;
    public int id;
    public String title;
    public int type;
    public Date updateDate;


}
