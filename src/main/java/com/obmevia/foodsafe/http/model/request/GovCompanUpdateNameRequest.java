/*
 * init runs with isGet false, so an alias with Chinese characters goes into the map unencoded.
 */
package com.obmevia.foodsafe.http.model.request;

public class GovCompanUpdateNameRequest extends BaseRequest {
    public int id;

    public String alias;

    public GovCompanUpdateNameRequest(int id, String alias) {
        this.id = id;
        this.alias = alias;
        init(this, false);
    }
}
