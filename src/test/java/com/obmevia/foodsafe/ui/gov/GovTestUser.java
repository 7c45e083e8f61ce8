package com.obmevia.foodsafe.ui.gov;

import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

/**
 * The signed-in supervisor of the gov tests: gov01 of the backend stand-in's seed (user 1 of org 1,
 * whose tree holds companies 1001-1022; 1001, 1003, 1005, ... are supervised by user 1).
 */
public class GovTestUser {

    public static void signIn() throws Exception {
        TestBackend.reset();
        UserInfo user = new UserInfo();
        user.userId = 1;
        user.cosId = 1;
        user.userType = 0;
        user.name = "张监管";
        user.groupName = "示例市市场监管局";
        user.headLogo = "files/head-gov01.png";
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-gov01");
    }
}
