/*
 * Carries the user id, old and new password and user type as public fields; init is not called, so
 * the map stays empty unless init is run on it.
 */
package com.obmevia.foodsafe.http.model.request;

/**
 * 修改密码
 */
public class ChangePwd extends BaseRequest{
    public long userId;
    public String password;
    public String newPassword;
    public int userType;

    public ChangePwd(long userId, String password, String newPassword,int userType) {
        this.userId = userId;
        this.password = password;
        this.newPassword = newPassword;
        this.userType=userType;
    }
}
