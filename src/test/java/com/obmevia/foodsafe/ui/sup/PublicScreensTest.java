/*
 * Walks the screens a visitor reaches without logging in, starting from the login screen's "just
 * see" button. These are the city picker, the city's company list with paging and drop-down
 * filters, and company search with its history. Also covered are a company's marks, logo,
 * complaint form, dishes, cooks and kitchen cameras, and the mine screen with disclaimer, update
 * check and logout. open() chains screens by taking the intent one activity started and building
 * the next activity from it. row() and cell() bind items straight from their adapters. Lists fill
 * asynchronously, so counts are awaited with waitFor before rows are read.
 */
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
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.database.RegionModel;
import com.obmevia.foodsafe.ui.business.mine.AboutFoodsafeActivity;
import com.obmevia.foodsafe.ui.business.mine.DisclaimerAcivity;
import com.obmevia.foodsafe.ui.gov.home.TransparentKitchenActivity;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.ui.pub.update.UpdateActivity;
import com.obmevia.foodsafe.ui.widget.CustomSearchView;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;
import com.obmevia.foodsafe.ui.widget.SideBar;
import com.obmevia.foodsafe.util.SharedPreferencesUitl;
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
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

/** The public ("just see") screens against the backend stand-in, without login. */
@RunWith(RobolectricTestRunner.class)
public class PublicScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    /**
     * Advances the main looper's clock by one second as well as running due tasks, so work posted
     * with a short delay also runs, which a plain idle() would not do.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the screen of class cls that from asked for (the update screen may come first). */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Each getNextStartedActivity call removes an intent from the queue. Intents for other
        // classes, such as the update screen, are skipped and lost, and a null ends the loop and
        // fails the assertion.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        assertTrue("no " + cls.getSimpleName() + " started", intent != null);
        // Lets the starting screen finish what its tap posted before the new screen is created.
        idle();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh cell for that position.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The row view of the list at position, bound as the list binds it (tapping it taps the row). */
    private static View row(RecyclerView list, int position) {
        // Does not depend on layout, so rows can be built and tapped even after the city picker's
        // list is shrunk to one pixel high.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RecyclerView companies(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.listview);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The company list of a saved city, as the city picker leaves it. */
    private static SupMainActivity companyList(long cityId, String city) throws Exception {
        // Saving the region is what the picker does on a tap, so SupMainActivity starts as if a
        // city had been chosen. Twenty rows is the first page; scrolling to the end later grows
        // the list to 22.
        RegionModel region = new RegionModel();
        region.setRegionId(cityId);
        region.setName(city);
        SupSelectCityActivity.SupSelectCache.saveCity(region);
        SupMainActivity main = Robolectric.buildActivity(SupMainActivity.class).setup().get();
        final RecyclerView list = companies(main);
        waitFor(() -> count(list) == 20);
        return main;
    }

    /** The info screen of the company at position of 示例市's list (0: 示例第一食堂, 1: 示例小馆). */
    private static SupBusinessInfoActivity company(int position) throws Exception {
        SupMainActivity main = companyList(100100, "示例市");
        row(companies(main), position).performClick();
        return open(main, SupBusinessInfoActivity.class);
    }

    /** Opens a drop-down filter of the company list and gives its panel. */
    private static View filter(Activity screen, int tab) {
        ((ViewGroup) screen.findViewById(R.id.drop_down_menu)).getChildAt(tab).performClick();
        // The panel opens only once the tap has been processed, and it is then the first child of
        // the drop container.
        idle();
        return ((ViewGroup) screen.findViewById(R.id.drop_container)).getChildAt(0);
    }

    private static void pick(View panel, int listId, int position) {
        ListView list = (ListView) panel.findViewById(listId);
        // The item view comes from the adapter, and the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void touch(SideBar bar, String letter) {
        // Aims at the middle of the letter's band. For instance, with 20 letters on a bar 400
        // pixels high, index 2 gives y = (2 + 0.5) × 400 / 20 = 50.
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        // A down and then an up at x = 5 make one tap on that band.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static int firstVisible(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void cityPickerSortsByPinyinJumpsByLetterSearchesAndIsSkippedOnceACityIsSaved() throws Exception {
        // Built without a saved city, so "just see" leads to the picker.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.justsee).performClick();
        SupSelectCityActivity picker = open(login, SupSelectCityActivity.class);
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        // 示例市 (shilishi) before 样例市 (yanglishi), each under its initial
        assertEquals("S", text(row(list, 0), R.id.indexLable));
        assertEquals("示例市", text(row(list, 0), R.id.content));
        assertEquals("Y", text(row(list, 1), R.id.indexLable));
        assertEquals("样例市", text(row(list, 1), R.id.content));

        // one row high, so a jump shows in the first visible row; A has no city and is ignored
        list.getLayoutParams().height = 1;
        // Makes the one-pixel height take effect before the bar is touched.
        list.requestLayout();
        SideBar bar = (SideBar) picker.findViewById(R.id.sidebar);
        touch(bar, "Y");
        waitFor(() -> firstVisible(list) == 1);
        // The touched letter is shown in the overlay while the list jumps.
        assertEquals("Y", text(picker, R.id.alet_dialog));
        touch(bar, "A");
        idle();
        assertEquals(1, firstVisible(list));
        touch(bar, "S");
        waitFor(() -> firstVisible(list) == 0);

        SearchView search = ((CustomSearchView) picker.findViewById(R.id.custom_searchview)).getSearchView();
        // The query is set without submitting it, and the count is read with no wait, so filtering
        // follows the typed text directly. Upper-case pinyin matches 样例市 here, and Chinese
        // characters match 示例市 below.
        search.setQuery("YANG", false);
        assertEquals(1, count(list));
        assertEquals("样例市", text(row(list, 0), R.id.content));
        search.setQuery("示例", false);
        assertEquals(1, count(list));
        assertEquals("示例市", text(row(list, 0), R.id.content));
        // Clearing the query brings both cities back.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(2, count(list));

        // Picking 样例市 starts the company list, finishes the picker, and stores the city's name and
        // its code 100200.
        row(list, 1).performClick();
        open(picker, SupMainActivity.class);
        assertTrue(picker.isFinishing());
        assertEquals("样例市", SharedPreferencesUitl.get("sup_select_city"));
        assertEquals(100200L, (long) SharedPreferencesUitl.getLong("sup_select_city_code"));

        // Only create() is run: with a city already saved, the picker finishes itself at once and
        // opens the company list.
        SupSelectCityActivity again = Robolectric.buildActivity(SupSelectCityActivity.class).create().get();
        assertTrue(again.isFinishing());
        open(again, SupMainActivity.class);
    }

    @Test
    public void companyListOfTheCityPagesAndFilters() throws Exception {
        SupMainActivity main = companyList(100100, "示例市");
        final RecyclerView list = companies(main);
        // Row 0 holds the first company's name and full address, and its online marker is hidden.
        assertEquals("示例第一食堂", text(row(list, 0), R.id.title));
        assertEquals("示例省示例市东区和平路1号", text(row(list, 0), R.id.content));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.online).getVisibility());
        assertEquals("年度评级B", text(row(list, 1), R.id.yearRating));
        // a newer version on the server opens the update screen
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        open(main, UpdateActivity.class);

        // Scrolling to the last loaded row, index 19, makes the list fetch the next page, which
        // brings the count from 20 to 22.
        list.scrollToPosition(19);
        waitFor(() -> count(list) == 22);

        // The filters narrow the list together. Scale alone leaves 6 of 22, adding type 食堂 leaves
        // 5, resetting type gives back 6, and annual rating B then leaves only 示例小馆.
        pick(filter(main, 1), R.id.list, 1); // scale <200
        waitFor(() -> count(list) == 6);
        pick(filter(main, 2), R.id.list, 1); // type 食堂
        waitFor(() -> count(list) == 5);
        pick(filter(main, 2), R.id.list, 0); // type 不限
        waitFor(() -> count(list) == 6);
        View rating = filter(main, 3);
        ((RadioButton) rating.findViewById(R.id.rbb)).setChecked(true); // annual B
        // The rating panel applies its radio choice only when the confirm button is tapped.
        rating.findViewById(R.id.sure).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("示例小馆", text(row(list, 0), R.id.title));

        pick(filter(main, 0), R.id.listview, 1); // area 样例市: none of its companies is that small and B
        // The empty view replaces the rows when no company matches.
        waitFor(() -> main.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE);
        // Choosing an area also replaces the saved city and the first tab's title.
        assertEquals("样例市", SharedPreferencesUitl.get("sup_select_city"));
        assertEquals("样例市", text(((ViewGroup) main.findViewById(R.id.drop_down_menu)).getChildAt(0), R.id.menu_title));
    }

    @Test
    public void searchFindsCompaniesAndKeepsItsHistory() throws Exception {
        SupMainActivity main = companyList(100100, "示例市");
        shadowOf(main).clickMenuItem(R.id.action_search);
        SupMainSearchActivity search = open(main, SupMainSearchActivity.class);
        final RecyclerView list = companies(search);
        waitFor(() -> count(list) == 20);
        EditText box = (EditText) search.findViewById(R.id.edit_search);
        // Focusing the box brings up the history popup.
        box.requestFocus();
        assertEquals(View.VISIBLE, search.findViewById(R.id.poplayout).getVisibility());
        box.setText("食堂");
        // Enter submits the typed text, and 8 of the companies match it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 8);

        shadowOf(main).clickMenuItem(R.id.action_search);
        SupMainSearchActivity later = open(main, SupMainSearchActivity.class);
        final RecyclerView history = (RecyclerView) later.findViewById(R.id.poplistview);
        // The history keeps the submitted query, followed by a last row that clears it.
        assertEquals(2, count(history));
        assertEquals("食堂", text(row(history, 0), R.id.title));
        assertEquals("清除历史记录", text(row(history, 1), R.id.title));
        final RecyclerView found = companies(later);
        // A fresh search screen lists 20 companies before any query is made.
        waitFor(() -> count(found) == 20);
        // Tapping a history entry runs that search again.
        row(history, 0).performClick();
        waitFor(() -> count(found) == 8);
        idle();
        row(history, 1).performClick();
        // The clear row empties the history at once.
        assertEquals(0, count(history));
    }

    @Test
    public void companyInfoShowsTheMarksAndTheLogo() throws Exception {
        SupBusinessInfoActivity info = company(1);
        assertEquals("示例小馆", text(info, R.id.user_title));
        // annual mark 2 and dynamic mark 1
        assertEquals(R.drawable.ic_my_b, shadowOf(((ImageView) info.findViewById(R.id.rating_result_Img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_home_c, shadowOf(((ImageView) info.findViewById(R.id.ynamicd_rating_Img)).getDrawable()).getCreatedFromResId());
        info.findViewById(R.id.user_headImg).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the company's logo path as its only page.
        assertEquals(Arrays.asList("files/logo-1002.png"), gallery.getStringArrayListExtra(GalleryActivity.KEY_PAGE_VALUES));
    }

    @Test
    public void complaintNeedsTitleAndContentAndIsStoredByTheServer() throws Exception {
        SupBusinessInfoActivity info = company(0);
        info.findViewById(R.id.business_anonymous_complaint).performClick();
        final SupComplaintsActivity screen = open(info, SupComplaintsActivity.class);

        // Each submit tap is followed by confirm(). The title is checked before the content, so an
        // empty form reports the missing title.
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
        // The screen closes only once the server has accepted the complaint.
        waitFor(screen::isFinishing);
        assertEquals("投诉成功", lastToast());

        // the supervisor of the company sees it in the complaints list
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start()
                + "sax-service/msg/complain/list?govId=1&pageIndex=0&pageSize=20").openConnection();
        // The list is read over HTTP from the base address that TestBackend.start() returns, with
        // a government token in the token header and govId 1.
        c.setRequestProperty("token", "tok-gov01");
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token.
            String list = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The body doubles as the failure message, so a failed match prints what the server
            // returned.
            assertTrue(list, list.contains("\"title\":\"后厨不卫生\",\"content\":\"地面有积水和垃圾\",\"tel\":\"13700009999\""));
        }
    }

    @Test
    public void dishesGridOpensTheDishDetail() throws Exception {
        SupBusinessInfoActivity info = company(0);
        info.findViewById(R.id.dishes_promotional).performClick();
        SupReleaseActivity dishes = open(info, SupReleaseActivity.class);
        final GridView grid = (GridView) dishes.findViewById(R.id.release_grid);
        // Three dishes are listed, and each cell shows a name and a price, with the price in the
        // form "28.0".
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("宫保鸡丁", text(cell(grid, 0), R.id.promotional_name));
        assertEquals("28.0", text(cell(grid, 0), R.id.promotional_details));

        grid.performItemClick(cell(grid, 1), 1, 1);
        // Tapping the second cell opens that dish's detail.
        SupAddDishesActivity dish = open(dishes, SupAddDishesActivity.class);
        final EditText name = (EditText) dish.findViewById(R.id.dishes_name);
        // The detail is filled in after the screen starts, so the test waits on the name field.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("红烧肉", name.getText().toString());
        // Opened from the list, the screen is read-only: the name cannot be edited, the title
        // reads 菜品详情, and the right toolbar action is hidden.
        assertFalse(name.isEnabled());
        assertEquals("36.0", text(dish, R.id.dishes_price));
        assertEquals("五花肉、冰糖", text(dish, R.id.refer_ingredient));
        assertEquals("肥而不腻", text(dish, R.id.food_introduce));
        assertEquals("菜品详情", text(dish, R.id.toolbar_title));
        assertEquals(View.GONE, dish.findViewById(R.id.toolbar_title_right).getVisibility());
    }

    @Test
    public void dishScreenWithoutADishIdLoadsNothingAndStaysEditable() throws Exception {
        // An empty Bundle gives the intent extras but no dish id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupAddDishesActivity.class).putExtras(new Bundle());
        SupAddDishesActivity dish = Robolectric.buildActivity(SupAddDishesActivity.class, intent).setup().get();
        idle();
        // No loading indicator shows and the name stays editable, since nothing is fetched.
        assertEquals(View.GONE, dish.findViewById(R.id.loading_progress).getVisibility());
        assertTrue(dish.findViewById(R.id.dishes_name).isEnabled());
    }

    @Test
    public void cooksGridOpensTheCookDetail() throws Exception {
        SupBusinessInfoActivity info = company(0);
        info.findViewById(R.id.cook_promotional).performClick();
        SupReleaseActivity cooks = open(info, SupReleaseActivity.class);
        // The same SupReleaseActivity shows cooks here, and its title tells the two uses apart.
        assertEquals("厨师查看", text(cooks, R.id.toolbar_title));
        final GridView grid = (GridView) cooks.findViewById(R.id.release_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("李芳", text(cell(grid, 1), R.id.promotional_name));
        assertEquals("二级厨师", text(cell(grid, 1), R.id.promotional_details));

        grid.performItemClick(cell(grid, 0), 0, 0);
        final SupChefDetailsActivity cook = open(cooks, SupChefDetailsActivity.class);
        waitFor(() -> text(cook, R.id.name_and_phone).length() > 0);
        // Several fields share one TextView, separated by four spaces.
        assertEquals("王伟    13600000201", text(cook, R.id.name_and_phone));
        assertEquals("22    男    初中", text(cook, R.id.employee_other_info));
        assertEquals("一级厨师", text(cook, R.id.employee_position_name));
        assertEquals("证件号  110000199001000201", text(cook, R.id.idcard_code));
        assertEquals("有效期  2015.03.01-2035.03.01", text(cook, R.id.idcard_time_to_time));
        assertEquals("有效期  2024.01.01-2025.12.31", text(cook, R.id.jiankang_card_time_to_time));
        assertEquals("宫保鸡丁", text(cook, R.id.chef_speciality));
    }

    @Test
    public void transparentKitchenListsTheCamerasWithoutLogin() throws Exception {
        SupBusinessInfoActivity info = company(0);
        info.findViewById(R.id.business_trans_kitchen).performClick();
        TransparentKitchenActivity kitchen = open(info, TransparentKitchenActivity.class);
        final ListView cameras = (ListView) kitchen.findViewById(R.id.listview);
        // Two cameras are listed and the empty view stays hidden, all without a session.
        waitFor(() -> cameras.getAdapter().getCount() == 2);
        assertEquals(View.GONE, kitchen.findViewById(R.id.loading_empty).getVisibility());
    }

    @Test
    public void mineOpensDisclaimerAndAboutAndLogsOutToLogin() throws Exception {
        SupMainActivity main = companyList(100100, "示例市");
        // The mine menu item opens MainActivity.
        shadowOf(main).clickMenuItem(R.id.action_mine);
        MainActivity mine = open(main, MainActivity.class);

        mine.findViewById(R.id.disclaimer).performClick();
        open(mine, DisclaimerAcivity.class);
        mine.findViewById(R.id.setup_version_management).performClick();
        AboutFoodsafeActivity about = open(mine, AboutFoodsafeActivity.class);
        about.findViewById(R.id.check_update).performClick();
        confirm();
        // the server's 1.0.26 is newer than 1.0.25: the download starts
        waitFor(() -> shadowOf(about.getSystemService(android.app.DownloadManager.class)).getRequestCount() == 1);

        mine.findViewById(R.id.logout).performClick();
        confirm();
        Intent login = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the login screen the only activity in a new
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The mine screen finishes as well.
        assertTrue(mine.isFinishing());
        // the city stays: "just see" goes straight to the company list next time
        assertEquals("示例市", SharedPreferencesUitl.get("sup_select_city"));
    }
}
