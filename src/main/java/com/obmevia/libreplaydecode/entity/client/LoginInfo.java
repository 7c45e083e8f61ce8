/*
 * Builds the client login message as a BaseInfo with one CUSTOM field. That field is a nested
 * object holding fixed-width user, password and mac strings, converted in their annotated position
 * order. The class annotation binds the message to the login command code.
 */
package com.obmevia.libreplaydecode.entity.client;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

/**
 * 客户端登录: user(32) + password(32) + mac(18), laid out as the device login.
 */
@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_CLIENT_SERVER_LOGIN)
public class LoginInfo extends BaseInfo {

    /**
     * As the only annotated field, at position 0 with type CUSTOM, the nested data object's own
     * annotated fields make up the message body.
     */
    @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.CUSTOM)
    public LoginInfoData data;

    public LoginInfo(String user, String password, String mac) {
        data = new LoginInfoData(user, password, mac);
    }

    public static class LoginInfoData extends BaseInfo {
        /**
         * Each count gives the string's byte width, so the body takes 32 + 32 + 18 = 82 bytes
         * whatever the length of the actual values.
         */
        @DataSequenceAnotation(position = 0, type = DataSequenceAnotation.Type.STRING, count = 32)
        public String user;

        @DataSequenceAnotation(position = 1, type = DataSequenceAnotation.Type.STRING, count = 32)
        public String password;

        @DataSequenceAnotation(position = 2, type = DataSequenceAnotation.Type.STRING, count = 18)
        public String mac;

        public LoginInfoData(String user, String password, String mac) {
            this.user = user;
            this.password = password;
            this.mac = mac;
        }
    }
}
