/*
 * ActiveAndroid row of the region table holding a region's id, name and level; saving and queries
 * go through the Model base class.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 行政区域：level 0 省，1 市，2 区县
 */
@Table(name = RegionModel.TABLE_NAME)
public class RegionModel extends Model {

    public static final String TABLE_NAME = "region";

    /**
     * Unique with REPLACE, so saving a region whose id already exists overwrites that row instead
     * of adding a second one.
     */
    @Column(name = "region_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private Long regionId;

    @Column(name = "name")
    private String name;

    @Column(name = "level")
    private int level;

    public RegionModel() {
        super();
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
