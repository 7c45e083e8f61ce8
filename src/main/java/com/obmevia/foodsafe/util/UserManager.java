/*
 * Lazily created singleton that reads the logged-in user from the UserDatabaseInfo table. Every
 * getter queries the table afresh, so a login or logout shows up at once.
 */
package com.obmevia.foodsafe.util;

import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.valvirix.library.util.ActiveAndroidUtil;

/**
 * 当前登录用户，保存在数据库 user_info 表中（只有一条）
 */
public class UserManager {

    private static UserManager sInstance;

    private UserManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    /**
     * 未登录时返回 null
     */
    public UserDatabaseInfo getUser() {
        return ActiveAndroidUtil.findSingle(UserDatabaseInfo.class);
    }

    public void saveUser(UserInfo info) {
        // Clears any earlier user first, so the table keeps a single row and findSingle returns
        // this one.
        ActiveAndroidUtil.deleteAll(UserDatabaseInfo.class);
        UserDatabaseInfo.convertFromHttpModel(info).save();
    }

    public void logout() {
        ActiveAndroidUtil.deleteAll(UserDatabaseInfo.class);
    }

    /**
     * 未登录时返回 -1
     */
    public long getCosId() {
        UserDatabaseInfo user = getUser();
        return user == null ? -1 : user.cosId;
    }

    public long getuserId() {
        UserDatabaseInfo user = getUser();
        // Like getCosId, returns -1 when no user row exists.
        return user == null ? -1 : user.userId;
    }

    /**
     * 账号管理角色不是普通账号（roleType 保存在 chatStatus 中）
     */
    public boolean isRoleType() {
        UserDatabaseInfo user = getUser();
        return user != null && user.chatStatus != 0;
    }

    public String getChatId() {
        UserDatabaseInfo user = getUser();
        return user == null ? null : user.chatId;
    }
}
