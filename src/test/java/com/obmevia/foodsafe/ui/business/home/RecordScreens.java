package com.obmevia.foodsafe.ui.business.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the record screen tests share: a logged-in user of the backend stand-in, the rows a list or
 * detail screen shows, and the screen a tap opens.
 */
public class RecordScreens {

    /** Logs in as a seeded user of the stand-in (token and the saved user, as LoginActivity leaves them). */
    public static void login(long userId, int userType, int cosId, String token) throws Exception {
        TestBackend.reset();
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.userType = userType;
        user.cosId = cosId;
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save(token);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Starts the screen that the last tap on from opened, with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Waits until the list shows at least count rows. */
    public static RecyclerView rows(Activity activity, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.listview);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= count && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return list;
    }

    /** The texts of a list row, one per column or text view. */
    public static List<String> row(RecyclerView list, int position) {
        List<String> texts = new ArrayList<String>();
        collect(list.findViewHolderForAdapterPosition(position).itemView, texts);
        return texts;
    }

    public static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits a search in the screen's search box. */
    public static void search(Activity activity, String text) {
        View box = activity.findViewById(R.id.custom_searchview);
        ((com.obmevia.foodsafe.ui.widget.CustomSearchView) box).getSearchView().setQuery(text, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the detail list (noscrollListview1 etc.) holds count rows; returns their texts. */
    public static List<List<String>> lines(final ListView list, final int count) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= count;
            }
        });
        List<List<String>> lines = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getAdapter().getView(i, null, list), texts);
            lines.add(texts);
        }
        return lines;
    }

    /** Picks an entry of the menu popup that the right-hand toolbar icon opens. */
    public static void menu(Activity activity, int menuId, String entry) {
        activity.findViewById(menuId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
