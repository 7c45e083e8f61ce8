/*
 * ActiveAndroid row of push_model with a read flag; user id and type can only be written here, and
 * saving or querying goes through the Model base class.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 推送消息标记：每个用户、每种消息类型一条，记录是否已读
 */
@Table(name = PushModel.TABLE_NAME)
public class PushModel extends Model {

    public static final String TABLE_NAME = "push_model";

    /**
     * The column is named _userId, so queries must use that name.
     */
    @Column(name = "_userId")
    private long userId;

    @Column(name = "type")
    private String type;

    @Column(name = "read")
    private boolean read;

    public PushModel() {
        super();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
