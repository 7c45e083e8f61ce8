/*
 * Runs the waste records screen as user 101 of company 1001 against TestBackend. One test taps the
 * first waste row and checks WasteDetailActivity: its rows, its bottom title and the visibility of
 * a receipt icon. The other test opens the merchant list from the toolbar menu, then taps the
 * second merchant and checks DealMerchantDetailActivity, including its licence rows and its
 * agreement section. Both tests follow screens through the intent that each tap started.
 */
package com.obmevia.foodsafe.ui.business.home.waste;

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

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.business.home.dealmerchant.DealMerchantActivity;
import com.obmevia.foodsafe.ui.business.home.dealmerchant.DealMerchantDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WasteManagerActivityTest {

    private WasteManagerActivity open() throws Exception {
        login(101, 2, 1001, "tok-shop01");
        // the business main screen opens it without extras
        return start(WasteManagerActivity.class, new Intent());
    }

    @Test
    public void listOpensTheWasteDetail() throws Exception {
        WasteManagerActivity wastes = open();
        RecyclerView list = rows(wastes, 20);
        // Row 0 gives three texts in layout order: what was disposed of, who took it, and the
        // date.
        assertEquals(Arrays.asList("废弃油脂", "示例废油回收站", "2024-12-06"), row(list, 0));
        tap(list, 0);

        WasteDetailActivity detail = next(wastes, WasteDetailActivity.class);
        // Waits for at least five rows; index 4 is the last of those five.
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 5);
        assertEquals(Arrays.asList("经办人", "帮厨3"), lines.get(4));
        assertEquals("处理单据", text(detail, R.id.bottom_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.left_icon3_layout).getVisibility());
    }

    @Test
    public void menuOpensTheDealMerchantsAndTheirDetail() throws Exception {
        WasteManagerActivity wastes = open();
        rows(wastes, 20);

        // menu clicks the view with this id, then picks the popup entry whose text matches
        // exactly, and it fails if no entry does.
        menu(wastes, 1044487, "处理商列表");
        DealMerchantActivity merchants = next(wastes, DealMerchantActivity.class);
        // The merchant checked here is at position 1, so the test waits for two rows and taps that
        // same position; the detail therefore belongs to the row just asserted.
        RecyclerView list = rows(merchants, 2);
        assertEquals(Arrays.asList("示例废油回收站", "示例省示例市西区环保路602号"), row(list, 1));
        tap(list, 1);

        DealMerchantDetailActivity detail = next(merchants, DealMerchantDetailActivity.class);
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 8);
        // Rows 5 and 7 are the manager's phone and the agreement status.
        assertEquals(Arrays.asList("负责人电话", "13500010602"), lines.get(5));
        assertEquals(Arrays.asList("是否签订协议", "未签订"), lines.get(7));
        // Row 0 of the second list is the business licence, with its number and validity period as
        // labelled texts.
        assertEquals(Arrays.asList("工商营业执照", "证件号  910000000010602Z", "有效期  2019.03.01-2029.03.01"),
                lines((ListView) detail.findViewById(R.id.noscrollListview2), 2).get(0));
        assertEquals("处理协议凭证", text(detail, R.id.bottom_title));
    }
}
