/*
 * Law list entry whose fields match BusLaws exactly: id, type, title, content and two dates.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class LawList extends BaseInfo {

    public String content;
    public Date createDate;
    public int id;
    public String title;
    public int type;
    public Date updateDate;


}
