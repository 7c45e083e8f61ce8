/*
 * Read-only detail shared by producers and suppliers: contact fields, then three licence groups,
 * each a number, a URL and validity dates; with no setters, its fields are only filled from
 * outside the class.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;

/**
 * A producer (business and production licences) or a supplier (business licence and food permit).
 */
public class ProducerDetailInfo {
    private String name;
    private String legalPerson;
    private String phone;
    private String registerAddress;
    /**
     * Manager fields here are managePerson and managePhone, not DealMerchantDetailInfo's
     * managePersonName and managePersonPhone, so the two can't share binding code by field name.
     */
    private String managePerson;
    private String managePhone;
    private String businessLicense;
    private String businessLicenseUrl;
    /**
     * Each Date is null when not given; start and end bound the licence's validity.
     */
    private Date businessLicenseStartDate;
    private Date businessLicenseEndDate;
    /**
     * A group the record lacks stays null in all four fields, so test the number or dates for null
     * before showing or formatting them.
     */
    private String productionLicense;
    private String productionLicenseUrl;
    private Date productionLicenseStartDate;
    private Date productionLicenseEndDate;
    /**
     * The food permit follows the same number, URL, start and end pattern as the other two groups.
     */
    private String foodPermit;
    private String foodPermitUrl;
    private Date foodPermitStartDate;
    private Date foodPermitEndDate;

    public String getName() {
        return name;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public String getManagePerson() {
        return managePerson;
    }

    public String getManagePhone() {
        return managePhone;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public Date getBusinessLicenseStartDate() {
        return businessLicenseStartDate;
    }

    public Date getBusinessLicenseEndDate() {
        return businessLicenseEndDate;
    }

    public String getProductionLicense() {
        return productionLicense;
    }

    public String getProductionLicenseUrl() {
        return productionLicenseUrl;
    }

    public Date getProductionLicenseStartDate() {
        return productionLicenseStartDate;
    }

    public Date getProductionLicenseEndDate() {
        return productionLicenseEndDate;
    }

    public String getFoodPermit() {
        return foodPermit;
    }

    public String getFoodPermitUrl() {
        return foodPermitUrl;
    }

    public Date getFoodPermitStartDate() {
        return foodPermitStartDate;
    }

    public Date getFoodPermitEndDate() {
        return foodPermitEndDate;
    }
}
