/*
 * Serializable company profile with contact fields, a staff list and a certificate list.
 */
package com.obmevia.foodsafe.http.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseBasicInfo implements Serializable {
    /**
     * Starts both lists empty, so code building an instance this way never meets a null list.
     */
    public EnterpriseBasicInfo() {
        staff = new ArrayList<>();
        qualificationCertificate = new ArrayList<>();
    }

    public String name;
    public String registerName;
    public String address;
    public String businessScope;
    public String cosScale;
    public String cosType;
    public String legalPerson;
    public String legalPersonTel;
    public String safePersonTel;

    public List<Staff> staff;

    public List<Certificate> qualificationCertificate;

    /**
     * Non-static inner class, so each Staff keeps a reference to an enclosing EnterpriseBasicInfo;
     * Certificate below works the same way.
     */
    public class Staff implements Serializable{
        public String headLogo;
        public String name;
        public String phone;
        public String station;
    }

    public class Certificate implements Serializable{

        public String code;
        public long endDate;
        public String name;
        public String url;
        public long startDate;
    }
}
