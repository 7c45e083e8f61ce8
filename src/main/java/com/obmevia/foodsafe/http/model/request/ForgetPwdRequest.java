/*
 * Email, phone and user type for password recovery; the map stays empty because the constructor
 * does not call init.
 */
package com.obmevia.foodsafe.http.model.request;

public class ForgetPwdRequest extends BaseRequest{

    public String email ;

    public String tel ;

    public int userType ;

    public ForgetPwdRequest(String email, String tel, int userType) {
        this.email = email;
        this.tel = tel;
        this.userType = userType;
    }
}
