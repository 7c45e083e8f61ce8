/*
 * Read-only detail of one waste disposal merchant: contact people, addresses, a business licence
 * and a treatment permit, each with a number, a URL and validity dates, plus attachments; unlike
 * DealMerchantInfo it does not extend BaseInfo.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;
import java.util.List;

/**
 * A waste disposal merchant with its licences; agreement 1 means an agreement is signed.
 */
public class DealMerchantDetailInfo {
    private String name;
    private String legalPerson;
    private String phone;
    private String registerAddress;
    /**
     * Here the manager fields end in Name and Phone, while ProducerDetailInfo uses managePerson
     * and managePhone.
     */
    private String managePersonName;
    private String managePersonPhone;
    private String address;
    /**
     * Defaults to 0 when not given, which reads as no agreement since only 1 means signed.
     */
    private int agreement;
    private String businessLicense;
    private String businessLicenseUrl;
    /**
     * Date fields stay null when not given; check them before formatting.
     */
    private Date businessLicenseStartDate;
    private Date businessLicenseEndDate;
    private String treatmentPermit;
    private String treatmentPermitUrl;
    private Date treatmentPermitStartDate;
    private Date treatmentPermitEndDate;
    /**
     * Reuses WasteDetailInfo's Annex type; the getter returns this list itself, so changes to it
     * show here, and it may be null.
     */
    private List<WasteDetailInfo.Annex> dealAnnex;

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

    public String getManagePersonName() {
        return managePersonName;
    }

    public String getManagePersonPhone() {
        return managePersonPhone;
    }

    public String getAddress() {
        return address;
    }

    public int getAgreement() {
        return agreement;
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

    public String getTreatmentPermit() {
        return treatmentPermit;
    }

    public String getTreatmentPermitUrl() {
        return treatmentPermitUrl;
    }

    public Date getTreatmentPermitStartDate() {
        return treatmentPermitStartDate;
    }

    public Date getTreatmentPermitEndDate() {
        return treatmentPermitEndDate;
    }

    public List<WasteDetailInfo.Annex> getDealAnnex() {
        return dealAnnex;
    }
}
