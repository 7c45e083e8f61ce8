/*
 * Law detail record: like LawList but without type, and adding url and legAbstract.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class LawInfo extends BaseInfo {

    public String content;
    public Date createDate;
    public int id;
    public String title;
    public Date updateDate;

    public String url;
    public String legAbstract;


}
