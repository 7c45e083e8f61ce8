/*
 * Serializable record of a listed company: names, logo, address, location ids, scale and type, two
 * mark/type pairs, a follow value and a state. Every field is private behind plain accessors with
 * no checks; sfdaUserId is the one field with a getter but no setter.
 */
package com.obmevia.foodsafe.http.model;

public class GovMerchantInfo extends BaseInfo {

    private String alias;
    private String cateringLogo;
    private String address;
    /**
     * Paired with annualMarkType; EnterpriseMark carries the same annual pair but a dynamic mark
     * without its type.
     */
    private int annualMark;
    private int annualMarkType;
    private int cityId;
    private String cosScale;
    private String cosType;
    private int districtId;
    /**
     * Paired with dynamicMarkType below; the two are set separately, so nothing keeps them in
     * step.
     */
    private int dynamicMark;
    private int dynamicMarkType;
    private int follow;
    private int id;
    private String name;
    private int provinceId;
    /**
     * Held as a long, while AppraiseAuthority stores sfdaUserId as an int, so copying this value
     * there needs a narrowing cast that drops bits above the int range.
     */
    private long sfdaUserId;

    /**
     * State accessors sit above their field; the field itself is declared after them, which Java
     * allows.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    private int state;

    public String getCateringLogo() {
        return cateringLogo;
    }

    /**
     * Only read access: there is no setter, so outside code cannot change it through this class's
     * methods.
     */
    public long getSfdaUserId() {
        return sfdaUserId;
    }


    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCateringLogo(String cateringLogo) {
        this.cateringLogo = cateringLogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAnnualMark() {
        return annualMark;
    }

    public void setAnnualMark(int annualMark) {
        this.annualMark = annualMark;
    }

    public int getAnnualMarkType() {
        return annualMarkType;
    }

    public void setAnnualMarkType(int annualMarkType) {
        this.annualMarkType = annualMarkType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCosScale() {
        return cosScale;
    }

    public void setCosScale(String cosScale) {
        this.cosScale = cosScale;
    }

    public String getCosType() {
        return cosType;
    }

    public void setCosType(String cosType) {
        this.cosType = cosType;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getDynamicMark() {
        return dynamicMark;
    }

    public void setDynamicMark(int dynamicMark) {
        this.dynamicMark = dynamicMark;
    }

    public int getDynamicMarkType() {
        return dynamicMarkType;
    }

    public void setDynamicMarkType(int dynamicMarkType) {
        this.dynamicMarkType = dynamicMarkType;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

}
