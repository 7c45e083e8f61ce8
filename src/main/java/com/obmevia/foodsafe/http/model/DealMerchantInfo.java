package com.obmevia.foodsafe.http.model;

/**
 * A row of the waste disposal merchant list; address is the street part after the region names.
 */
public class DealMerchantInfo extends BaseInfo {
    private long id;
    private String name;
    private int provinceId;
    private int cityId;
    private int districtId;
    private String address;

    public DealMerchantInfo() {
    }

    public DealMerchantInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getAddress() {
        return address;
    }
}
