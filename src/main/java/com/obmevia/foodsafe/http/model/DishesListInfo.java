/*
 * Serializable dish list row: image, name, float price and numeric id.
 */
package com.obmevia.foodsafe.http.model;

import java.io.Serializable;

public class DishesListInfo implements Serializable {

    public String dishImg;
    public String dishName;
    public float dishPrice;
    public int id;

}
