/*
 * Opens the company info screen as a business user, with the company id passed as an int extra,
 * and checks its fields once TestBackend's data has filled them. The first test reads the name,
 * the address, the staff and the certificates of company 1001. The second reads company 1002,
 * where the manager has no phone on record.
 */
package com.obmevia.foodsafe.ui.business.mine;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.login;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.start;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseInfoActivityTest {

    /** Opens the company's info as its business user, and waits until it is shown. */
    private static EnterpriseInfoActivity open(long userId, int cosId, String token) throws Exception {
        // User type 2 is the business user type used by every record screen test.
        login(userId, 2, cosId, token);
        // as UserCenterFragment opens it: the user's cosId as an int
        final EnterpriseInfoActivity info = start(EnterpriseInfoActivity.class, new Intent().putExtra("enterprise_info", cosId));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is on number05; the tests read the other fields only after it has text.
                return !text(info, R.id.number05).isEmpty();
            }
        });
        return info;
    }

    @Test
    public void showsTheOwnCompanysInfoStaffAndCertificates() throws Exception {
        EnterpriseInfoActivity info = open(101, 1001, "tok-shop01");

        assertEquals("示例第一食堂", text(info, R.id.enterprise_business_name));
        assertEquals("和平路1号", text(info, R.id.enterprise_address));
        // In these three-string assertEquals calls, the first string is JUnit's failure message,
        // the second is the expected value and the third is the screen text.
        assertEquals("本店食品安全管理员", "刘敏", text(info, R.id.name03));
        assertEquals("工商营业执照", "91000000001001X", text(info, R.id.name04));
        assertEquals("餐饮服务许可证", "2021.06.01-2026.06.01", text(info, R.id.number05));
    }

    @Test
    public void aStaffMemberWithoutAPhoneShowsNoNumber() throws Exception {
        EnterpriseInfoActivity info = open(103, 1002, "tok-shop02");

        // the company has no manager phone on record
        assertEquals("本店负责人", "老王", text(info, R.id.name02));
        // A missing phone is shown as an empty field, with no placeholder text.
        assertEquals("", text(info, R.id.number02));
        assertEquals("本店食品安全管理员", "13600000232", text(info, R.id.number03));
    }
}
