package com.obmevia.foodsafe.http.model;

public class UserInfo extends BaseInfo{
    /**
     * userId is a long while cosId is an int; keep these widths when copying them into requests.
     */
    public long userId;
    public int cosId;
    public String name;
    /**
     * 1:监管账号
     * 2:餐饮账号（店长）
     * 3:餐饮账号（员工）
     * 4：监管-普通账号
     * 5:监管管理员账号（监管系统 政府端）
     * 6:监管配置员账号（监管系统 政府端）
     */
    public int userType;

    /**
     * 账号管理角色
     * 0: 默认：普通账号
     * 1：账号管理员
     * 2：账号配置员
     * 3：账号管理员 + 配置员
     * 4：机构管理员
     */
    public int roleType;

    public String sinKey;

    public String headLogo;
    /**
     * 是否开启聊天，0开通；
     此节点与 chatPassword 对应，chatPassword 为空或 id
     号 为空，则状态显示关闭；chatPassword 字符大于 32 位，状态显示开通
     */
    public int chatStatus;

    /**
     * Read together with chatPassword to decide the chat state described on chatStatus.
     */
    public String chatId;

    public String chatPassword;
    /**
     * 所属官方组织名称
     */

    public String groupName;

    public String token;

}
