/*
 * Plain serializable holder of a government user's profile and login fields; not a database model.
 */
package com.obmevia.foodsafe.database;

import java.io.Serializable;

public class GovMineStatus implements Serializable {

    public String govHeadImg;
    public String govName;
    public String govOrganizational; //机构
    public String govAccount; //账户
    public String govPassword; //密码
}
