/*
 * Holds default account values, a password, a user name and a MAC string, as interface fields that
 * are implicitly public static final.
 */
package com.obmevia.libreplaydecode.utils;

public class DevConstants {


    public interface AccountConstants {
        /**
         * 默认密码
         */
        String PASSWARD = "<password>";
        /**
         * 默认用户名
         */
        String USER_NAME = "demo_user";

        String MAC = "00:00:00:00:00";
    }




}
