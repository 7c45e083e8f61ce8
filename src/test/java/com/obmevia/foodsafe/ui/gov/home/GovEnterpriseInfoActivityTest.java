/*
 * Checks the company base-info screen as a supervisor sees it. It shows the registered and
 * business names, the legal person, three staff slots by station with name and phone, and two
 * certificate slots with code and validity. A certificate photo opens the gallery. Each test calls
 * open, which signs in anew, starts the screen through RecordScreens with the company id and waits
 * for the reply to be shown. RecordScreens also supplies the text reader and the helper that
 * follows a started screen.
 */
package com.obmevia.foodsafe.ui.gov.home;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.start;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GovEnterpriseInfoActivityTest {

    /** Opens the company's info as a gov user, and waits until it is shown. */
    private static GovEnterpriseInfoActivity open(long cosId) throws Exception {
        // Signing in here resets the backend, so each test starts its one screen from the same
        // data.
        GovTestUser.signIn();
        // as GovCompanyInfoActivity opens it: the company id as a long
        final GovEnterpriseInfoActivity info = start(GovEnterpriseInfoActivity.class,
                new Intent().putExtra("enterprise_info", cosId));
        // number05, the validity of the second certificate, is the field the test waits on. It
        // being non-empty is taken as the sign that the whole reply has been shown.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(info, R.id.number05).isEmpty();
            }
        });
        return info;
    }

    @Test
    public void showsNamesStaffByStationAndCertificates_andAPhotoOpensTheViewer() throws Exception {
        GovEnterpriseInfoActivity info = open(1001L);

        assertEquals("基本信息", text(info, R.id.toolbar_title));
        assertEquals("示例第一食堂有限公司", text(info, R.id.enterprise_regis_name));
        assertEquals("示例第一食堂", text(info, R.id.enterprise_business_name));
        assertEquals("王店长", text(info, R.id.enterprise_legal_name));
        // staff slots by station: supervisor, manager, safety admin
        assertEquals(Arrays.asList("张监管", "13800000001"), Arrays.asList(text(info, R.id.name01), text(info, R.id.number01)));
        assertEquals(Arrays.asList("王店长", "13900000101"), Arrays.asList(text(info, R.id.name02), text(info, R.id.number02)));
        assertEquals(Arrays.asList("刘敏", "13600000204"), Arrays.asList(text(info, R.id.name03), text(info, R.id.number03)));
        // certificate slots: code and validity
        assertEquals(Arrays.asList("91000000001001X", "2020.01.01-2030.01.01"), Arrays.asList(text(info, R.id.name04), text(info, R.id.number04)));
        assertEquals(Arrays.asList("JY10000001001", "2021.06.01-2026.06.01"), Arrays.asList(text(info, R.id.name05), text(info, R.id.number05)));

        // photo4 opens GalleryActivity with a one-item list holding the license image, so the
        // viewer's title reads 1/1, meaning position over count.
        info.findViewById(R.id.photo4).performClick();
        GalleryActivity viewer = next(info, GalleryActivity.class);
        assertEquals(Arrays.asList("files/license-1001.png"),
                viewer.getIntent().getStringArrayListExtra(GalleryActivity.KEY_PAGE_VALUES));
        assertEquals("1/1", text(viewer, R.id.title));
    }

    @Test
    public void aStaffMemberWithoutAPhoneShowsNoNumber() throws Exception {
        GovEnterpriseInfoActivity info = open(1002L);

        // the company has no manager phone on record
        assertEquals(Arrays.asList("老王", ""), Arrays.asList(text(info, R.id.name02), text(info, R.id.number02)));
        // Only the manager's number is blank; the safety admin's slot is filled as usual.
        assertEquals("13600000232", text(info, R.id.number03));
    }
}
