package com.obmevia.foodsafe.ui.gov;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmevia.foodsafe.TestBackend;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.model.UserInfo;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in supervisor of the gov tests: gov01 of the backend stand-in's seed (user 1 of org 1,
 * whose tree holds companies 1001-1022; 1001, 1003, 1005, ... are supervised by user 1).
 */
public class GovTestUser {

    public static void signIn() throws Exception {
        TestBackend.reset();
        UserInfo user = new UserInfo();
        user.userId = 1;
        user.cosId = 1;
        user.userType = 0;
        user.name = "张监管";
        user.groupName = "示例市市场监管局";
        user.headLogo = "files/head-gov01.png";
        UserManager.getInstance().saveUser(user);
        CacheUtil.Cache.TOKEN.save("tok-gov01");
    }

    /** The rows of the company list, in order. */
    public static List<GovMerchantInfo> rows(GovHomeFragment fragment) {
        List<GovMerchantInfo> rows = new ArrayList<>();
        for (int i = 0; i < fragment.myViewHolderAdapter.getItemCount(); i++) {
            rows.add(fragment.myViewHolderAdapter.getItem(i));
        }
        return rows;
    }

    /** Waits until a reply (re)filled the list. */
    public static void awaitLoad(final GovHomeFragment fragment) throws Exception {
        TestBackend.waitFor(() -> !fragment.mSwip.isRefreshing()
                && fragment.getView().findViewById(com.obmevia.foodsafe.R.id.loading_progress).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row view of the company at position. */
    public static View row(GovHomeFragment fragment, int position) {
        RecyclerView list = fragment.mListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
