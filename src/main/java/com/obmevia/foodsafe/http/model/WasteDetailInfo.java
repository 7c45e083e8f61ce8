/*
 * Detail record for one waste disposal event, held in private fields behind getters and setters.
 * Its attachments are kept as a list of nested Annex entries, each pairing a name with a URL.
 * Nothing is checked or copied on set, so each getter returns exactly what was last stored.
 */
package com.obmevia.foodsafe.http.model;

import java.util.Date;
import java.util.List;

public class WasteDetailInfo extends BaseInfo {
    private Date dealDate;
    private int dealNum;
    private String dealPerson;
    private String funit;
    private String wasteDisposal;
    private String wasteName;
    /**
     * Stored by reference: setWasteAnnex keeps the caller's list, and getWasteAnnex returns that
     * same list, so outside changes to it show here; it is null until set.
     */
    private List<Annex> wasteAnnex;

    public Date getDealDate() {
        return dealDate;
    }

    public void setDealDate(Date dealDate) {
        this.dealDate = dealDate;
    }

    public int getDealNum() {
        return dealNum;
    }

    public void setDealNum(int dealNum) {
        this.dealNum = dealNum;
    }

    public String getDealPerson() {
        return dealPerson;
    }

    public void setDealPerson(String dealPerson) {
        this.dealPerson = dealPerson;
    }

    public String getFunit() {
        return funit;
    }

    public void setFunit(String funit) {
        this.funit = funit;
    }

    public String getWasteDisposal() {
        return wasteDisposal;
    }

    public void setWasteDisposal(String wasteDisposal) {
        this.wasteDisposal = wasteDisposal;
    }

    public String getWasteName() {
        return wasteName;
    }

    public void setWasteName(String wasteName) {
        this.wasteName = wasteName;
    }

    public List<Annex> getWasteAnnex() {
        return wasteAnnex;
    }

    public void setWasteAnnex(List<Annex> wasteAnnex) {
        this.wasteAnnex = wasteAnnex;
    }

    /**
     * One attachment: a display name and a URL string, both null until their setters run.
     */
    public static class Annex {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
