package com.obmevia.foodsafe.http.model;

import java.util.Date;

/**
 * A complaint sent about a company.
 */
public class ComplainInfo extends BaseInfo {
    public String cateringName;
    public String title;
    public String content;
    public String tel;
    public Date updateDate;
}
