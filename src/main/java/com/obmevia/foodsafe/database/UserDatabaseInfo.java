/*
 * Local ActiveAndroid copy of the logged-in user's account and chat credentials, built from the
 * HTTP UserInfo model by convertFromHttpModel.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obmevia.foodsafe.http.model.UserInfo;

@Table(name = UserDatabaseInfo.TABLE)
public class UserDatabaseInfo extends Model {

    public static final String TABLE = "user_info";
    @Column(name = "cosId")
    public int cosId;

    @Column(name = "groupName")
    public String groupName;

    @Column(name = "headLogo")
    public String headLogo;

    @Column(name = "name")
    public String name;

    @Column(name = "token")
    public String token;

    @Column(name = "userType")
    public int userType;

    /**
     * Defaults to 1 and is not touched by convertFromHttpModel, so converted rows always carry 1.
     */
    @Column(name = "identify",onUniqueConflict = Column.ConflictAction.REPLACE)
    public int identify = 1;

    @Column(name = "real_id")
    public long userId;//用户真实ID

    @Column(name = "chat_id")
    public String chatId;//聊天账号ID

    @Column(name = "chat_pwd")
    public String chatPassword;//聊天账号密码

    @Column(name = "chat_status")
    public int chatStatus;//聊天上线状态


    /**
     * Copies fields one by one into a new row without saving it; a null info throws
     * NullPointerException at the first read, and the caller must save the result itself.
     */
    public static UserDatabaseInfo convertFromHttpModel(UserInfo info) {
        UserDatabaseInfo databaseInfo = new UserDatabaseInfo();
        databaseInfo.cosId = info.cosId;
        databaseInfo.groupName = info.groupName;
        databaseInfo.headLogo = info.headLogo;
        databaseInfo.name = info.name;
        databaseInfo.token = info.token;
        databaseInfo.userType = info.userType;
        databaseInfo.userId = info.userId;//用户ID
        databaseInfo.chatId = info.chatId; //聊天账号
        databaseInfo.chatPassword = info.chatPassword; //聊天密码
        // Filled from info.roleType, not from a field of the same name.
        databaseInfo.chatStatus = info.roleType;//聊天上线状态
        return databaseInfo;
    }


}
