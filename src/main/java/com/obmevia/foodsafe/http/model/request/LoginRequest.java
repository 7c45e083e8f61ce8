package com.obmevia.foodsafe.http.model.request;

/**
 * 登录; password is DES-encrypted (DESHelper), type 0 gov, 1 business.
 */
public class LoginRequest extends BaseRequest {
    public String account;
    public String password;
    public int type;

    public LoginRequest(String account, String password, int type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }
}
