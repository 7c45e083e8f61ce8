/*
 * Builds a searchable list screen for subclasses to fill in: a search box, a RecyclerView inside a
 * pull-to-refresh layout, a header row of equal-width labels, and icon menu items on the right.
 * Submitting a non-empty query snapshots the adapter's data in a DataCache and passes the text to
 * queryTextChange. Clearing the box swaps that snapshot back in and reports empty or finished
 * loading. The static filter helper and CommpareTo let subclasses narrow a list with their own
 * match rule, and showRightMenu opens a drop-down of strings under a view.
 */
package com.obmevia.foodsafe.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.widget.CustomSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSearchActivity extends FoodsafeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @InjectView(value = R.id.custom_searchview)
    protected CustomSearchView mSearchView;

    @InjectView(value = R.id.listview)
    protected RecyclerView mListView;

    @InjectView(value = R.id.swip)
    protected com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout mRefreshLayout;
    @InjectView(value = R.id.list_head_lable)
    protected LinearLayout mHeaderLableLL;
    @InjectView(value = R.id.right_menu_layout)
    protected LinearLayout mRightMenuLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Created in the field initializer with this activity, so DataCache's activity constructor is
     * chosen and reStore reports loading state back to this activity.
     */
    DataCache dc = new DataCache(this);

    /**
     * Holds the latest popup from showRightMenu so other code in the class hierarchy can reach it;
     * each call overwrites it.
     */
    protected PopupWindow mTempPW;

    /**
     * 跟着业务走的搜索框之前的数据缓存类
     */
    public static class DataCache {
        /**
         * Only one of these owners is set, by whichever constructor ran; the other stays null and
         * is skipped when loading state is reported.
         */
        private FoodsafeBaseActivity baseAct;
        private FoodsafeBaseFragment baseFrag;

        public DataCache(FoodsafeBaseActivity baseAct) {
            this.baseAct = baseAct;
        }

        public DataCache(FoodsafeBaseFragment baseFrag) {
            this.baseFrag = baseFrag;
        }

        public Object saveData;

        public void clear() {
            this.saveData = null;
        }

        /**
         * Captures only when nothing is saved yet, so the pre-search data survives repeated
         * searches: with 20 rows shown, submitting "a" saves those 20, and a later "ab" leaves
         * them in place. Adapters that are not a RecyclerAdapter are ignored.
         */
        public void save(RecyclerView listview) {
            if (saveData == null) {
                RecyclerView.Adapter adapter = listview.getAdapter();
                if (adapter instanceof RecyclerAdapter) {
                    saveData = ((RecyclerAdapter) adapter).getAllData();
                }
            }
        }

        /**
         * Swaps the saved list back into the adapter, then reports empty if it has no items and
         * finished otherwise. saveData is not cleared here; callers call clear afterwards so the
         * next search takes a fresh snapshot.
         */
        public void reStore(RecyclerView listview) {
            if (saveData != null) {
                RecyclerView.Adapter adapter = listview.getAdapter();
                if (adapter instanceof RecyclerAdapter) {
                    List save = (List) saveData;
                    ((RecyclerAdapter) adapter).swapData(save);
                    if (save.isEmpty()) {
                        if (baseAct != null) {
                            baseAct.onLoadingEmpty();
                        }
                        if (baseFrag != null) {
                            baseFrag.onLoadingEmpty();
                        }
                    } else {
                        if (baseAct != null) {
                            baseAct.onLoadingFinish();
                        }
                        if (baseFrag != null) {
                            baseFrag.onLoadingFinish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_list);
        initGlobalToolbar();
        initLocaleView();
    }


    private void initLocaleView() {
        ((TextView) mSearchView.getSearchView().findViewById(R.id.search_src_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);

        mRefreshLayout.initRefresh(this);
        mRefreshLayout.setOnRefreshListener(this);

        mSearchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Reads the query from the widget instead of the callback argument and ignores an
                // empty query, so no snapshot is taken for it. Returning false leaves SearchView's
                // default submit handling in place.
                String querystr = mSearchView.getSearchView().getQuery().toString();
                if (!TextUtils.isEmpty(querystr)) {
                    dc.save(mListView);
                    queryTextChange(querystr);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String querystr = mSearchView.getSearchView().getQuery().toString();
                if (TextUtils.isEmpty(querystr)) {// 当字段为空时回调
                    // Restore must precede clear; clearing first would drop the snapshot and leave
                    // the filtered rows on screen.
                    dc.reStore(mListView);
                    dc.clear();
                }
                return false;
            }
        });

    }

    /**
     * Each label gets width 0 with weight 1, so labels share the header width equally; three
     * labels take a third each.
     */
    protected void addLableView(String lable) {
        mHeaderLableLL.setVisibility(View.VISIBLE);
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(getResources().getColor(R.color.title_text_alert));
        tv.setText(lable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mHeaderLableLL.addView(tv, params);
    }

    protected void addLableViews(String... lables) {
        for (int i = 0; i < lables.length; i++) {
            addLableView(lables[i]);
        }
    }

    /**
     * Wraps the icon in a 45dp-wide, full-height RelativeLayout with the icon centred at 15dp
     * square. The wrapper gets the given id and this activity as click listener, so onClick can
     * tell items apart by v.getId().
     */
    protected void addMenu(int iconid, int id) {
        RelativeLayout fram = new RelativeLayout(this);
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(iconid);
        fram.addView(imageview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        params.width = ScreenUtil.getPxByDp(15, this);
        params.height = params.width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setLayoutParams(params);
        mRightMenuLayout.addView(fram, ScreenUtil.getPxByDp(45, this), ViewGroup.LayoutParams.MATCH_PARENT);
        fram.setId(id);
        fram.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns a new list of the items for which tCommpareTo.contains is true, in source order; an
     * empty key returns source itself, not a copy, and a null key throws NullPointerException at
     * key.length(). For example, items "rice", "milk", "rye" with a startsWith rule and key "r"
     * give "rice", "rye".
     */
    public static <T> List<T> filter(List<T> source, String key, BaseSearchActivity.CommpareTo<T> tCommpareTo) {
        if (key.length() != 0) {
            List<T> filterData = new ArrayList<T>();
            T child;
            int len = source.size();
            for (int i = 0; i < len; i++) {
                child = source.get(i);
                if (tCommpareTo.contains(child, key)) {
                    filterData.add(child);
                }
            }
            return filterData;
        } else {
            return source;
        }
    }

    /**
     * 绑定数据需求查询
     */
    public static interface CommpareTo<T> {
        boolean contains(T t, String key);
    }

    /**
     * Shows the strings as a drop-down under view, 155dp wide and raised 5dp; item clicks reach
     * onitemClickListener with the position in source.
     */
    protected void showRightMenu(String[] source, View view, AdapterView.OnItemClickListener onitemClickListener) {
        // 一个自定义的布局，作为显示的内容
        View menuList = getLayoutInflater().inflate(R.layout.layout_list_popwindow, null);
        ListView listview = (ListView) menuList.findViewById(R.id.listview);
        listview.setOnItemClickListener(onitemClickListener);
        listview.setAdapter(new BaseAdapter<String>(this, Arrays.asList(source)) {
            @Override
            protected int getLayout(int position) {
                return 0;
            }

            @Override
            protected View getLayoutView(int position) {
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.addView(tv, ScreenUtil.getPxByDp(145, mContext), ScreenUtil.getPxByDp(40, mContext));
                return layout;
            }

            @Override
            protected void bindData(String item, int position, ViewModel vm) {
                ((TextView) (((ViewGroup) vm.getView()).getChildAt(0))).setText(item);
            }
        });
        // The last argument makes the popup focusable, so it takes focus while shown; the
        // background is a fully transparent ColorDrawable.
        final PopupWindow popupWindow = new PopupWindow(menuList, ScreenUtil.getPxByDp(155, mContext), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(view, 0, -ScreenUtil.getPxByDp(5, mContext));
        mTempPW = popupWindow;
    }

    /**
     * Called with each non-empty submitted query, after the data shown before the first search has
     * been saved.
     */
    public abstract void queryTextChange(String queryText);

}
