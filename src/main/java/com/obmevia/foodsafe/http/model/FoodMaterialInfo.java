package com.obmevia.foodsafe.http.model;

/**
 * A row of the food material list. buyDate is in epoch seconds.
 */
public class FoodMaterialInfo extends BaseInfo {
    public String name;
    public String foodType;
    private long id;
    private long buyDate;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public long getBuyDate() {
        return buyDate;
    }
}
