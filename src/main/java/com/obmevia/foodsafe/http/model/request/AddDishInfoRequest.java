/*
 * Request carrying a dish's details for a catering company as public fields; neither constructor
 * calls init, so the underlying map stays empty unless init is run on it.
 */
package com.obmevia.foodsafe.http.model.request;

public class AddDishInfoRequest extends BaseRequest {
    public int cateringCoId ;

    public int id ;

    public String dishName ;

    public String dishImg ;

    public String dishInfo ;

    public String dishIngred ;

    public float dishPrice ;

    public long cateringUserId ;

    /**
     * Takes dishInfo before dishImg, the reverse of the field order, so callers must pass the
     * description first and then the image.
     */
    public AddDishInfoRequest(int cateringCoId, int id, String dishName, String dishInfo, String dishImg, String dishIngred, float dishPrice, long cateringUserId) {
        this.cateringCoId = cateringCoId;
        this.id = id;
        this.dishName = dishName;
        this.dishImg = dishImg;
        this.dishInfo = dishInfo;
        this.dishIngred = dishIngred;
        this.dishPrice = dishPrice;
        this.cateringUserId = cateringUserId;
    }

    /**
     * Same as the other constructor but without an id, which stays 0.
     */
    public AddDishInfoRequest(int cateringCoId, String dishName, String dishInfo, String dishImg, String dishIngred, float dishPrice, long cateringUserId) {
        this.cateringCoId = cateringCoId;
        this.dishName = dishName;
        this.dishImg = dishImg;
        this.dishInfo = dishInfo;
        this.dishIngred = dishIngred;
        this.dishPrice = dishPrice;
        this.cateringUserId = cateringUserId;
    }
}
