/*
 * Lets the user pick a city once from the level-1 regions and remembers it: when SupSelectCache
 * already holds a city name, onCreate goes straight to SupMainActivity. Otherwise initData loads
 * the regions on a background thread, drops duplicate names and sorts cities by their first pinyin
 * letter. It then records where each letter's group starts in mPosMap and hands the list to
 * MyAdapter on the UI thread. The side bar scrolls to a letter's first row, the search box filters
 * by name or pinyin, and tapping a city saves it before opening SupMainActivity.
 */
package com.obmevia.foodsafe.ui.sup;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.RegionModel;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.widget.CustomSearchView;
import com.obmevia.foodsafe.ui.widget.SideBar;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ChineseTransferUtils;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.SharedPreferencesUitl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupSelectCityActivity extends FoodsafeBaseActivity {

    protected LinearLayoutManager mLinearLayoutManager;
    private MyAdapter mAdapter;

    @InjectView(R.id.custom_searchview)
    CustomSearchView searchView;

    @InjectView(R.id.listview)
    RecyclerView mListview;

    @InjectView(R.id.sidebar)
    SideBar sidebar;

    /**
     * Maps an index letter to the adapter position of the first city under that letter in the full
     * sorted list.
     */
    private Map<String, Integer> mPosMap = new HashMap<>();
    /**
     * A city's indexPos is its letter's offset in this string, which gives A to Z their sort
     * order; any other first character gives -1.
     */
    private static String indexStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Names already added, used to keep only the first region with each name.
     */
    List<String> names = new ArrayList<>();
    /**
     * The full sorted list. Search results are derived from it, and closing the search restores
     * it.
     */
    private List<CitySelectModel> citys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty saved name means a city was chosen earlier, so the picker forwards without
        // inflating its layout.
        String city = SupSelectCache.getCity();
        if (!TextUtils.isEmpty(city)) {
            // 已经选择了城市
            nextActivity();
        } else {
            setContentView(R.layout.activity_sup_cityselect);
            initViews();
            initData();
        }
    }

    private void initData() {

        onLoadingStart();
        // The region lookup and pinyin conversion run off the UI thread; only the adapter update
        // and loading state go back to it through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RegionModel> list = RegionsUtil.getRegionByLevel(1);
                if (list != null) {
                    citys = new ArrayList<CitySelectModel>();
                    for (RegionModel regionModel : list) {
                        // A region whose name was already seen is skipped, so for duplicates the
                        // first region returned is the one shown and saved.
                        if (!names.contains(regionModel.getName())) {
                            names.add(regionModel.getName());
                            citys.add(new CitySelectModel(regionModel));
                        }
                    }
                    Collections.sort(citys, new Comparator<CitySelectModel>() {
                        @Override
                        public int compare(CitySelectModel lhs, CitySelectModel rhs) {
                            // The comparison orders by indexPos only, so cities with the same
                            // letter are not ordered among themselves, and -1 cities come before
                            // A.
                            return lhs.indexPos == rhs.indexPos ? 0 : lhs.indexPos > rhs.indexPos ? 1 : -1;
                        }
                    });

                    // Sorting makes equal letters contiguous, so a letter's entry is only written
                    // where the letter differs from the previous row. For example, indexes A, A,
                    // B, C give {A:0, B:2, C:3}.
                    mPosMap.clear();
                    int size = citys.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            mPosMap.put(citys.get(i).index, i);
                        } else {
                            String preStr = citys.get(i - 1).index;
                            String currStr = citys.get(i).index;
                            if (!preStr.equals(currStr)) {
                                mPosMap.put(currStr, i);
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.swapData(citys);
                            onLoadingFinish();
                        }
                    });
                } else {
                    // If no regions come back, the loading state still ends but the adapter stays
                    // empty and citys stays null.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadingFinish();
                        }
                    });
                }
            }
        }).start();
    }

    private void initViews() {
        initGlobalToolbar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        String city = SupSelectCache.getCity();
        if (!TextUtils.isEmpty(city)) {
            // The title shows the current city only when one is saved.
            onTitleChanged("当前地区-"+city, 0);
        }

        searchView.setSearchHint("城市/行政区/拼音");
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListview.setItemAnimator(new DefaultItemAnimator());
        mListview.setLayoutManager(mLinearLayoutManager);
        sidebar.setTextViewDialog((TextView) findViewById(R.id.alet_dialog));
        sidebar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {
            @Override
            public void OnTouchingLetterChanged(String cString) {
                //该字母首次出现的位置
                try {
                    // -1 means no city starts with the touched letter, and the list stays where it
                    // is.
                    int pos = mAdapter.getIndexAtChar(cString);
                    if (pos != -1) {
                        int vcount = mListview.getChildCount();
                        if (pos + 1 < vcount) {
                            mListview.scrollToPosition(pos);
                        } else {
                            mListview.scrollToPosition(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter is set up here, before initData starts its thread, so the background work
        // always finds mAdapter set.
        mAdapter = new MyAdapter(getLayoutInflater());
        mListview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, CustomViewHolder holder) {
                SupSelectCache.saveCity((CitySelectModel) o);
                nextActivity();
            }
        });

        searchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is re-filtered on each keystroke from the full citys list, so deleting
                // characters widens the results again.
                filter(searchView.getSearchView().getQuery().toString());
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search puts the full sorted list back.
                mAdapter.swapData(citys);
                return false;
            }
        });
    }

    private void nextActivity() {
        ActivityUtil.next(mContext, SupMainActivity.class);
        // Finishing removes the picker from the back stack, so Back from SupMainActivity does not
        // return here.
        finish();
    }

    public void filter(String filter) {
        List<CitySelectModel> result = BaseSearchActivity.filter(citys, filter, new BaseSearchActivity.CommpareTo<CitySelectModel>() {
            @Override
            public boolean contains(CitySelectModel data, String key) {
                // A city matches if its name contains the key as typed or its pinyin contains the
                // key in lower case. For example, a pinyin of "beijing" matches the key "JING".
                return data.content.getName().contains(key) || data.contains(key);
            }

        });
        mAdapter.swapData(result);
    }

    //<editor-fold desc="ActionBar" >
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mine_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mine:
                ActivityUtil.next(mContext, MainActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>

    private class MyAdapter extends RecyclerAdapter<CitySelectModel, CityViewHolder> {

        public MyAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public void swapData(List<? extends CitySelectModel> citySelectModels) {
            super.swapData(citySelectModels);
        }

        @Override
        protected CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new CityViewHolder(inflater.inflate(R.layout.item_city, parent, false));
        }

        @Override
        protected void onBindViewHolder(CityViewHolder holder, int position, CitySelectModel citySelectModel) {
            // Holders are recycled, so the label is hidden first and shown only on the first row
            // of each letter group. With indexes A, A, B, rows 0 and 2 show a label and row 1 does
            // not.
            holder.mIndexLable.setVisibility(View.GONE);
            if (position == 0) {
                holder.mIndexLable.setVisibility(View.VISIBLE);
            } else if (!citySelectModel.index.equals(getItem(position - 1).index)) {
                holder.mIndexLable.setVisibility(View.VISIBLE);
            }
            holder.mIndexLable.setText(citySelectModel.index);
            holder.mContent.setText(citySelectModel.content.getName());
        }

        public int getIndexAtChar(String letter) {
            // Positions come from mPosMap, which is built from the full list.
            Integer p = mPosMap.get(letter);
            return p != null ? p : -1;
        }
    }

   private class CitySelectModel {
        public RegionModel content;
        public String pinyin;
        public String index = "";
        public int indexPos;

        public CitySelectModel(RegionModel content) {
            this.content = content;
            // The index is the upper-cased first pinyin character; a pinyin of "beijing" gives "B"
            // and indexPos 1. An empty pinyin leaves index "" and indexPos -1.
            pinyin = getPinYin(content.getName());
            if (!TextUtils.isEmpty(pinyin)) {
                index = String.valueOf(pinyin.charAt(0)).toUpperCase();
            }
            indexPos = index.isEmpty() ? -1 : indexStr.indexOf(index);
        }

        public boolean contains(String cs) {
            boolean contains = false;
            try {
                // The key is lower-cased before matching. A null pinyin or key throws here, and
                // that is caught and reported as no match.
                contains = pinyin.contains(cs.toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contains;
       }
   }

    protected class CityViewHolder extends CustomViewHolder {

        @InjectView(R.id.indexLable)
        TextView mIndexLable;

        @InjectView(R.id.content)
        TextView mContent;

        public CityViewHolder(View itemView) {
            super(itemView);
            // Binds mIndexLable and mContent from the item view, so they are set once construction
            // finishes.
            ButterKnife.inject(this, itemView);
        }
    }


    public String getPinYin(String strs) {
        return ChineseTransferUtils.getPingYin(strs);
    }

    /**
     * Stores the chosen city's name and id in shared preferences. The name decides whether the
     * picker is skipped, and the id is the city sent with SupMainFragment's list requests.
     */
    public static class SupSelectCache {

        // 城市选择
        public static final String SELECT_CITY = "sup_select_city";
        // 城市code
        public static final String SELECT_CITY_CODE = "sup_select_city_code";

        public static void saveCity(CitySelectModel selct) {
            saveCity(selct.content);
        }

        public static void saveCity(RegionModel model) {
            SharedPreferencesUitl.put(SELECT_CITY,model.getName());
            // The region id is stored as a Long under its own key and read back by getCityId.
            SharedPreferencesUitl.put(SELECT_CITY_CODE,Long.valueOf(model.getRegionId()));
        }

        public static Long getCityId(){
            return SharedPreferencesUitl.getLong(SELECT_CITY_CODE);
        }

        public static RegionModel getCurrentSelect(){
            // The returned model carries only the saved id and name, which is enough for the
            // filter to mark the current selection.
            RegionModel rm = new RegionModel();
            rm.setRegionId(getCityId());
            rm.setName(getCity());
            return rm;
        }

        public static String getCity(){
            return SharedPreferencesUitl.get(SELECT_CITY);
        }

    }
}
