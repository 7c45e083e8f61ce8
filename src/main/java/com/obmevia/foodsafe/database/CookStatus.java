/*
 * Cook profile record; ActiveAndroid persists only the four @Column fields (header image, name,
 * level, state), while the rest travel only with the object, for example through Java
 * serialization.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = CookStatus.TABLE_NAME)
public class CookStatus extends Model implements Serializable{

    public static final String TABLE_NAME = "cook_status";
    @Column(name = "cookHeaderImg")
    public String cookHeaderImg;
    @Column(name = "cookName")
    public String cookName;
    public String cookPosition;
    public String cookAge;
    public String cookIntroduction;
    public String cookHealthNumber;
    public String cookHealthValidity;
    public String cookCardNumber;
    public String cookCardValidity;
    public String speciality;
    @Column(name = "cookLevel")
    public String cookLevel;
    public String cookSex;
    public String cookRecord;
    public Img cookHealthImg;
    public List<Img> cardList;
    /**
     * Non-static inner class, so each Img keeps a reference to the CookStatus that created it and
     * is serialized along with it.
     */
    public class Img implements Serializable{
        public String url;
        public int type;
    }
    @Column(name = "state")
    public int state;
}
