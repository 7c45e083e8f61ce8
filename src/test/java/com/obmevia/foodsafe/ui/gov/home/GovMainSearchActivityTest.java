/*
 * Tests company search on the search screen, which shows its results in a GovHomeFragment hosted
 * as home_fragment. The recent terms are kept as SearchCacheModel rows in the database. A search
 * is sent either by an Enter key event or by the keyboard's search action, and each one is
 * followed by awaitLoad so that the filtered rows are in place. The history list shows the kept
 * terms with a clear row at the end. The tests check that a repeated term is not added twice, that
 * history survives a new screen, that a kept term searches again and that the clear row empties
 * both the list and the table.
 */
package com.obmevia.foodsafe.ui.gov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.database.SearchCacheModel;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.gov.GovTestUser;
import com.valvirix.library.util.ActiveAndroidUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GovMainSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        GovTestUser.signIn();
    }

    /**
     * Waits for the first, unfiltered load, so that a later search starts from a settled list.
     */
    private static GovMainSearchActivity open() throws Exception {
        GovMainSearchActivity activity = Robolectric.buildActivity(GovMainSearchActivity.class).setup().get();
        GovTestUser.awaitLoad(home(activity));
        return activity;
    }

    private static GovHomeFragment home(GovMainSearchActivity activity) {
        return (GovHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    private static void search(GovMainSearchActivity activity, String text) throws Exception {
        EditText box = (EditText) activity.findViewById(R.id.edit_search);
        box.requestFocus();
        box.setText(text);
        // An ACTION_DOWN of the Enter key is the hardware-key path. The other test covers the
        // keyboard's search action, which sends no key event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        GovTestUser.awaitLoad(home(activity));
    }

    /** The recent-search rows as shown (the last one clears the history). */
    private static List<String> history(GovMainSearchActivity activity) {
        // The list is measured and laid out at a fixed 480 by 2000, so it binds view holders.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and 2000
        // is tall enough for every row used here.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.poplistview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theSoftKeyboardsSearchButtonSearchesAndKeepsTheTerm() throws Exception {
        GovMainSearchActivity activity = open();
        EditText box = (EditText) activity.findViewById(R.id.edit_search);
        box.requestFocus();
        box.setText("面");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // as the keyboard sends it: no key event
        GovTestUser.awaitLoad(home(activity));
        assertEquals(2, GovTestUser.rows(home(activity)).size());
        assertEquals("面", history(activity).get(0));
    }

    @Test
    public void searchByNameListsTheMatchesAndKeepsTheTermsNewestFirstUntilCleared() throws Exception {
        GovMainSearchActivity activity = open();
        search(activity, "食堂");
        List<GovMerchantInfo> rows = GovTestUser.rows(home(activity));
        // Every result is checked to contain the term, with the company name as the failure
        // message.
        assertEquals(8, rows.size());
        for (GovMerchantInfo row : rows) assertTrue(row.getName(), row.getName().contains("食堂"));
        search(activity, "面");
        assertEquals(2, GovTestUser.rows(home(activity)).size()); // 和平面馆, 牛肉拉面馆
        // Searching a kept term again adds no row and does not move it up. The list stays at 3
        // rows, two terms plus the clear row, and the last new term is still first.
        search(activity, "食堂"); // already kept: not listed twice
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poplayout).getVisibility());
        assertEquals(3, history(activity).size());
        assertEquals("面", history(activity).get(0));

        // The next screen reads its history from the database, which is how the kept order is
        // shown to survive.
        activity.finish();
        activity = open();
        List<String> kept = history(activity);
        assertEquals("面", kept.get(0));
        assertEquals("食堂", kept.get(1));
        assertEquals("清除历史记录", kept.get(2));

        // a kept term searches again; the last row clears all
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.poplistview);
        // Row 1 holds the older kept term. Clicking it puts the term back into the box and runs
        // the search again.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        GovTestUser.awaitLoad(home(activity));
        assertEquals("食堂", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(8, GovTestUser.rows(home(activity)).size());
        // Lays the list out again, so that row 2 has a view holder after the results were
        // refreshed.
        history(activity);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets the clear row's work on the main looper run before both the list and the table are
        // checked to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ActiveAndroidUtil.findAll(SearchCacheModel.class).size());
    }
}
