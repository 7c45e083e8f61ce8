/*
 * Plain holder for one message record, read through its public fields, with no behaviour of its
 * own.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class MessageList extends BaseInfo {
    public int id;
    public String title;
    public String content;
    public Date updateDate;
    public int type;
    public String cateringName;
}
