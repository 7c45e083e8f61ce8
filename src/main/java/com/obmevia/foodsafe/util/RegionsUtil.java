/*
 * Region lookups over the RegionModel table through ActiveAndroidUtil. Both public queries first
 * call loadRegions, which fills an empty table once from a bundled JSON array. getObjectFromJson
 * and readAsset do the reading and parsing. loadRegions is synchronized so that two concurrent
 * first calls do not both import.
 */
package com.obmevia.foodsafe.util;

import com.google.gson.Gson;
import com.obmevia.foodsafe.database.RegionModel;
import com.valvirix.library.base.BaseApplication;
import com.valvirix.library.util.ActiveAndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 行政区域：数据保存在 region 表中，首次使用时从 assets/regions.json 导入
 */
public class RegionsUtil {

    private static final String REGIONS_FILE = "regions.json";

    /**
     * 按级别查询区域（0 省，1 市，2 区县）
     */
    public static List<RegionModel> getRegionByLevel(int level) {
        loadRegions();
        return ActiveAndroidUtil.findAllWhereOrderBy(RegionModel.class, "level=?", "region_id", level);
    }

    /**
     * 省、市、区县名称拼成的地址，找不到的部分为空
     */
    public static String getAddressById(int provinceId, int cityId, int districtId) {
        loadRegions();
        StringBuilder address = new StringBuilder();
        // Looks up each id on its own and joins the names with no separator. For example, a
        // province, city and district named A, B and C give "ABC", and an unknown city id gives
        // "AC".
        for (int id : new int[]{provinceId, cityId, districtId}) {
            List<RegionModel> regions = ActiveAndroidUtil.findAllWhereOrderBy(RegionModel.class, "region_id=?", null, id);
            if (regions != null && !regions.isEmpty()) {
                address.append(regions.get(0).getName());
            }
        }
        return address.toString();
    }

    /**
     * @param isAsset true 时 json 为 assets 中的文件名
     */
    public static <T> T getObjectFromJson(boolean isAsset, String json, Class<T> cls) {
        if (isAsset) {
            json = readAsset(json);
        }
        // When the asset cannot be read, json is null and Gson returns null, which loadRegions
        // checks for.
        return new Gson().fromJson(json, cls);
    }

    private static synchronized void loadRegions() {
        // The table counts as loaded as soon as it has any row.
        if (ActiveAndroidUtil.findSingle(RegionModel.class) == null) {
            RegionModel[] regions = getObjectFromJson(true, REGIONS_FILE, RegionModel[].class);
            if (regions != null) {
                ActiveAndroidUtil.saveStream(Arrays.asList(regions));
            }
        }
    }

    private static String readAsset(String fileName) {
        InputStream in = null;
        try {
            in = BaseApplication.getApplication().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The text is decoded as UTF-8 only after every byte is read, so multibyte characters
            // split across 4096-byte reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
