/*
 * Complaint about a catering company, with title, content and phone number. With no init call here
 * the map starts empty; init(this) would URL-encode any Chinese text.
 */
package com.obmevia.foodsafe.http.model.request;

public class ComplainRequest extends BaseRequest{
    public int cateringCoId ;

    public String cateringName ;

    public String title ;

    public String content ;

    public String tel ;

    public ComplainRequest(int cateringCoId, String cateringName, String title, String content, String tel) {
        this.cateringCoId = cateringCoId;
        this.cateringName = cateringName;
        this.title = title;
        this.content = content;
        this.tel = tel;
    }
}
