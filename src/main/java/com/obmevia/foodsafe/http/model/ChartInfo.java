/*
 * One chat message: its time, which side sent it, and its text; unlike most models here it is not
 * Serializable.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

public class ChartInfo {
    public Date date;
    public UserType userType;
    public String message;

    public ChartInfo(Date date, UserType userType, String message) {
        this.date = date;
        this.userType = userType;
        this.message = message;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only two values, so every message is either MINE or OTHER.
     */
    public enum UserType {
        OTHER, MINE
    }
}
