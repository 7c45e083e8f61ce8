/*
 * Search screen that hosts a `GovHomeFragment` and keeps a recent-search list persisted as
 * `SearchCacheModel` rows. `onCreate` sets the layout, and `initView` then finds the fragment and
 * builds the list and adapter. `initData` loads the history with higher ids first into `mList`,
 * and `refreAdapter` shows a copy of it with a trailing clear row. Submitting text runs the search
 * in the fragment and adds new terms to the front of `mList` and to storage. Tapping the clear row
 * wipes both the stored rows and `mList`.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.valvirix.library.util.ActiveAndroidUtil;
import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.SearchCacheModel;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.widget.CustomWarpContentLinearLayoutManager;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GovMainSearchActivity extends FoodsafeBaseActivity {

    @InjectView(R.id.edit_search)
    EditText mSearchET;

    @InjectView(R.id.poplistview)
    RecyclerView mRecentListView;

    private CustomWarpContentLinearLayoutManager layoutManager;

    /**
     * Holds only real search terms in display order; the clear row exists only in the adapter's
     * copy, so `contains` checks and saves never see it.
     */
    private List<String> mList = new ArrayList<>();

    private RecyclerAdapter<String, RecentViewHolder> mAdapter;

    /**
     * The search itself runs in this fragment, which is embedded in this screen's layout.
     */
    private GovHomeFragment homeFragment;

    @InjectView(R.id.poplayout)
    LinearLayout mPopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initView`, since `initView` finds the fragment and list
        // views in it.
        setContentView(getLayoutRes());
        initView();
        initData();
    }

    protected int getLayoutRes() {
        return R.layout.activity_gov_main_search;
    }

    private void initView() {

        // Precondition: the layout must hold a fragment with this id of type `GovHomeFragment`,
        // since the next line calls it directly.
        homeFragment = (GovHomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);

        // 禁止菜单滑动
        homeFragment.setSlideEnable(false);

        layoutManager = new CustomWarpContentLinearLayoutManager(this, CustomWarpContentLinearLayoutManager.VERTICAL, false);

        mRecentListView.setLayoutManager(layoutManager);

        mRecentListView.addItemDecoration(new RecycleViewDivider(getBaseContext(), CustomWarpContentLinearLayoutManager.VERTICAL,
                ScreenUtil.getPxByDp(1, getBaseContext()), R.drawable.bg_divider_normal));


        // Row type 1 is the footer clear row and row type 0 is a history term.
        mAdapter = new RecyclerAdapter<String, RecentViewHolder>(getLayoutInflater()) {


            @Override
            protected RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {

                RecentViewHolder recentViewHolder = new RecentViewHolder(inflater.inflate(R.layout.item_recent, parent, false));

                // 最后一项为清除历史记录的底部项
                if (viewType == 1) {
                    // The footer is made as an inner instance of the plain holder, so it shares
                    // the title binding and only restyles it; the first holder is discarded.
                    recentViewHolder = recentViewHolder.new RecentFooterViewHolder(inflater.inflate(R.layout.item_recent, parent, false));
                }

                return recentViewHolder;
            }

            @Override
            protected void onBindViewHolder(RecentViewHolder holder, int position, String value) {
                holder.title.setText(value);
            }

            @Override
            public int getItemViewType(int position) {
                // The last row is always type 1; for example, with 3 terms `refreAdapter` gives 4
                // rows, and position 3 is the footer.
                return position == getItemCount() - 1 ? 1 : 0;
            }
        };

        mRecentListView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String, CustomViewHolder>() {
            @Override
            public void onItemClick(String item, int position, CustomViewHolder holder) {
                // Clear row: deletes every stored search row, then empties `mList` and swaps it
                // in, so the list shows nothing.
                if (mAdapter.getItemViewType(position) == 1) {
                    ActiveAndroidUtil.deleteAll(SearchCacheModel.class);
                    mList.clear();
                    mAdapter.swapData(mList);
                } else {
                    mSearchET.setText(mAdapter.getItem(position));
                    homeFragment.startSearch(mSearchET.getText().toString());
                    // Clearing focus fires `onSearchEditFocusChanged(false)`, which hides the
                    // popup; the keyboard is then dismissed. The tapped term keeps its place in
                    // the list.
                    mSearchET.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
                }
            }
        });

    }

    private void initData() {
        getCacheList();
        refreAdapter();
    }

    public void refreAdapter() {
        // Copies the list so the clear label never enters `mList`; an empty history adds no clear
        // row, so nothing is shown.
        List<String> clearList = new ArrayList<>(mList);
        if (clearList.size() > 0) {
            clearList.add("清除历史记录");
        }
        mAdapter.swapData(clearList);
    }

    /**
     * Orders higher ids first; for example, ids 1, 2, 3 come out as 3, 2, 1.
     */
    Comparator<SearchCacheModel> byIdDescending = new Comparator<SearchCacheModel>() {
        @Override
        public int compare(SearchCacheModel lhs, SearchCacheModel rhs) {
            return (lhs.getId() > rhs.getId() ? -1 : (lhs.getId() < rhs.getId() ? 1 : 0));
        }
    };

    /**
     * 获取搜索历史
     */
    private void getCacheList() {
        // Cleared first so repeated calls do not duplicate entries; only each row's value string
        // is kept.
        mList.clear(); // 清空集合
        List<SearchCacheModel> searchMode = ActiveAndroidUtil.findAll(SearchCacheModel.class);
        Collections.sort(searchMode, byIdDescending); // 按id倒序排序
        if (searchMode != null) {
            int size = searchMode.size();
            for (int i = 0; i < size; i++) {
                mList.add(searchMode.get(i).getValue());
            }
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClick(View view) {
        finish();
    }

    @OnFocusChange(R.id.edit_search)
    public void onSearchEditFocusChanged(boolean hasFocus) {
        // The history popup is visible only while the search field has focus.
        mPopLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Animates the list's vertical offset back to 0 over 300 ms; if it is already 0, there is
        // no visible movement.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecentListView, View.TRANSLATION_Y, 0);
        animator.setDuration(300);
        animator.start();
    }

    @OnEditorAction(R.id.edit_search)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Handles Enter (IME_NULL) and the search action, which the soft keyboard sends with no
        // KeyEvent. Blank text starts no search.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchValue = v.getText().toString();
            if (!TextUtils.isEmpty(searchValue)) {
                homeFragment.startSearch(searchValue);
                // A term already in the list starts a search but is neither moved to the front nor
                // saved again.
                if (!mList.contains(searchValue)) { // 去除重复搜索内容
                    // Inserting at index 0 keeps the newest term first, the same order
                    // `getCacheList` produces on the next launch.
                    mList.add(0, searchValue);
                    refreAdapter();
                    new SearchCacheModel(searchValue).save(); // 保存数据
                }
            }
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }

    /**
     * A non-static inner class, so the footer can be built through an existing holder instance.
     */
    public class RecentViewHolder extends CustomViewHolder {

        @InjectView(R.id.title)
        TextView title;

        public RecentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public class RecentFooterViewHolder extends RecentViewHolder {
            public RecentFooterViewHolder(View itemView) {
                super(itemView);
                // The footer centres the label and uses the alert colour; `getResources` resolves
                // through the enclosing activity.
                title.setGravity(Gravity.CENTER);
                title.setTextColor(getResources().getColor(R.color.title_text_alert));
            }
        }

    }

}
