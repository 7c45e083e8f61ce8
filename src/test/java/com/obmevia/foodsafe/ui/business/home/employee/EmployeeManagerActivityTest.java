/*
 * Runs the employee list screen as user 101 of company 1001, with data from TestBackend. One test
 * narrows the list by a name search and follows a tap on the single match into
 * EmployeeDetailActivity. The other searches for a name that matches no one and checks the empty
 * state. Each test calls open, and login resets TestBackend before saving the user and token, so
 * no state carries over from an earlier test.
 */
package com.obmevia.foodsafe.ui.business.home.employee;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.login;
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
import com.obmevia.foodsafe.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EmployeeManagerActivityTest {

    private EmployeeManagerActivity open() throws Exception {
        login(101, 2, 1001, "tok-shop01");
        // the business main screen opens it without extras: the company is the user's
        return start(EmployeeManagerActivity.class, new Intent());
    }

    @Test
    public void searchesTheOwnEmployeesAndOpensOne() throws Exception {
        EmployeeManagerActivity employees = open();
        // Waiting for twenty rows first makes sure the unfiltered list has loaded, so the single
        // row counted below can only come from the search.
        final RecyclerView list = rows(employees, 20);

        search(employees, "王伟");
        // The wait is for exactly one row, not at least one, so a list that still holds the
        // unfiltered rows does not pass.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // row gathers the text views in layout order; the trailing empty string is a text view
        // that shows nothing for this employee.
        assertEquals(Arrays.asList("王伟", "22岁|男|初中|厨师", ""), row(list, 0));
        tap(list, 0);

        // next asserts that the tap started EmployeeDetailActivity and then starts it with that
        // same intent, so the detail screen gets whatever extras the list attached.
        final EmployeeDetailActivity detail = next(employees, EmployeeDetailActivity.class);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail fills in after the screen has started; an empty name field means its
                // data has not arrived yet.
                return !text(detail, R.id.name_and_phone).isEmpty();
            }
        });
        assertEquals("王伟    13600000201", text(detail, R.id.name_and_phone));
        // type 1: the station has its own label
        assertEquals("22    男    初中", text(detail, R.id.employee_other_info));
        assertEquals("厨师", text(detail, R.id.employee_position_name));
        assertEquals("证件号  JK000201", text(detail, R.id.jiankang_card_code));
    }

    @Test
    public void anEmptyListShowsTheEmptyState() throws Exception {
        final EmployeeManagerActivity employees = open();
        rows(employees, 20);

        search(employees, "无此人");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the visibility of the empty-state layout is waited for; its title is read
                // once it shows.
                return employees.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无数据", text(employees, R.id.empty_title));
    }
}
