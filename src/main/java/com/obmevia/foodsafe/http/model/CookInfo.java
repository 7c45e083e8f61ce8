/*
 * Read-only holder of one cook's public profile: with no setters or constructor arguments, its
 * fields are only filled from outside the class, and callers read them through plain getters.
 */
package com.obmevia.foodsafe.http.model;

/**
 * A cook shown to the public: employee data and cards (dates in epoch seconds), level, best dish and introduction.
 */
public class CookInfo extends BaseInfo {
    /**
     * Object fields default to null, so each String getter can return null when the value was not
     * given.
     */
    private String name;
    private String phone;
    private String sexName;
    private String education;
    private String station;
    private String headLogo;
    private String jobLevel;
    private String bestDish;
    private String introduction;
    /**
     * Primitive fields read as 0 when no value was given, so an age or type of 0 can mean missing.
     */
    private int age;
    private int type;
    private String idCard;
    /**
     * Epoch seconds, unlike EmployeeDetail's Date fields; multiply by 1000 for java.util.Date, so
     * 1500000000 becomes 1500000000000 ms.
     */
    private long idCardStartDate;
    private long idCardEndDate;
    private String healthCardCode;
    private long healthCardStartDate;
    private long healthCardEndDate;
    /**
     * The ID card has two image fields and the health card one; each stays null when not given.
     */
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

    public String getEducation() {
        return education;
    }

    public String getStation() {
        return station;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public String getBestDish() {
        return bestDish;
    }

    public String getIntroduction() {
        return introduction;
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

    public long getIdCardStartDate() {
        return idCardStartDate;
    }

    public long getIdCardEndDate() {
        return idCardEndDate;
    }

    public String getHealthCardCode() {
        return healthCardCode;
    }

    public long getHealthCardStartDate() {
        return healthCardStartDate;
    }

    public long getHealthCardEndDate() {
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
