/*
 * Serializable bean holding three int values, authority, cosId and sfdaUserId, each behind a plain
 * getter and setter; the int sfdaUserId differs from GovMerchantInfo's long one.
 */
package com.obmevia.foodsafe.http.model;

public class AppraiseAuthority extends BaseInfo {

    private int authority;
    private int cosId;
    private int sfdaUserId;

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getCosId() {
        return cosId;
    }

    public void setCosId(int cosId) {
        this.cosId = cosId;
    }

    public int getSfdaUserId() {
        return sfdaUserId;
    }

    public void setSfdaUserId(int sfdaUserId) {
        this.sfdaUserId = sfdaUserId;
    }
}
