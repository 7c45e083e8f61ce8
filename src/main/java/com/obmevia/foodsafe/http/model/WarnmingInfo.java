/*
 * Public-field holder for one warning about a food item, filled in one step by its constructor.
 */
package com.obmevia.foodsafe.http.model;

public class WarnmingInfo extends BaseInfo{
    public String title;
    public String content;

    public int scale;

    public int id;

    public String foodName;

    public String foodCode;

    public String foodBatch;

    /**
     * The arguments come in a different order from the fields: id comes after content, and scale
     * comes last.
     */
    public WarnmingInfo(String title, String content, int id,String foodName,String foodCode,String foodBatch,int scale) {
        this.title = title;
        this.content = content;
        this.id = id;
        this.foodName=foodName;
        this.foodCode=foodCode;
        this.foodBatch=foodBatch;
        this.scale=scale;
    }
}
