package com.obmevia.foodsafe.http.model;

/**
 * A row of the producer or supplier list; address is the street part after the region names.
 */
public class ProducerInfo extends BaseInfo {
    private long id;
    private String name;
    private int provinceId;
    private int cityId;
    private int districtId;
    private String address;

    public long getId() {
        return id;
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

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
