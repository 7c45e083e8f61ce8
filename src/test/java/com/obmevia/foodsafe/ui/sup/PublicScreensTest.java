package com.obmevia.foodsafe.ui.sup;

import static com.obmevia.foodsafe.TestBackend.confirm;
import static com.obmevia.foodsafe.TestBackend.lastToast;
import static com.obmevia.foodsafe.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.ui.sup.release.SupAddDishesActivity;
import com.obmevia.foodsafe.ui.sup.release.SupChefDetailsActivity;
import com.obmevia.foodsafe.ui.sup.release.SupReleaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The public ("just see") screens against the backend stand-in, without login. */
@RunWith(RobolectricTestRunner.class)
public class PublicScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    /** Starts the screen that from asked for last, checking its class. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static Intent companyIntent(Class<?> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", 1001);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void complaintNeedsTitleAndContentAndIsStoredByTheServer() throws Exception {
        final SupComplaintsActivity screen = Robolectric.buildActivity(SupComplaintsActivity.class,
                companyIntent(SupComplaintsActivity.class, "name", "示例第一食堂")).setup().get();

        screen.findViewById(R.id.complaint).performClick();
        confirm();
        assertEquals("标题不能为空", lastToast());
        ((EditText) screen.findViewById(R.id.complaints_type)).setText("后厨不卫生");
        screen.findViewById(R.id.complaint).performClick();
        confirm();
        assertEquals("内容不能为空", lastToast());

        ((EditText) screen.findViewById(R.id.complaints_content)).setText("地面有积水和垃圾");
        ((EditText) screen.findViewById(R.id.complaints_tel)).setText("13700009999");
        screen.findViewById(R.id.complaint).performClick();
        confirm();
        waitFor(screen::isFinishing);
        assertEquals("投诉成功", lastToast());

        // the supervisor of the company sees it in the complaints list
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start()
                + "sax-service/msg/complain/list?govId=1&pageIndex=0&pageSize=20").openConnection();
        c.setRequestProperty("token", "tok-gov01");
        try (InputStream in = c.getInputStream()) {
            String list = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(list, list.contains("\"title\":\"后厨不卫生\",\"content\":\"地面有积水和垃圾\",\"tel\":\"13700009999\""));
        }
    }

    @Test
    public void dishesGridOpensTheDishDetail() throws Exception {
        SupReleaseActivity dishes = Robolectric.buildActivity(SupReleaseActivity.class,
                companyIntent(SupReleaseActivity.class, "category", "dishes")).setup().get();
        final GridView grid = (GridView) dishes.findViewById(R.id.release_grid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("宫保鸡丁", text(cell(grid, 0), R.id.promotional_name));
        assertEquals("28.0", text(cell(grid, 0), R.id.promotional_details));

        grid.performItemClick(cell(grid, 1), 1, 1);
        SupAddDishesActivity dish = open(dishes, SupAddDishesActivity.class);
        final EditText name = (EditText) dish.findViewById(R.id.dishes_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("红烧肉", name.getText().toString());
        assertFalse(name.isEnabled());
        assertEquals("36.0", text(dish.getWindow().getDecorView(), R.id.dishes_price));
        assertEquals("五花肉、冰糖", text(dish.getWindow().getDecorView(), R.id.refer_ingredient));
        assertEquals("肥而不腻", text(dish.getWindow().getDecorView(), R.id.food_introduce));
        assertEquals("菜品详情", text(dish.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.GONE, dish.findViewById(R.id.toolbar_title_right).getVisibility());
    }

    @Test
    public void cooksGridOpensTheCookDetail() throws Exception {
        SupReleaseActivity cooks = Robolectric.buildActivity(SupReleaseActivity.class,
                companyIntent(SupReleaseActivity.class, "category", "cook")).setup().get();
        assertEquals("厨师查看", text(cooks.getWindow().getDecorView(), R.id.toolbar_title));
        final GridView grid = (GridView) cooks.findViewById(R.id.release_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("李芳", text(cell(grid, 1), R.id.promotional_name));
        assertEquals("二级厨师", text(cell(grid, 1), R.id.promotional_details));

        grid.performItemClick(cell(grid, 0), 0, 0);
        SupChefDetailsActivity cook = open(cooks, SupChefDetailsActivity.class);
        final View page = cook.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.name_and_phone).length() > 0);
        assertEquals("王伟    13600000201", text(page, R.id.name_and_phone));
        assertEquals("22    男    初中", text(page, R.id.employee_other_info));
        assertEquals("一级厨师", text(page, R.id.employee_position_name));
        assertEquals("证件号  110000199001000201", text(page, R.id.idcard_code));
        assertEquals("有效期  2015.03.01-2035.03.01", text(page, R.id.idcard_time_to_time));
        assertEquals("有效期  2024.01.01-2025.12.31", text(page, R.id.jiankang_card_time_to_time));
        assertEquals("宫保鸡丁", text(page, R.id.chef_speciality));
    }
}
