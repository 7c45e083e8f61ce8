/*
 * Row of a cook list: name, job level, logo, id and cookerId.
 */
package com.obmevia.foodsafe.http.model;

public class CookListInfo {

    public String headLogo;
    public String jobLevel;
    public String name;
    public int id;
    public int cookerId;


}
