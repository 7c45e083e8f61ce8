/*
 * Gives fragments the same searchable list screen as BaseSearchActivity, reusing its DataCache,
 * filter helper and CommpareTo interface. The layout id is chosen in onCreateView, the views are
 * bound in onCreate, and the search toolbar container is then hidden. A submitted query snapshots
 * the adapter's data and goes to queryTextChange. Closing the search view restores that snapshot,
 * where the activity restores on empty text instead. Labels and right-hand menu icons are added
 * the same way as in the activity.
 */
package com.obmevia.foodsafe.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.widget.CustomSearchView;

import java.io.Serializable;
import java.util.List;

public abstract class BaseSearchFragment extends FoodsafeBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @InjectView(value = R.id.custom_searchview)
    protected CustomSearchView mSearchView;
    @InjectView(value = R.id.listview)
    protected RecyclerView mListView;
    @InjectView(value = R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(value = R.id.toolbar_title)
    protected TextView messageTitle;
    @InjectView(value = R.id.search_toolbar_layout)
    protected View toolbarLayout;
    @InjectView(value = R.id.swip)
    protected com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout mRefreshLayout;
    @InjectView(value = R.id.list_head_lable)
    protected LinearLayout mHeaderLableLL;
    @InjectView(value = R.id.right_menu_layout)
    protected LinearLayout mRightMenuLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    protected Activity mContext;
    /**
     * Passing this picks DataCache's fragment constructor, so reStore reports loading state to
     * this fragment.
     */
    BaseSearchActivity.DataCache dc = new BaseSearchActivity.DataCache(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView, so any use of mCurrentLayoutId during that call sees
        // this layout.
        mCurrentLayoutId = R.layout.activity_serach_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 获得 rootview里的所有的view，注入。
        ButterKnife.inject(this, mCurrentView);
        // Binding must come first, since initLocaleView and the next line dereference the injected
        // fields.
        initLocaleView();
        toolbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }

    private void initLocaleView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);

        mRefreshLayout.initRefresh(getActivity(), mCurrentView);
        mRefreshLayout.setOnRefreshListener(this);

        mSearchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Unlike the activity, an empty query is not filtered out here; a snapshot is
                // still taken only when none is saved.
                dc.save(mListView);
                queryTextChange(mSearchView.getSearchView().getQuery().toString());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing, including clearing the text, does nothing here; restoring is left to the
                // close listener.
                return false;
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores and then clears, so the next submit takes a fresh snapshot of whatever
                // is shown at that time.
                dc.reStore(mListView);
                dc.clear();
                return false;
            }
        });
    }

    public abstract void queryTextChange(String queryText);

    /**
     * Narrows T to Serializable and otherwise behaves exactly like BaseSearchActivity.filter,
     * including returning source itself for an empty key.
     */
    public <T extends Serializable> List<T> filter(List<T> source, String key, BaseSearchActivity.CommpareTo<T> tCommpareTo) {
        return BaseSearchActivity.filter(source, key, tCommpareTo);
    }

    /**
     * Zero width with weight 1 gives each label an equal share of the header row.
     */
    protected void addLableView(String lable) {
        mHeaderLableLL.setVisibility(View.VISIBLE);
        TextView tv = new TextView(mContext);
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
     * Each 45dp full-height item carries the given id and this fragment as click listener; onClick
     * here does nothing, so a subclass overrides it to act on v.getId().
     */
    protected void addMenu(int iconid, int id) {
        RelativeLayout fram = new RelativeLayout(mContext);
        ImageView imageview = new ImageView(mContext);
        imageview.setImageResource(iconid);
        fram.addView(imageview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        params.width = ScreenUtil.getPxByDp(15, mContext);
        params.height = params.width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setLayoutParams(params);
        mRightMenuLayout.addView(fram, ScreenUtil.getPxByDp(45, mContext), ViewGroup.LayoutParams.MATCH_PARENT);
        fram.setId(id);
        fram.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
