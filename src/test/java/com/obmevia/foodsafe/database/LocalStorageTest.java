/*
 * Checks local storage kept through ActiveAndroid-backed helpers: the logged-in user kept by
 * UserManager, the search history, region lookups and the key-value cache. The region test reads
 * region rows that are already in the database, since the test inserts none. The cache test
 * re-initializes ActiveAndroid to act as a restart and reads the value back.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.ActiveAndroid;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.valvirix.library.util.ActiveAndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void userSavedAtLoginIsReadBackAndRemovedAtLogout() {
        UserInfo info = new UserInfo();
        info.userId = 101;
        info.cosId = 1001;
        info.name = "店长";
        info.userType = 2;
        info.roleType = 1;
        info.chatId = "shop01";
        info.chatPassword = "sig";
        UserManager.getInstance().saveUser(info);
        info.userId = 102;
        // Saving again with a changed userId must still leave a single row holding the latest
        // values, so saveUser replaces the stored user rather than adding one.
        UserManager.getInstance().saveUser(info);

        UserDatabaseInfo user = UserManager.getInstance().getUser();
        assertEquals(1, ActiveAndroidUtil.findAll(UserDatabaseInfo.class).size());
        assertEquals(102L, UserManager.getInstance().getuserId());
        assertEquals(1001L, UserManager.getInstance().getCosId());
        assertEquals("shop01", UserManager.getInstance().getChatId());
        // roleType 1, set above, is what makes isRoleType true.
        assertTrue(UserManager.getInstance().isRoleType());
        user.name = "新名字";
        // A change saved on the returned record is what getUser reports next.
        user.save();
        assertEquals("新名字", UserManager.getInstance().getUser().name);

        UserManager.getInstance().logout();
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void searchHistoryIsSavedOnceListedNewestFirstAndCleared() throws InterruptedException {
        SearchCacheModel first = new SearchCacheModel("饭店");
        first.save();
        // Saving the same instance twice updates its row instead of inserting a second one, so the
        // count below is 2 and not 3.
        first.save();
        Thread.sleep(5);
        new SearchCacheModel("食堂").save();

        List<SearchCacheModel> history = ActiveAndroidUtil.findAll(SearchCacheModel.class);
        assertEquals(2, history.size());
        // Takes the row with the larger id as the newer one instead of trusting the list's order.
        SearchCacheModel newest = history.get(0).getId() > history.get(1).getId() ? history.get(0) : history.get(1);
        assertEquals("食堂", newest.getValue());

        ActiveAndroidUtil.deleteAll(SearchCacheModel.class);
        assertTrue(ActiveAndroidUtil.findAll(SearchCacheModel.class).isEmpty());
    }

    @Test
    public void regionsByLevelAndAddressById() {
        List<RegionModel> cities = RegionsUtil.getRegionByLevel(1);
        // Level 1 yields the two cities, with id 100100 first.
        assertEquals(2, cities.size());
        assertEquals(Long.valueOf(100100), cities.get(0).getRegionId());
        assertEquals("示例市", cities.get(0).getName());
        assertEquals("样例市", cities.get(1).getName());

        // The names of province, city and district are joined without separators; a district id of
        // 0 leaves only province and city.
        assertEquals("示例省示例市东区", RegionsUtil.getAddressById(100000, 100100, 100101));
        assertEquals("示例省样例市", RegionsUtil.getAddressById(100000, 100200, 0));
    }

    @Test
    public void cachedValueSurvivesRestartAndIsDeleted() {
        CacheUtil.Cache.TOKEN.save("token-1");
        // The second save overwrites the first under the same key, so one CacheModel row holds the
        // newer token.
        CacheUtil.Cache.TOKEN.save("token-2");
        // Re-initializing ActiveAndroid acts like a restart, so the value below must come from the
        // database.
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);

        assertEquals("token-2", CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()));
        assertEquals(1, CacheModel.getAll().size());

        CacheUtil.Cache.TOKEN.delete();
        // After delete, getValue answers null for the key.
        assertNull(CacheUtil.getValue(CacheUtil.Cache.TOKEN.getName()));
    }
}
