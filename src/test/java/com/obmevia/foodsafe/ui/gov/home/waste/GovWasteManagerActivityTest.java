/*
 * Covers the government waste-disposal screens: a company's waste records, one record's detail
 * with its document images and gallery, and the menu route to disposal merchants and their detail.
 * The flow matches the other record screens: sign in, start with the company id, wait for 20 rows,
 * tap a row and build the started activity with next. Detail text is read line by line from the
 * non-scrolling ListViews, and image state from the thumbnail views' visibility.
 */
package com.obmevia.foodsafe.ui.gov.home.waste;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.lines;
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
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.ui.gov.home.dealmerchant.GovDealMerchantActivity;
import com.obmevia.foodsafe.ui.gov.home.dealmerchant.GovDealMerchantDetailActivity;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GovWasteManagerActivityTest {

    private GovWasteManagerActivity open() throws Exception {
        GovTestUser.signIn();
        // as GovCompanyInfoActivity opens it
        return start(GovWasteManagerActivity.class, new Intent().putExtra("key_intent_cosid", 1001L));
    }

    @Test
    public void listOpensTheWasteDetailWithItsImages() throws Exception {
        GovWasteManagerActivity wastes = open();
        // A row reads as the waste type, the merchant and the disposal date.
        RecyclerView list = rows(wastes, 20);
        // latest first
        assertEquals(Arrays.asList("废弃油脂", "示例废油回收站", "2024-12-06"), row(list, 0));
        tap(list, 0);

        GovWasteDetailActivity detail = next(wastes, GovWasteDetailActivity.class);
        // The detail has five lines; index 2 is the quantity with its unit and index 3 the
        // disposal date.
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 5);
        assertEquals(Arrays.asList("处理数量", "3千克"), lines.get(2));
        assertEquals(Arrays.asList("处理日期", "2024-12-06"), lines.get(3));
        assertEquals("处理单据", text(detail, R.id.bottom_title));
        // three documents: all three thumbnails, no "+N"
        assertEquals(View.VISIBLE, detail.findViewById(R.id.left_icon3_layout).getVisibility());
        // INVISIBLE rather than GONE, so the badge keeps its place in the layout.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.idcard_number).getVisibility());

        // Tapping the second thumbnail opens the gallery at that image: "2/3" is position 2 of 3,
        // counting from 1.
        detail.findViewById(R.id.employee_left_icon2).performClick();
        GalleryActivity viewer = next(detail, GalleryActivity.class);
        assertEquals("2/3", text(viewer, R.id.title));
    }

    @Test
    public void menuOpensTheDealMerchantsAndTheirDetail() throws Exception {
        GovWasteManagerActivity wastes = open();
        rows(wastes, 20);

        // The menu entry is picked by this id together with its title.
        menu(wastes, 1044487, "处理商列表");
        GovDealMerchantActivity merchants = next(wastes, GovDealMerchantActivity.class);
        // Two merchants, each shown as name and address.
        RecyclerView list = rows(merchants, 2);
        assertEquals(Arrays.asList("示例环保处理公司", "示例省示例市西区环保路601号"), row(list, 0));
        tap(list, 0);

        GovDealMerchantDetailActivity detail = next(merchants, GovDealMerchantDetailActivity.class);
        // Eight basic lines, the last saying whether an agreement was signed; the second list
        // holds the licence line in the same three-part form as other papers.
        List<List<String>> lines = lines((ListView) detail.findViewById(R.id.noscrollListview1), 8);
        assertEquals(Arrays.asList("处理商名称", "示例环保处理公司"), lines.get(0));
        assertEquals(Arrays.asList("是否签订协议", "签订"), lines.get(7));
        List<List<String>> papers = lines((ListView) detail.findViewById(R.id.noscrollListview2), 2);
        assertEquals(Arrays.asList("处理许可证", "证件号  CL20000601", "有效期  2021.01.01-2026.01.01"), papers.get(1));
        assertEquals("处理协议凭证", text(detail, R.id.bottom_title));
        // With agreement documents present, at least the first thumbnail is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.employee_left_icon1).getVisibility());
    }
}
