/*
 * Exercises the government employee list screen under Robolectric against the test backend. Each
 * test signs in, starts the list with a company id extra and waits for a full first page of 20
 * rows. It then checks paging, search, the detail screen and the empty state. The RecordScreens
 * helpers start screens, read row texts and follow the activity a tap started. Loads finish off
 * the test thread, so each check after a load is guarded by TestBackend.waitFor until the expected
 * view state appears.
 */
package com.obmevia.foodsafe.ui.gov.home.employee;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.row;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.rows;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.search;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.start;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.tap;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GovEmployeeManagerActivityTest {

    /**
     * Signing in comes before the start so the screen's requests go out for a signed-in user.
     */
    private GovEmployeeManagerActivity open() throws Exception {
        GovTestUser.signIn();
        // as GovCompanyInfoActivity opens it
        return start(GovEmployeeManagerActivity.class, new Intent().putExtra("key_intent_cosid", 1001L));
    }

    @Test
    public void pagesSearchesAndOpensTheEmployeeDetail() throws Exception {
        GovEmployeeManagerActivity employees = open();
        // rows waits until 20 rows are shown, a full page, and the next assertion confirms no more
        // than that arrived.
        final RecyclerView list = rows(employees, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // A row reads as three texts: the name, an age|sex|education|job summary joined by bars,
        // and an empty third text.
        assertEquals(Arrays.asList("王伟", "22岁|男|初中|厨师", ""), row(list, 0));

        // the last row of a full page loads the next one
        list.scrollToPosition(19);
        // The backend holds two more employees, so the count settles at 20 + 2 = 22 once the
        // second page is appended.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 22;
            }
        });

        // The search replaces the rows rather than adding to them, so the count drops from 22 to
        // the single match.
        search(employees, "刘敏");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        tap(list, 0);

        // next builds the activity the tap actually started, so the detail receives the list's own
        // intent extras.
        final GovEmployeeDetailActivity detail = next(employees, GovEmployeeDetailActivity.class);
        // The detail fetches its record after starting, so its header text stays empty until the
        // response lands.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(detail, R.id.name_and_phone).isEmpty();
            }
        });
        // Name and phone are separated by four spaces.
        assertEquals("刘敏    13600000204", text(detail, R.id.name_and_phone));
        // type 2: the station joins the other info, with the education from the list row
        assertEquals("25    女    大专    食品安全管理员", text(detail, R.id.employee_other_info));
        // Card lines put two spaces between the label and the value, and validity ranges are
        // written start-end with dotted dates.
        assertEquals("证件号  110000199001000204", text(detail, R.id.idcard_code));
        assertEquals("有效期  2015.03.01-2035.03.01", text(detail, R.id.idcard_time_to_time));
        assertEquals("证件号  JK000204", text(detail, R.id.jiankang_card_code));
        assertEquals("有效期  2024.01.01-2025.12.31", text(detail, R.id.jiankang_card_time_to_time));
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyState() throws Exception {
        // After the first page, a search with no match swaps the list for the empty view.
        final GovEmployeeManagerActivity employees = open();
        rows(employees, 20);

        search(employees, "无此人");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return employees.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无数据", text(employees, R.id.empty_title));

        // emptying the box brings the list back as it was before the search
        search(employees, "");
        assertEquals(View.GONE, employees.findViewById(R.id.loading_empty).getVisibility());
        assertEquals(20, ((RecyclerView) employees.findViewById(R.id.listview)).getAdapter().getItemCount());
    }
}
