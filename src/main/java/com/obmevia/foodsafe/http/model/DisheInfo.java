/*
 * Serializable dish detail with a float price and string image, info, ingredient and name fields.
 */
package com.obmevia.foodsafe.http.model;

import java.io.Serializable;

public class DisheInfo implements Serializable {

    public String dishImg;
    public String dishInfo;
    public String dishIngred;
    public String dishName;
    public float dishPrice;


}
