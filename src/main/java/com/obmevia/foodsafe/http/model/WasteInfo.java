/*
 * Summary of one waste disposal entry: an id, the deal time as a long, the disposal method and the
 * waste name. It is built either empty or from three values, then edited through setters.
 */
package com.obmevia.foodsafe.http.model;

public class WasteInfo extends BaseInfo{
    private long id;
    private long dealDate;
    private String wasteDisposal;
    private String wasteName;

    public WasteInfo(){

    };

    /**
     * Leaves id at 0, so a record built here has no id until setId is called.
     */
    public WasteInfo(long dealDate, String wasteDisposal, String wasteName) {
        this.dealDate = dealDate;
        this.wasteDisposal = wasteDisposal;
        this.wasteName = wasteName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDealDate() {
        return dealDate;
    }

    public void setDealDate(long dealDate) {
        this.dealDate = dealDate;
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

}
