/*
 * One employee row of the list; setters let rows be built locally, and getSexName prefers a
 * server-given sex name over the numeric gender.
 */
package com.obmevia.foodsafe.http.model;

/**
 * A row of the employee list; gender 1 male, 2 female.
 */
public class EmployeeInfo extends BaseInfo {
    private long id;
    private String name;
    private int age;
    private int gender;
    private String education;
    private String station;
    private String headLogo;
    private String sexName;

    /** The sex name the server gives, else one derived from gender. */
    public String getSexName() {
        // Any non-null sexName wins, even an empty one; with sexName null, gender 1 gives 男, 2
        // gives 女 and anything else, such as 0, gives an empty string.
        if (sexName != null) return sexName;
        return gender == 1 ? "男" : gender == 2 ? "女" : "";
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Takes effect in getSexName only while sexName is null.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
}
