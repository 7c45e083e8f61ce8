/*
 * Read-only detail of one employee, its fields only filled from outside the class; it has the same
 * card data as CookInfo but with Date values instead of epoch seconds, and without education,
 * level, dish or introduction.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

/**
 * One employee with the ID and health cards; type 1 is a cook, 2 other staff.
 */
public class EmployeeDetail {
    /**
     * String fields, the image ones included, are null when the value was not given.
     */
    private String name;
    private String phone;
    private String sexName;
    private String station;
    private String headLogo;
    /**
     * Age reads as 0 when absent.
     */
    private int age;
    /**
     * Defaults to 0 when not given, which is neither 1 nor 2.
     */
    private int type;
    private String idCard;
    /**
     * The card dates stay null when not given, so null checks come before formatting.
     */
    private Date idCardStartDate;
    private Date idCardEndDate;
    private String healthCardCode;
    private Date healthCardStartDate;
    private Date healthCardEndDate;
    private String idCardFirstImg;
    private String idCardSecondImg;
    private String healthCardImg;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSexName() {
        return sexName;
    }

    public String getStation() {
        return station;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public int getAge() {
        return age;
    }

    public int getType() {
        return type;
    }

    public String getIdCard() {
        return idCard;
    }

    public Date getIdCardStartDate() {
        return idCardStartDate;
    }

    public Date getIdCardEndDate() {
        return idCardEndDate;
    }

    public String getHealthCardCode() {
        return healthCardCode;
    }

    public Date getHealthCardStartDate() {
        return healthCardStartDate;
    }

    public Date getHealthCardEndDate() {
        return healthCardEndDate;
    }

    public String getIdCardFirstImg() {
        return idCardFirstImg;
    }

    public String getIdCardSecondImg() {
        return idCardSecondImg;
    }

    public String getHealthCardImg() {
        return healthCardImg;
    }
}
