/*
 * Runs the food material screens as user 101 of company 1001 against TestBackend. A tap on the
 * first list row opens FoodMaterialDetailsActivity, whose rows and voucher section are checked. A
 * detail opened for a food the server no longer has must show the failure state instead. The
 * toolbar menu opens the producer and the supplier lists, which both run on
 * ProducersManagerActivity, and from each list a tapped row opens ProducersDetails. Every screen
 * after the first is started from the intent that the screen before it fired.
 */
package com.obmevia.foodsafe.ui.business.home.foodmaterial;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.lines;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.login;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.menu;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.row;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.rows;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.start;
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
import com.obmevia.foodsafe.ui.business.home.producers.ProducersDetails;
import com.obmevia.foodsafe.ui.business.home.producers.ProducersManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FoodMaterialSourceActivityTest {

    private FoodMaterialSourceActivity open() throws Exception {
        login(101, 2, 1001, "tok-shop01");
        // the business main screen opens it without extras
        return start(FoodMaterialSourceActivity.class, new Intent());
    }

    @Test
    public void listOpensTheFoodDetailWithItsVouchers() throws Exception {
        FoodMaterialSourceActivity foods = open();
        RecyclerView list = rows(foods, 20);
        // Row 0 holds the three texts of the first food in layout order.
        assertEquals(Arrays.asList("食盐", "调味品", "2024-12-12"), row(list, 0));
        tap(list, 0);

        FoodMaterialDetailsActivity detail = next(foods, FoodMaterialDetailsActivity.class);
        // lines waits for at least 14 rows and then renders every row of the adapter, so reading
        // indexes 5, 10 and 12 is sound once the wait returns.
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 14);
        assertEquals(Arrays.asList("保质期", "12月"), lines.get(5));
        assertEquals(Arrays.asList("采购金额", "43元"), lines.get(10));
        assertEquals(Arrays.asList("生产商", "示例调味品厂"), lines.get(12));
        assertEquals("采购凭证", text(detail, R.id.bottom_title));
        // The visible icon shows that the voucher area at the bottom was filled for this food.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.employee_left_icon1).getVisibility());
    }

    @Test
    public void aFoodTheServerNoLongerHasShowsTheErrorState() throws Exception {
        // Logs in without open, because this test starts the detail screen itself and does not go
        // through the list.
        login(101, 2, 1001, "tok-shop01");
        // a row of a list loaded before the food was removed on the server
        FoodMaterialInfo gone = new Gson().fromJson("{\"id\":599,\"name\":\"食盐\"}", FoodMaterialInfo.class);
        // The item is passed under the same extra key that the list screen uses, so the detail
        // screen receives it just as it would after a tap.
        final FoodMaterialDetailsActivity detail = start(FoodMaterialDetailsActivity.class,
                new Intent().putExtra(FoodMaterialSourceActivity.KEY_INTENT_FOODINFO, gone));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress view turns GONE when loading ends, whether it succeeded or failed;
                // the checks that follow tell which case it was.
                return detail.findViewById(R.id.loading_progress).getVisibility() == View.GONE;
            }
        });
        // No rows and a visible empty layout with the failure title mark the error state, not a
        // detail with blank values.
        assertEquals(0, ((ListView) detail.findViewById(R.id.noscrollListview1)).getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loading_empty).getVisibility());
        assertEquals("加载失败，请重试", text(detail, R.id.empty_title));
    }

    @Test
    public void menuOpensProducersAndSuppliersAndTheirDetails() throws Exception {
        FoodMaterialSourceActivity foods = open();
        rows(foods, 20);

        // menu clicks the toolbar item, finds the popup entry whose text matches exactly and
        // clicks it, and it throws an AssertionError if no entry matches.
        menu(foods, FoodMaterialSourceActivity.CLICK_RIGHT_ITEM1, "生产商列表");
        // Both menu entries open ProducersManagerActivity, so the toolbar title checked next is
        // what tells the two lists apart.
        ProducersManagerActivity producers = next(foods, ProducersManagerActivity.class);
        assertEquals("生产商列表", text(producers, R.id.toolbar_title));
        RecyclerView list = rows(producers, 3);
        assertEquals(Arrays.asList("示例粮油厂", "示例省示例市东区工业园401号"), row(list, 0));
        tap(list, 0);
        ProducersDetails producer = next(producers, ProducersDetails.class);
        // A certificate row gives three texts: its title, then the number and the validity period,
        // each with its label.
        assertEquals(Arrays.asList("法人代表名称", "法人401"), lines((ListView) producer.findViewById(R.id.noscrollListview1), 7).get(1));
        assertEquals(Arrays.asList("食品生产许可证", "证件号  SC100000000401", "有效期  2020.05.01-2025.05.01"),
                lines((ListView) producer.findViewById(R.id.noscrollListview2), 2).get(1));

        // The food list is still the activity that starts the next screen; getNextStartedActivity
        // has already taken the producer start off the queue, so next finds the supplier start.
        menu(foods, FoodMaterialSourceActivity.CLICK_RIGHT_ITEM1, "供货商列表");
        ProducersManagerActivity suppliers = next(foods, ProducersManagerActivity.class);
        assertEquals("供货商列表", text(suppliers, R.id.toolbar_title));
        list = rows(suppliers, 3);
        tap(list, 0);
        ProducersDetails supplier = next(suppliers, ProducersDetails.class);
        assertEquals("供货商基本信息", text(supplier, R.id.toolbar_title));
        // In the supplier detail, row 0 of the first list is the supplier's name.
        assertEquals(Arrays.asList("供货商名称", "示例蔬菜批发"), lines((ListView) supplier.findViewById(R.id.noscrollListview1), 7).get(0));
        assertEquals(Arrays.asList("食品流通许可证", "证件号  SP100000000411", "有效期  2020.07.01-2025.07.01"),
                lines((ListView) supplier.findViewById(R.id.noscrollListview2), 2).get(1));
    }
}
