/*
 * Exercises the business user's promotion screens under Robolectric against TestBackend: the
 * published dish and cook grids, taking a dish down, publishing or deleting unpublished dishes,
 * adding and editing a dish with an uploaded image, and opening a cook's detail. Each test signs
 * in as the same shop user and opens screens through the RecordScreens helpers. It checks the UI
 * through GridView cell lookups and reads the backend's state back with plain HTTP GETs.
 * Conditions built by count and toast are handed to TestBackend.waitFor.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import static com.obmevia.foodsafe.ui.business.home.RecordScreens.login;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.next;
import static com.obmevia.foodsafe.ui.business.home.RecordScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Dish and cook promotion against the backend stand-in: the published grids, taking down,
 * publishing, deleting, adding and editing a dish with an uploaded image, and a cook's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PromotionalActivityTest.ShadowTypedBitmapFactory.class)
public class PromotionalActivityTest {

    /**
     * Robolectric's legacy graphics decode an image file without telling its type (a device does);
     * this gives the type from the file's first bytes.
     */
    @Implements(BitmapFactory.class)
    public static class ShadowTypedBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
            Bitmap bitmap = ShadowBitmapFactory.decodeFile(pathName, options);
            // With null options there is nowhere to report a type, so the file is not read a
            // second time.
            if (options != null) {
                byte[] head = new byte[4];
                try (InputStream in = new FileInputStream(pathName)) {
                    // A file starting FF D8 is reported as JPEG and one starting 89 'P' 'N' 'G' as
                    // PNG; for any other start this method leaves outMimeType untouched. The photo
                    // helper below writes a JPEG, so it takes the first branch.
                    if (in.read(head) == 4 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
                        options.outMimeType = "image/jpeg";
                    } else if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                        options.outMimeType = "image/png";
                    }
                } catch (IOException e) {
                    // An unreadable file is reported with no type instead of failing the decode.
                    options.outMimeType = null;
                }
            }
            return bitmap;
        }
    }

    @Before
    public void setUp() throws Exception {
        // 1001 is also the cosId that every backend query in this class uses, so the reads check
        // this signed-in company's data.
        login(101, 2, 1001, "tok-shop01");
    }

    /** The stand-in's answer to a GET of the company's dishes (pub 1 published, 0 not). */
    private static String dishes(int pub) throws Exception {
        // Reads what the backend holds rather than what the screen shows, so a test can confirm
        // that a change reached the server.
        return get("dishes?cosId=1001&pub=" + pub);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(TestBackend.start() + "sax-service/" + path).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty
            // response would make next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static Callable<Boolean> count(final GridView grid, final int cells) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must match: the adapter count alone can be reached before the grid
                // has laid out its cells, while cellText and click read laid-out children by
                // index.
                return grid.getAdapter().getCount() == cells && grid.getChildCount() == cells;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared; a matching older toast counts only while
                // nothing newer has replaced it.
                return text.equals(TestBackend.lastToast());
            }
        };
    }

    /** ButterKnife's clicks are taken again only once the main looper has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String cellText(GridView grid, int position, int id) {
        // Takes a child index, which equals the adapter position only while the first visible
        // child is position 0.
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void click(GridView grid, int position) {
        // Goes through the grid's item-click path with the cell's own view and id, as a tap would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    private static void longPress(GridView grid, int position) {
        // Calls the grid's long-click listener directly, passing the position as the id; a grid
        // without that listener throws here.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the business main screen opens it. */
    private PromotionalActivity openPromotion() throws Exception {
        PromotionalActivity promotion = start(PromotionalActivity.class, new Intent());
        // The dish count includes the trailing add cell, as the first test checks.
        TestBackend.waitFor(count((GridView) promotion.findViewById(R.id.dishes_grid), 4));
        TestBackend.waitFor(count((GridView) promotion.findViewById(R.id.cook_grid), 3));
        return promotion;
    }

    private DishesReleaseActivity openDishesRelease() throws Exception {
        PromotionalActivity promotion = openPromotion();
        promotion.findViewById(R.id.dishes_more).performClick();
        DishesReleaseActivity release = next(promotion, DishesReleaseActivity.class);
        // The two unpublished dishes at the start are 麻婆豆腐 and 番茄炒蛋, which the tests below
        // publish, delete or edit.
        TestBackend.waitFor(count(notReleased(release), 2));
        return release;
    }

    private static GridView notReleased(DishesReleaseActivity release) {
        return release.not_release_grid;
    }

    @Test
    public void promotionShowsThePublishedDishesAndCooksAndTakesADishDown() throws Exception {
        PromotionalActivity promotion = openPromotion();
        GridView dishes = (GridView) promotion.findViewById(R.id.dishes_grid);
        GridView cooks = (GridView) promotion.findViewById(R.id.cook_grid);
        assertEquals("宫保鸡丁", cellText(dishes, 0, R.id.promotional_name));
        assertEquals("28.0", cellText(dishes, 0, R.id.promotional_details));
        assertEquals("王伟", cellText(cooks, 0, R.id.promotional_name));
        assertEquals("一级厨师", cellText(cooks, 0, R.id.promotional_details));
        // the last cell of each grid is the add cell
        assertTrue(dishes.getChildAt(3).findViewById(R.id.promotional_name) == null);

        // Long-pressing a published dish and confirming takes it down: the grid drops from four
        // cells to three and 红烧肉 moves to position 0.
        longPress(dishes, 0);
        TestBackend.confirm();
        TestBackend.waitFor(toast("下架成功"));
        TestBackend.waitFor(count(dishes, 3));
        assertEquals("红烧肉", cellText(dishes, 0, R.id.promotional_name));
        // The dish must move from the published list to the unpublished one on the server, not
        // just vanish from the screen.
        assertTrue(dishes(0).contains("宫保鸡丁"));
        assertFalse(dishes(1).contains("宫保鸡丁"));
    }

    @Test
    public void releasePublishesTheSelectedUnpublishedDishes() throws Exception {
        DishesReleaseActivity release = openDishesRelease();
        GridView unpublished = notReleased(release);
        assertEquals("麻婆豆腐", cellText(unpublished, 0, R.id.promotional_name));

        release.findViewById(R.id.choose).performClick();
        // The looper must run before the food_delete click below is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消选择", ((TextView) release.findViewById(R.id.choose)).getText().toString());
        // In selection mode food_delete marks a cell. Only 麻婆豆腐 is marked, so 番茄炒蛋 must stay
        // unpublished.
        unpublished.getChildAt(0).findViewById(R.id.food_delete).performClick();
        release.findViewById(R.id.release).performClick();
        TestBackend.waitFor(toast("发布成功"));
        assertTrue(release.isFinishing());
        assertTrue(dishes(1).contains("麻婆豆腐"));
        assertFalse(dishes(1).contains("番茄炒蛋"));
    }

    @Test
    public void releaseDeletesAnUnpublishedDish() throws Exception {
        DishesReleaseActivity release = openDishesRelease();
        GridView unpublished = notReleased(release);

        // Long-pressing position 1 (番茄炒蛋) and confirming deletes it outright: it leaves the grid
        // and also the server's unpublished list.
        longPress(unpublished, 1);
        TestBackend.confirm();
        TestBackend.waitFor(count(unpublished, 1));
        assertEquals("麻婆豆腐", cellText(unpublished, 0, R.id.promotional_name));
        assertFalse(dishes(0).contains("番茄炒蛋"));
    }

    /** Starts selecting on the shown page, or ends it. */
    private static void choose(DishesReleaseActivity release) {
        release.findViewById(R.id.choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the published page of the list that the given "more" entry opens: a cell is selected, the
     * selection ended and started again; the cell then starts unselected, and tapping it selects it.
     */
    private void takeDownAfterSelectingAgain(int more, int cells, String first, String list) throws Exception {
        PromotionalActivity promotion = openPromotion();
        promotion.findViewById(more).performClick();
        DishesReleaseActivity release = next(promotion, DishesReleaseActivity.class);
        // Switches to the published page before its grid is read.
        release.findViewById(R.id.dishes_released).performClick();
        GridView published = release.released_grid;
        TestBackend.waitFor(count(published, cells));
        assertEquals(first, cellText(published, 0, R.id.promotional_name));

        // Select, end, restart: three choose calls, each idling the looper. The second tap must
        // then mark cell 0 afresh for the takedown to include it.
        choose(release);
        published.getChildAt(0).findViewById(R.id.food_delete).performClick();
        choose(release);
        choose(release);
        published.getChildAt(0).findViewById(R.id.food_delete).performClick();
        release.findViewById(R.id.release).performClick();
        // The wait is on the screen finishing; the toast is then read once.
        TestBackend.waitFor(release::isFinishing);
        assertEquals("取消发布成功", TestBackend.lastToast());
        // The list path differs per grid, so the same helper checks both dishes and cooks on the
        // server.
        assertFalse(get(list + "?cosId=1001&pub=1").contains(first));
    }

    @Test
    public void aSelectionStartedAgainBeginsEmptyAndTakesDownTheCellTapped() throws Exception {
        // The counts are those of each published page, and the names are its first entry.
        takeDownAfterSelectingAgain(R.id.dishes_more, 3, "宫保鸡丁", "dishes");
        // Signs in again with the setUp arguments before the second run, which opens its own new
        // promotion screen.
        login(101, 2, 1001, "tok-shop01");
        takeDownAfterSelectingAgain(R.id.cook_more, 2, "王伟", "kitchener/list");
    }

    @Test
    public void aReloadAfterTheDishesWerePublishedElsewhereEmptiesTheUnpublishedGrid() throws Exception {
        PromotionalActivity promotion = openPromotion();
        promotion.findViewById(R.id.dishes_more).performClick();
        Intent intent = shadowOf(promotion).getNextStartedActivity();
        // Built by hand instead of through start, so the controller is kept and this screen can
        // later be paused and resumed.
        ActivityController<DishesReleaseActivity> first = Robolectric.buildActivity(DishesReleaseActivity.class, intent).setup();
        TestBackend.waitFor(count(notReleased(first.get()), 2));
        // Paused so it sits in the background while another screen changes the server.
        first.pause();

        // another release screen publishes both
        DishesReleaseActivity other = start(DishesReleaseActivity.class, new Intent(intent));
        TestBackend.waitFor(count(notReleased(other), 2));
        choose(other);
        notReleased(other).getChildAt(0).findViewById(R.id.food_delete).performClick();
        notReleased(other).getChildAt(1).findViewById(R.id.food_delete).performClick();
        other.findViewById(R.id.release).performClick();
        TestBackend.waitFor(toast("发布成功"));

        // Resuming must reload: with both dishes now published on the server, the unpublished grid
        // empties to zero cells.
        first.resume();
        TestBackend.waitFor(count(notReleased(first.get()), 0));
    }

    @Test
    public void addDishChecksTheFormUploadsTheImageAndSaves() throws Exception {
        DishesReleaseActivity release = openDishesRelease();
        release.findViewById(DishesReleaseActivity.DISHESRELEASE).performClick();
        AddDishesActivity add = next(release, AddDishesActivity.class);
        TextView save = (TextView) add.findViewById(R.id.toolbar_title_right);
        assertEquals("保存", save.getText().toString());

        // Each row holds name, price, introduction, ingredients and the toast expected on save.
        // The rows follow the order the form is checked in: name, price decimals (12.345 has
        // three), price integer digits (123456 has six), introduction, then image. Each row makes
        // one more field valid, so each toast belongs to the first failing check.
        String[][] steps = {
                {"", "", "", "", "菜品名称不能为空"},
                {"水煮鱼", "12.345", "", "", "菜品价格小数点后最多两位"},
                {"水煮鱼", "123456", "", "", "菜品价格整数不能超过五位"},
                {"水煮鱼", "38.5", "", "", "菜品介绍不能为空"},
                {"水煮鱼", "38.5", "鲜香麻辣", "", "图片不能为空"},
        };
        for (String[] step : steps) {
            fill(add, step[0], step[1], step[2], step[3]);
            save.performClick();
            TestBackend.confirm();
            assertEquals(step[4], TestBackend.lastToast());
        }

        add.findViewById(R.id.upload_img).performClick();
        // Tapping the image area opens a popup, and its choose_cook entry starts the gallery pick.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.choose_cook).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns a real JPEG file as the picked result, which the screen then uploads.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        TestBackend.waitFor(toast("上传成功"));
        final View image = add.findViewById(R.id.upload_img);
        // After the upload the image view's tag is non-empty, and the saved dish is later expected
        // to contain it.
        assertTrue(String.valueOf(image.getTag()).length() > 0);

        // This check runs only once an image is present: the ingredient list is 31 characters, one
        // over the 30 allowed.
        fill(add, "水煮鱼", "38.5", "鲜香麻辣", "草鱼、豆芽、干辣椒、花椒、郫县豆瓣、姜、蒜、葱、香菜、芝麻、盐");
        save.performClick();
        TestBackend.confirm();
        assertEquals("引用食材请输入30字以内", TestBackend.lastToast());

        // A lone dot passes the digit-count checks but is rejected as malformed.
        fill(add, "水煮鱼", ".", "鲜香麻辣", "草鱼、豆芽");
        save.performClick();
        TestBackend.confirm();
        assertEquals("菜品价格格式不正确", TestBackend.lastToast());

        fill(add, "水煮鱼", "38.5", "鲜香麻辣", "草鱼、豆芽");
        save.performClick();
        TestBackend.confirm();
        TestBackend.waitFor(toast("添加成功"));
        // The release screen must be the one started after a successful save.
        next(add, DishesReleaseActivity.class);
        String unpublished = dishes(0);
        assertTrue(unpublished.contains("水煮鱼"));
        // The stored dish must carry the tag value from the upload.
        assertTrue(unpublished.contains(String.valueOf(image.getTag())));
    }

    @Test
    public void aDishOpensReadOnlyAndIsEdited() throws Exception {
        DishesReleaseActivity release = openDishesRelease();
        // Tapping a cell, not long-pressing it, opens 麻婆豆腐 in the form screen.
        click(notReleased(release), 0);
        final AddDishesActivity edit = next(release, AddDishesActivity.class);
        final TextView button = (TextView) edit.findViewById(R.id.toolbar_title_right);
        // The button reads 编辑 only after the dish has loaded, so the field checks wait for it.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "编辑".equals(button.getText().toString());
            }
        });
        EditText price = (EditText) edit.findViewById(R.id.dishes_price);
        assertEquals("菜品详情", ((TextView) edit.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("麻婆豆腐", ((EditText) edit.findViewById(R.id.dishes_name)).getText().toString());
        assertFalse(price.isEnabled());

        // The first press unlocks the fields and shows the change-image control; the second press
        // saves.
        button.performClick();
        assertTrue(price.isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.upload_img_change).getVisibility());
        price.setText("19.5");
        button.performClick();
        TestBackend.confirm();
        TestBackend.waitFor(toast("修改成功"));
        assertTrue(edit.isFinishing());
        // The new price 19.5 is read back from the server's unpublished list.
        assertTrue(dishes(0).contains("19.5"));
    }

    @Test
    public void aCookCellOpensTheCooksDetail() throws Exception {
        PromotionalActivity promotion = openPromotion();
        // Cell 0 of the cook grid is 王伟, as the first test checks.
        click((GridView) promotion.findViewById(R.id.cook_grid), 0);
        final ChefDetailsActivity chef = next(promotion, ChefDetailsActivity.class);
        final TextView speciality = (TextView) chef.findViewById(R.id.chef_speciality);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return speciality.getText().length() > 0;
            }
        });
        assertEquals("宫保鸡丁", speciality.getText().toString());
        // Name and phone share one view, joined by four spaces.
        assertEquals("王伟    13600000201", ((TextView) chef.findViewById(R.id.name_and_phone)).getText().toString());
        assertEquals("一级厨师", ((TextView) chef.findViewById(R.id.employee_position_name)).getText().toString());
        assertEquals("从业十五年，擅长川菜。", ((TextView) chef.findViewById(R.id.cook_introduction)).getText().toString());
    }

    /**
     * Empty strings clear a field, so each call fully replaces the form.
     */
    private static void fill(AddDishesActivity add, String name, String price, String intro, String ingredients) {
        ((EditText) add.findViewById(R.id.dishes_name)).setText(name);
        ((EditText) add.findViewById(R.id.dishes_price)).setText(price);
        ((EditText) add.findViewById(R.id.food_introduce)).setText(intro);
        ((EditText) add.findViewById(R.id.refer_ingredient)).setText(ingredients);
    }

    /** A small picture in the gallery. */
    private static File photo() throws Exception {
        // Written as real JPEG bytes, so the typed BitmapFactory shadow reports image/jpeg if the
        // file is decoded.
        File file = File.createTempFile("dish", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
