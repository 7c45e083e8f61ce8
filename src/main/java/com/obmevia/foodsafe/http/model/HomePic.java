/*
 * Home-page picture address with an int sort key; both fields are public.
 */
package com.obmevia.foodsafe.http.model;

public class HomePic extends BaseInfo{

    public String pic;
    public int sort;

    public HomePic(String pic, int sort) {
        this.pic = pic;
        this.sort = sort;
    }
}
