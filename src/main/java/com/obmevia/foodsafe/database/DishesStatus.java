/*
 * Dish record whose every field is an ActiveAndroid column of table dishes_status; price is kept
 * as text and state as an int.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = DishesStatus.TABLE_NAME)
public class DishesStatus extends Model implements Serializable{
    public static final String TABLE_NAME = "dishes_status";

    @Column(name = "dishesImgUrl")
    public String dishesImgUrl;
    @Column(name = "dishesName")
    public String dishesName;
    @Column(name = "dishesIntroduce")
    public String dishesIntroduce;
    /**
     * Stored as a String, so it sorts and compares as text, not as a number.
     */
    @Column(name = "dishesPrice")
    public String dishesPrice;
    @Column(name = "dishesMaterials")
    public String dishesMaterials;
    @Column(name = "state")
    public int state;
}
