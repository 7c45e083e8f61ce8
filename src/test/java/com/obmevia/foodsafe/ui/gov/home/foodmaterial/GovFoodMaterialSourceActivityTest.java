/*
 * Checks the government food-material screens: a company's purchase list, one food's detail, the
 * error state when a detail cannot be loaded, and the menu routes to producer and supplier lists
 * and their detail pages. Tests sign in, start a screen, wait for its rows, tap, and build
 * whatever activity the tap started with next. Detail pages are read with lines, which turns each
 * entry of a non-scrolling ListView into its list of texts. The menu on the food screen opens the
 * same manager activity for producers and for suppliers, told apart here by its toolbar title.
 */
package com.obmevia.foodsafe.ui.gov.home.foodmaterial;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.lines;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.menu;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.row;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.rows;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.tap;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.FoodMaterialInfo;
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.ui.gov.home.producers.GovProducersDetailsActivity;
import com.obmevia.foodsafe.ui.gov.home.producers.GovProducersManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GovFoodMaterialSourceActivityTest {

    private GovFoodMaterialSourceActivity open() throws Exception {
        GovTestUser.signIn();
        // as GovCompanyInfoActivity opens it
        return start(new Intent().putExtra("key_intent_cosid", 1001L));
    }

    /**
     * The call is qualified because inside this class the bare name start resolves to this
     * one-argument method rather than to the two-argument RecordScreens helper.
     */
    private static GovFoodMaterialSourceActivity start(Intent intent) {
        return com.obmevia.foodsafe.ui.business.home.RecordScreens.start(GovFoodMaterialSourceActivity.class, intent);
    }

    @Test
    public void listOpensTheFoodDetail() throws Exception {
        GovFoodMaterialSourceActivity foods = open();
        // rows waits for a full page of 20; a row reads as name, category and purchase date.
        RecyclerView list = rows(foods, 20);
        // newest purchase first
        assertEquals(Arrays.asList("食盐", "调味品", "2024-12-12"), row(list, 0));
        tap(list, 0);

        GovFoodMaterialDetailsActivity detail = next(foods, GovFoodMaterialDetailsActivity.class);
        // The detail list is read as 14 label-value pairs; indices 0, 1, 7 and 13 are the first
        // entry, the pre-packaged flag, the purchase date and the last entry, the supplier.
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 14);
        assertEquals(Arrays.asList("食材名称", "食盐"), lines.get(0));
        assertEquals(Arrays.asList("是否预包装", "预包装食品"), lines.get(1));
        assertEquals(Arrays.asList("购买日期", "2024-12-12"), lines.get(7));
        assertEquals(Arrays.asList("供货商", "示例副食商行"), lines.get(13));
    }

    @Test
    public void aFoodTheServerNoLongerHasShowsTheErrorState() throws Exception {
        GovTestUser.signIn();
        // Only id and name are set, and the id is one the test backend does not have, so the
        // detail's own fetch fails.
        FoodMaterialInfo gone = new Gson().fromJson("{\"id\":9999,\"name\":\"食盐\"}", FoodMaterialInfo.class);
        // Started directly with the food under the source screen's extra key, not through a tap on
        // the list.
        final GovFoodMaterialDetailsActivity detail = com.obmevia.foodsafe.ui.business.home.RecordScreens.start(
                GovFoodMaterialDetailsActivity.class, new Intent().putExtra(GovFoodMaterialSourceActivity.KEY_INTENT_FOODINFO, gone));
        // The failed load shows the loading view with a reload message and a visible retry button
        // instead of the detail.
        TestBackend.waitFor(() -> detail.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请重试", text(detail, R.id.empty_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void menuOpensProducersAndSuppliersAndTheirDetails() throws Exception {
        GovFoodMaterialSourceActivity foods = open();
        rows(foods, 20);

        // The same menu id is used twice; the entry title passed alongside it picks producers here
        // and suppliers below.
        menu(foods, GovFoodMaterialSourceActivity.CLICK_RIGHT_ITEM1, "生产商列表");
        GovProducersManagerActivity producers = next(foods, GovProducersManagerActivity.class);
        assertEquals("生产商列表", text(producers, R.id.toolbar_title));
        // The producers list holds three rows, each a name and an address.
        RecyclerView list = rows(producers, 3);
        assertEquals(Arrays.asList("示例粮油厂", "示例省示例市东区工业园401号"), row(list, 0));
        tap(list, 0);
        GovProducersDetailsActivity producer = next(producers, GovProducersDetailsActivity.class);
        assertEquals("生产商基本信息", text(producer, R.id.toolbar_title));
        // The producer detail splits into two lists: seven basic lines in the first and two paper
        // lines in the second.
        assertEquals(Arrays.asList("生产商名称", "示例粮油厂"), lines((ListView) producer.findViewById(R.id.noscrollListview1), 7).get(0));
        List<List<String>> papers = lines((ListView) producer.findViewById(R.id.noscrollListview2), 2);
        assertEquals(Arrays.asList("食品生产许可证", "证件号  SC100000000401", "有效期  2020.05.01-2025.05.01"), papers.get(1));

        // The menu is opened on the food screen again, so next(foods, …) returns the second
        // manager screen and not the first.
        menu(foods, GovFoodMaterialSourceActivity.CLICK_RIGHT_ITEM1, "供货商列表");
        GovProducersManagerActivity suppliers = next(foods, GovProducersManagerActivity.class);
        assertEquals("供货商列表", text(suppliers, R.id.toolbar_title));
        list = rows(suppliers, 3);
        // Only the name is checked for the first supplier row.
        assertEquals("示例蔬菜批发", row(list, 0).get(0));
        tap(list, 0);
        GovProducersDetailsActivity supplier = next(suppliers, GovProducersDetailsActivity.class);
        assertEquals("供货商基本信息", text(supplier, R.id.toolbar_title));
        papers = lines((ListView) supplier.findViewById(R.id.noscrollListview2), 2);
        // Supplier papers use the same three-part layout, with a circulation licence in place of
        // the production one.
        assertEquals(Arrays.asList("食品流通许可证", "证件号  SP100000000411", "有效期  2020.07.01-2025.07.01"), papers.get(1));
    }
}
