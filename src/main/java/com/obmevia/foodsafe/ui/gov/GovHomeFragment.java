/*
 * Shows a paged, pull-to-refresh list of catering merchants under four drop-down filters (area
 * tree, scale, type, ratings), with a swipe menu to rate or follow an entry. onCreate binds the
 * views and builds the filter panels and the list. initData then fills the filters from cached
 * filter data, refetches that data, and in the authorised view loads page 0. Every load goes
 * through onPageIndex and getInfoList, and reads all four panels' current selections in
 * getRequestParams, so a filter change only needs onTopSelect. A local broadcast receiver patches
 * one row's alias or ratings by adapter position. current_filter_govid, from the last non-empty
 * load, drives isPermission.
 */
package com.obmevia.foodsafe.ui.gov;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.valvirix.library.util.ScreenUtil;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseFragment;
import com.obmevia.foodsafe.database.RegionModel;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.GovMerchantInfo;
import com.obmevia.foodsafe.http.model.PullBaseInfo;
import com.obmevia.foodsafe.http.model.request.FollowRequest;
import com.obmevia.foodsafe.http.model.request.GovHomeListRequest;
import com.obmevia.foodsafe.http.service.GovHomeService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.ui.gov.home.GovCompanyRatingActivity;
import com.obmevia.foodsafe.ui.sup.SupSelectCityActivity;
import com.obmevia.foodsafe.ui.widget.CustomSwipeMenuRecylerView;
import com.obmevia.foodsafe.ui.widget.DropDownMenu;
import com.obmevia.foodsafe.ui.widget.RecycleViewDivider;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RegionsUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.StringUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GovHomeFragment extends FoodsafeBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.OnItemClickListener {

    /**
     * Bundle and intent keys used with the detail and rating screens. KEY_INTENT_POSITION carries
     * an adapter position, which the receiver also reads to find the row to patch.
     */
    public static final String KEY_INTENT_INFO = "key_intent_info";
    public static final String KEY_INTENT_PERMISSION = "key_intent_permission";
    public static final String KEY_INTENT_POSITION = "key_intent_position";
    /**
     * Cache key under which getPullBaseInfo stores the filter data as JSON and initData reads it
     * back.
     */
    public static final String KEY_PULL_CACHE = "key_pull_cache";

    @InjectView(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;
    @InjectView(R.id.drop_container)
    FrameLayout dropContainer; //下拉菜单容器frame


    @InjectView(R.id.swip)
    public com.obmevia.foodsafe.ui.widget.swip.SwipeRefreshLayout mSwip;
    @InjectView(R.id.listview)
    public CustomSwipeMenuRecylerView mListView;

    LinearLayoutManager mLinearLayoutManager;

    /**
     * Drop-down panels in tab order: area, scale, type, rating. getMenuContent indexes into this
     * list by tab position, so the order must match menuTitle.
     */
    private List<View> menuContents;

    public MyViewHolderAdapter myViewHolderAdapter;
    /**
     * Scroll helper from RecyclerViewBottomUtil. Its loading flag is set before a next-page
     * request, and getInfoList clears it on success or error.
     */
    public RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    private PullBaseInfo pullInfo;
    /**
     * Free-text search sent with every list request; startSearch replaces it.
     */
    protected String searchValue = "";

    /**
     * Row holder for one merchant. The constructor injects every field, so all of them are
     * non-null once it returns.
     */
    protected static class MyViewHolder extends CustomViewHolder {
        @InjectView(R.id.icon)
        SimpleDraweeView mIcon;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.online)
        TextView online;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.special_focus)
        TextView mSpecialFocus;
        @InjectView(R.id.yearRating)
        TextView mYearRating;
        @InjectView(R.id.dynamicRating)
        View dynamicRating;

        @InjectView(R.id.quantizationlv)
        View mquantizationV;
        @InjectView(R.id.specialattention)
        View specialattentionV;
        @InjectView(R.id.focusicon)
        TextView mFocusicon;
        @InjectView(R.id.smMenuView)
        View mSlidLayout;


        /**
         * Changes only the left margin. The target's layout params must be MarginLayoutParams, or
         * the cast throws.
         */
        public void setMargin(int margin, View target) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            target.setLayoutParams(marginLayoutParams);
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Only hides the swipe menu and never shows it. That is enough because it is called once,
         * on a freshly inflated holder. It returns this so the call can be chained.
         */
        public MyViewHolder setSlideEnable(boolean isSlidEnable) {
            if (!isSlidEnable) {
                mSlidLayout.setVisibility(View.GONE);
            }
            return this;
        }

    }

    /**
     * Patches one row in place from a local broadcast. A missing position extra defaults to -1 and
     * is ignored. Otherwise the value is used directly as an adapter index, so it must still point
     * at the same row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("key_receiver_update_name".equals(action)) {
                String alias = intent.getStringExtra("Alias");
                int position = intent.getIntExtra(KEY_INTENT_POSITION, -1);
                if (position != -1) {
                    myViewHolderAdapter.getItem(position).setAlias(alias);
                    myViewHolderAdapter.notifyItemChanged(position);
                }
            } else if ("key_receiver_update_rating".equals(action)) {
                int position = intent.getIntExtra(KEY_INTENT_POSITION, -1);
                if (position != -1) {
                    GovMerchantInfo item = myViewHolderAdapter.getItem(position);
                    // Missing rating extras default to 0, which hides that badge when the row is
                    // rebound.
                    item.setAnnualMark(intent.getIntExtra("key_value_year", 0));
                    item.setDynamicMark(intent.getIntExtra("key_value_dy", 0));
                    myViewHolderAdapter.notifyItemChanged(position);
                }
            }
        }
    };


    /**
     * Binds GovMerchantInfo items to rows. All row state, including badges, labels and both
     * swipe-menu actions, is set in onBindViewHolder from the item alone.
     */
    public class MyViewHolderAdapter extends RecyclerAdapter<GovMerchantInfo, MyViewHolder> {


        public MyViewHolderAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater mInflater) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_gov_home_list, parent, false));
            // The swipe menu stays only if slide is enabled for the theme, or if the current list
            // was loaded for the user's own area (isPermission). Otherwise it is hidden.
            return holder.setSlideEnable(getThemeSlideEnable() || isPermission());
        }


        /**
         * Maps the annual mark 1, 2, 3 to the C, B, A labels. Any other value, including 0 (no
         * rating), gives an empty string. Example: a mark of 3 gives the A label.
         */
        public String getYearLv(final int state) {

            String s;
            switch (state) {
                case 1:
                    s = "年度评级C";
                    break;
                case 2:
                    s = "年度评级B";
                    break;
                case 3:
                    s = "年度评级A";
                    break;
                default:
                    s = "";
            }
            return s;
        }

        /**
         * Maps the dynamic mark to a badge: 1 gives the C icon, 2 the B icon, and anything else,
         * including 3 and 0, the A icon. A mark of 0 hides the badge in onBindViewHolder anyway.
         */
        public int getDrawableBy(final int state) {

            int drawable = R.drawable.ic_home_a;
            switch (state) {
                case 1:
                    drawable = R.drawable.ic_home_c;
                    break;
                case 2:
                    drawable = R.drawable.ic_home_b;
                    break;
            }
            return drawable;
        }

        @Override
        protected void onBindViewHolder(MyViewHolder holder, final int position, final GovMerchantInfo info) {
            // The placeholder is set first so that a reused holder never keeps the previous
            // merchant's logo when this merchant has none.
            holder.mIcon.setImageResource(R.drawable.position);
            if (!TextUtils.isEmpty(info.getCateringLogo())){
                holder.mIcon.setImageURI(Uri
                        .parse(ImageUriUtil.getUri(info.getCateringLogo())));
            }
            // The alias is shown only in the authorised view and only when it is non-empty;
            // otherwise the registered name is shown.
            if (getAuth() && !TextUtils.isEmpty(info.getAlias())) {
                holder.title.setText(info.getAlias());
            } else {
                holder.title.setText(info.getName());
            }
            // The text is the region names looked up from the province, city and district ids,
            // followed by the street address.
            holder.content.setText(RegionsUtil.getAddressById(info.getProvinceId(), info.getCityId(), info.getDistrictId()) + info.getAddress());
            if (getAuth()) {
                // State 1 is shown as online in green. State 0 shows the offline text and any
                // other value the not-installed text, both in the orange style.
                if (info.getState() != 1) {
                    holder.online.setBackgroundResource(R.drawable.bg_orange_transparent_withcorner_shape);
                    holder.online.setTextColor(getResources().getColor(R.color.orange));
                    holder.online.setText(info.getState() == 0 ?  "离线" : "未安装");
                } else {
                    holder.online.setText("在线");
                    holder.online.setBackgroundResource(R.drawable.bg_blue_transparent_withcorner_shape);
                    holder.online.setTextColor(getResources().getColor(R.color.greenPrimary));
                }
            } else {
                holder.online.setVisibility(View.GONE);
            }

            // Each badge is hidden when its value is 0. The margin step below reads these
            // visibilities, so they must be set first.
            holder.mSpecialFocus.setVisibility(info.getFollow() == 0 ? View.GONE : View.VISIBLE);
            holder.mYearRating.setVisibility(info.getAnnualMark() == 0 ? View.GONE : View.VISIBLE);
            holder.dynamicRating.setVisibility(info.getDynamicMark() == 0 ? View.GONE : View.VISIBLE);

            if (getAuth()) {
                // The rate and follow actions in the swipe menu appear only for merchants whose
                // sfdaUserId is the logged-in user. Outside the authorised view their visibility
                // is left unchanged.
                if (isLoginUserId(info.getSfdaUserId())) {
                    holder.mquantizationV.setVisibility(View.VISIBLE);
                    holder.specialattentionV.setVisibility(View.VISIBLE);
                } else {
                    holder.mquantizationV.setVisibility(View.GONE);
                    holder.specialattentionV.setVisibility(View.GONE);
                }
            }
            holder.mYearRating.setText(getYearLv(info.getAnnualMark()));
            holder.dynamicRating.setBackgroundResource(getDrawableBy(info.getDynamicMark()));

            // Badges sit in a row, so each one gets a 12dp left gap only when a badge before it is
            // visible. Otherwise it starts flush at 0.
            if (holder.mYearRating.getVisibility() == View.VISIBLE) {
                holder.setMargin(holder.mSpecialFocus.getVisibility() == View.GONE ? 0 : ScreenUtil.getPxByDp(12, getActivity()), holder.mYearRating);
            }
            if (holder.dynamicRating.getVisibility() == View.VISIBLE) {
                holder.setMargin(holder.mYearRating.getVisibility() == View.GONE && holder.mSpecialFocus.getVisibility() == View.GONE
                        ? 0 : ScreenUtil.getPxByDp(12, getActivity()), holder.dynamicRating);
            }

            // Shows the follow text and icon when the merchant is not followed, and the unfollow
            // ones otherwise. setBounds is required because setCompoundDrawables draws a drawable
            // using bounds that are already set.
            if (info.getFollow() == 0) {
                holder.mFocusicon.setText("特别关注");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_home_guanzhu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mFocusicon.setCompoundDrawables(null, drawable, null, null);
            } else {
                holder.mFocusicon.setText("取消关注");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_home_buguanzhu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mFocusicon.setCompoundDrawables(null, drawable, null, null);
            }

            // Closes the open swipe menu, then opens the rating screen with the merchant and the
            // position it was bound at.
            holder.mquantizationV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.smoothCloseMenu();
                    Bundle data = new Bundle();
                    data.putSerializable(KEY_INTENT_INFO, info);
                    data.putInt(KEY_INTENT_POSITION, position);
                    ActivityUtil.next(getActivity(), GovCompanyRatingActivity.class, data, -1);
                }
            });
            holder.specialattentionV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.smoothCloseMenu();
                    // Flips the follow value: 0 becomes 1, and any non-zero value becomes 0.
                    int follow = info.getFollow();
                    if (follow == 0) {
                        follow = 1;
                    } else {
                        follow = 0;
                    }
                    // The row changes only after the server confirms. On failure updateFollow
                    // shows a toast, and the row keeps its old state.
                    updateFollow(info.getId(), follow, new Callback<Integer>() {
                        @Override
                        public void onSuc(Integer follow) {
                            // Stores the value the server accepted, which is the followType that
                            // was sent.
                            info.setFollow(follow);
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Pairs the list index of a filter choice with the chosen item. AreaFilter always passes index
     * 0.
     */
    public static class TopClickEntity<T> {
        public int index;
        public T content;

        public TopClickEntity(int index, T content) {
            this.index = index;
            this.content = content;
        }
    }

    protected OpinionRating opinionRating;

    /**
     * These panels are created in initMenuContent. getRequestParams reads their selections, so
     * they must exist before any list request.
     */
    protected AreaFilter filter;
    protected ListFilter scaleFilter;
    protected ListFilter typeFilter;

    /**
     * Initialised through the overridable getCosId while the object is constructed. In the
     * authorised view, initData replaces it with the logged-in user's cosId. It is the default
     * govId of the list request and is also sent with the filter-data and follow requests.
     */
    protected int cosId = getCosId();

    protected int getCosId() {
        return 1;
    }

    public static GovHomeFragment getInstance() {
        return new GovHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentLayoutId = R.layout.fragment_gov_home;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters. Views must be injected before initViews uses them, and initViews builds the
     * filter panels and rcyTouch that initData and every list request need. The receiver
     * registered here is removed in onDestroy.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.inject(this, mCurrentView);
        initViews();
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_receiver_update_name");
        intentFilter.addAction("key_receiver_update_rating");
        LocalBroadcastManagerUtil.getInstance().registerReceiver(receiver, intentFilter);
    }


    /**
     * In the authorised view, the user's cosId replaces the default, cached filter data is applied
     * and page 0 starts loading. In every view, cached filter data is then applied and fresh
     * filter data is requested. A cache entry that fails to parse is only printed.
     */
    protected void initData() {
        if (getAuth()) {
            if (UserManager.getInstance().getUser() != null) {
                cosId = UserManager.getInstance().getUser().cosId;
            }

            String pullcache = (String) CacheUtil.getValue(KEY_PULL_CACHE);
            if (!TextUtils.isEmpty(pullcache)) {
                try {
                    pullInfo = RegionsUtil.getObjectFromJson(false, pullcache, PullBaseInfo.class);
                    setPullInfo(pullInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Within this method the list is loaded only when getAuth is true.
            onLoadingStart();
            onPageIndex(0);
        }
        String pullcache = (String) CacheUtil.getValue(KEY_PULL_CACHE);
        if (!TextUtils.isEmpty(pullcache)) {
            try {
                pullInfo = RegionsUtil.getObjectFromJson(false, pullcache, PullBaseInfo.class);
                setPullInfo(pullInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getPullBaseInfo();
    }

    /**
     * Single entry point for loading a page. getInfoList replaces the list on page 0 and appends
     * on any other index; subclasses may override this method.
     */
    protected void onPageIndex(int pageIndex) {
        getInfoList(pageIndex);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        onPageIndex(0);
    }


    private void initViews() {
        // Caps the drop-down height at 3/5 of the screen; for example, a 1920 px screen gives 1152
        // px.
        dropDownMenu.setMaxHeight(ScreenUtil.sScreenHeight * 3 / 5);
        mSwip.initRefresh(getActivity(), mCurrentView);
        mSwip.setOnRefreshListener(this);

        initMenuContent();
        //RecyclerView
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, ScreenUtil.getPxByDp(1, getActivity()),
                R.drawable.bg_divider_normal));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setSaveEnabled(false);

        dropDownMenu.setAdapter(new DropDownMenu.DropDownMenuBaseAdapter() {
            // Tab titles in the same order as menuContents.
            String[] menuTitle = {"单位", "规模", "类型", "评级"};

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public View getMenu(int position) {
                View frame = getActivity().getLayoutInflater().inflate(R.layout.item_gov_dropmenu_tab, null);
                TextView tv = (TextView) frame.findViewById(R.id.menu_title);
                // In the non-authorised view the first tab shows the city from SupSelectCache,
                // using StringUtil.getString with the area label, instead of the fixed title.
                if (position == 0 && !getAuth()) {
                    tv.setText(StringUtil.getString(SupSelectCityActivity.SupSelectCache.getCity(), "区域"));
                } else {
                    tv.setText(menuTitle[position]);
                }
                return frame;
            }

            @Override
            public void filterCreateMenu(View menu, int position) {

            }

            @Override
            public void setMenuText(View menu, String text) {
                TextView tv = (TextView) menu.findViewById(R.id.menu_title);
                tv.setText(text);
            }

            @Override
            public int getMenuHeight() {
                return ScreenUtil.getPxByDp(43, getActivity());
            }

            @Override
            public ViewGroup getContentContainer() {
                return dropContainer;
            }

            @Override
            public View getMenuContent(int position) {
                return menuContents.get(position);
            }

            // Tab styling on a selection change is delegated to the overridable
            // getThemeSelectChange.
            @Override
            public void selectChange(View menu, int position, int selectIndex) {
                getThemeSelectChange(menu, position, selectIndex);
            }
        });

        myViewHolderAdapter = new MyViewHolderAdapter(LayoutInflater.from(getActivity()));
        mListView.setAdapter(myViewHolderAdapter);
        myViewHolderAdapter.setOnItemClickListener(this);
        // onBottom asks for the next page only when the row count is a positive multiple of 20.
        // For example, 40 rows request page 2, while 35 rows mean the last page was short, so
        // nothing more is requested.
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int itemCount = myViewHolderAdapter.getItemCount();
                if (itemCount >= 20 && itemCount % 20 == 0) {
                    rcyTouch.setLoading(true);
                    onPageIndex(itemCount / 20);
                }
            }
        });
    }

    /**
     * Reloads from page 0 after any filter or search change; getRequestParams then picks up the
     * new selections.
     */
    protected void onTopSelect() {
        onLoadingStart();
        onPageIndex(0);
    }

    /**
     * One flat list panel, used for scale or type. tag 1 or 2 writes the chosen name into tab 1 or
     * 2, while tag 0 leaves the tab text alone. The view is inflated on the first getView call.
     */
    public class ListFilter {

        private Context context;
        private int tag;

        public ListFilter(Context context) {
            this(context, 0);
        }

        public ListFilter(Context context, int tag) {
            this.context = context;
            this.tag = tag;
        }

        private View frame;
        @InjectView(R.id.list)
        ListView mList;
        private MyListAdapter adapter;
        private List<PullBaseInfo.ListInfo> datas;

        /**
         * Inflates and binds only once; later calls return the same frame.
         */
        public View getView() {
            if (frame == null) {
                frame = LayoutInflater.from(context).inflate(R.layout.layout_gov_filter_list, null);
                initViews();
            }
            return frame;
        }

        private void initViews() {
            ButterKnife.inject(this, frame);
            adapter = new MyListAdapter(context, null);
            mList.setAdapter(adapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Highlights the row, closes the menu, updates the tab title for tag 1 or 2,
                    // then reloads page 0.
                    adapter.setSelectIndex(i);
                    adapter.notifyDataSetChanged();
                    dropDownMenu.hide();
                    if (tag != 0) {
                        if (tag == 1) {
                            dropDownMenu.setMenuTxt(1, adapter.getItem(i));
                        } else if (tag == 2) {
                            dropDownMenu.setMenuTxt(2, adapter.getItem(i));
                        }
                    }
                    onTopSelect();
                }
            });
        }

        /**
         * Returns null when nothing has been picked. The initial select index of -1, or datas
         * still unset, makes the lookup throw, and the exception is swallowed. datas is the same
         * list that holds the placeholder at 0, so adapter row i always matches datas.get(i), and
         * row 0 returns that placeholder entry.
         */
        public TopClickEntity<PullBaseInfo.ListInfo> getSelect() {
            TopClickEntity<PullBaseInfo.ListInfo> listInfoTopClickEntity = null;
            try {
                listInfoTopClickEntity = new TopClickEntity<>(adapter.getSelectIndex(), datas.get(adapter.getSelectIndex()));
            } catch (Exception e) {
            }
            return listInfoTopClickEntity;
        }

        /**
         * Ignores null or empty input. Otherwise it inserts a placeholder entry at index 0 into
         * the passed list itself, not into a copy, and keeps that list as datas.
         */
        public void setData(List<PullBaseInfo.ListInfo> data) {
            if (data != null && !data.isEmpty()) {
                datas = data;
                PullBaseInfo.ListInfo info = new PullBaseInfo.ListInfo();
                info.setName("不限");
                data.add(0, info);
                List<String> names = new ArrayList<>();
                for (PullBaseInfo.ListInfo item : data) {
                    names.add(item.getName());
                }
                adapter.setDatas(names, true);
            }
        }
    }

    /**
     * Panel with two radio groups, for annual and dynamic rating, that takes effect when the sure
     * button is pressed.
     */
    public class OpinionRating {
        private Context context;
        private View frame;

        @InjectView(R.id.rg1)
        RadioGroup mYearOpinionRatingRG;
        @InjectView(R.id.rg2)
        RadioGroup mDynamicOpinionRatingRG;

        public OpinionRating(Context context) {
            this.context = context;
        }

        public View getView() {
            if (frame == null) {
                frame = LayoutInflater.from(context).inflate(R.layout.layout_gov_opinion_rating, null);
                initViews();
            }
            return frame;
        }

        private void initViews() {
            ButterKnife.inject(this, frame);
            changeThemeOpinionRating(frame, mYearOpinionRatingRG, mDynamicOpinionRatingRG);
        }

        /**
         * Closes the menu and reloads page 0; getRequestParams then reads both groups through
         * getSelect.
         */
        @OnClick(R.id.sure)
        public void onSureClick(View view) {
            dropDownMenu.hide();
            onTopSelect();
        }

        /**
         * Returns {annual, dynamic} codes on the same scale as getYearLv: all gives 0, A gives 3,
         * B gives 2 and C gives 1. The dynamic group maps rb1 to 3, rb2 to 2 and rb3 to 1. With no
         * button checked, the id matches no case and the code stays 0.
         */
        public Integer[] getSelect() {
            int abcIndex = 0;
            int dyIndex = 0;
            switch (mYearOpinionRatingRG.getCheckedRadioButtonId()) {
                case R.id.rball:
                    abcIndex = 0;
                    break;
                case R.id.rba:
                    abcIndex = 3;
                    break;
                case R.id.rbb:
                    abcIndex = 2;
                    break;
                case R.id.rbc:
                    abcIndex = 1;
                    break;
            }

            switch (mDynamicOpinionRatingRG.getCheckedRadioButtonId()) {
                case R.id.rball2:
                    dyIndex = 0;
                    break;
                case R.id.rb1:
                    dyIndex = 3;
                    break;
                case R.id.rb2:
                    dyIndex = 2;
                    break;
                case R.id.rb3:
                    dyIndex = 1;
                    break;
            }

            return new Integer[]{abcIndex, dyIndex};
        }
    }


    /**
     * Area panel with two modes. When getAuth is false it is a flat list of regions, and a tap
     * saves the city and reloads at once. Otherwise it walks a tree up to three levels below the
     * root, showing one chip per picked level, and nothing reloads until sure is pressed.
     */
    public class AreaFilter {
        private Context context;
        private View frame;
        /**
         * Depth of the list on screen: 0 shows the root's children, 1 their children, and 2 the
         * level below that.
         */
        private int mCurrentNode = 0;
        private int[] nodeIndexs = new int[3];
        private MyListAdapter mAdapter;
        /**
         * Deepest node picked so far. getSelect and the tab title use it, and it is null when
         * nothing is picked.
         */
        PullBaseInfo.TreeNode mCurrentDataNode;
        private List<String> topLevelNames;
        PullBaseInfo.TreeNodeList level1Node;
        PullBaseInfo.TreeNodeList1 level2Node;
        PullBaseInfo.TreeNodeList2 level3Node;
        @InjectView(R.id.listview)
        ListView listview;
        @InjectView(R.id.clear_btn)
        TextView clearBtn;
        @InjectView(R.id.sure)
        View sureBtn;
        @InjectView(R.id.select_lables)
        LinearLayout lables;
        @InjectView(R.id.bottom_layout)
        View mBottomLayout;
        private List<RegionModel> regions;
        private RegionModel mCurrentRegion;
        /**
         * True when the root has no children; the top list then shows only the root's own name.
         */
        private boolean topNodeIsLeaf = false;

        public AreaFilter(Context context) {
            this.context = context;
        }

        public View getView() {
            if (frame == null) {
                frame = LayoutInflater.from(context).inflate(R.layout.layout_gov_filter_unit, null);
                initViews();
            }
            return frame;
        }

        public void initViews() {
            ButterKnife.inject(this, frame);
            listview.setSaveEnabled(false);
            if (!getAuth()) {
                mBottomLayout.setVisibility(View.GONE);
            }
            changeUnitTheme(sureBtn, clearBtn);

            mAdapter = new MyListAdapter(context, null);
            listview.setAdapter(mAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!getAuth()) {
                        // regions must already be set through setData(List, RegionModel).
                        mCurrentRegion = regions.get(i);
                        setDropMenuTxt(mCurrentRegion.getName());
                        SupSelectCityActivity.SupSelectCache.saveCity(mCurrentRegion);
                        dropDownMenu.hide();
                        onTopSelect();
                    } else if (mCurrentNode == 0) {
                        addOrUpdateLable(1, mAdapter.getItem(i));
                        if (topNodeIsLeaf) {
                            mCurrentDataNode = level1Node;
                        } else {
                            level2Node = level1Node.getNodes().get(i);
                            mCurrentDataNode = level2Node;
                            if (level2Node.getNodes() == null || level2Node.getNodes().isEmpty()) {
                                mAdapter.setSelectIndex(i);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mCurrentNode = 1;
                                mAdapter.setDatas(getTreeNames(level2Node.getNodes()), true);
                            }
                        }
                    } else if (mCurrentNode == 1) {
                        // Depth 1 works the same way with chip 2. The select index is reset to 0
                        // before the list is swapped to the next level.
                        level3Node = level2Node.getNodes().get(i);
                        mCurrentDataNode = level3Node;
                        addOrUpdateLable(2, mAdapter.getItem(i));
                        mAdapter.setSelectIndex(0);
                        if (level3Node.getNodes() == null || level3Node.getNodes().isEmpty()) {
                            mAdapter.setSelectIndex(i);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mCurrentNode = 2;
                            mAdapter.setDatas(getTreeNames(level3Node.getNodes()), true);
                        }
                    } else if (mCurrentNode == 2) {
                        // At depth 2 every tap picks a final node and replaces chip 3.
                        mCurrentDataNode = level3Node.getNodes().get(i);
                        mAdapter.setSelectIndex(i);
                        mAdapter.notifyDataSetChanged();
                        addOrUpdateLable(3, mAdapter.getItem(i));
                    }

                }
            });
        }

        /**
         * Writes the picked node's name into tab 0, or the default unit label when nothing is
         * picked. It then closes the menu and reloads page 0.
         */
        @OnClick(R.id.sure)
        public void onItemSelcect() {
            if (mCurrentDataNode != null) {
                setDropMenuTxt(mCurrentDataNode.getName());
            } else {
                setDropMenuTxt("单位");
            }
            dropDownMenu.hide();
            onTopSelect();
        }

        /**
         * Returns to the top list with nothing picked and no chips. The top list is the one saved
         * by setData(TreeNodeList); topLevelNames is null until that has run.
         */
        @OnClick(R.id.clear_btn)
        public void clearNode(View view) {
            mCurrentNode = 0;
            mCurrentDataNode = null;
            clearLabls();
            mAdapter.setSelectIndex(0);
            mAdapter.setDatas(topLevelNames, true);
        }

        public void setDropMenuTxt(String name) {
            dropDownMenu.setMenuTxt(0, name);
        }

        public void clearLabls() {
            lables.removeAllViews();
        }

        /**
         * Keeps one chip per level. When the chip count already equals index, the last chip is
         * replaced instead of a new one being added. Example: after a leaf pick at depth 0 there
         * is 1 chip; picking again gives index 1 == count 1, so chip 0 is removed and the new name
         * added.
         */
        private void addOrUpdateLable(int index, String lable) {
            if (lables.getChildCount() == index) {
                lables.removeViewAt(index - 1);
            }
            addLables(lable);
        }

        /**
         * The chip background comes from the overridable getUnitLableColor. Padding is 15dp on
         * each side and height is 25dp.
         */
        private void addLables(String lable) {
            TextView tv = new TextView(context);
            tv.setBackgroundResource(getUnitLableColor());
            tv.setText(lable);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(13);
            tv.setPadding(ScreenUtil.getPxByDp(15, context), 0, ScreenUtil.getPxByDp(15, context), 0);
            lables.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getPxByDp(25, context));
        }

        /**
         * Null when nothing is picked, so getRequestParams keeps the default govId.
         */
        public TopClickEntity<PullBaseInfo.TreeNode> getSelect() {
            return mCurrentDataNode == null ? null : new TopClickEntity<>(0, mCurrentDataNode);
        }

        /**
         * Region chosen in the non-authorised mode; setData and a tap both set it.
         */
        public RegionModel getSelect2Auth() {
            return mCurrentRegion;
        }


        /**
         * Both arguments must be non-null: the list is iterated and currentRegion names the column.
         */
        public void setData(List<RegionModel> data, RegionModel currentRegion) {
            // List index i corresponds to regions.get(i), which the tap handler reads. The current
            // region's name goes into tab 0.
            regions = data;
            mCurrentRegion = currentRegion;
            List<String> names = new ArrayList<String>();
            int len = data.size();
            for (int i = 0; i < len; i++) {
                names.add(data.get(i).getName());
            }
            setDropMenuTxt(currentRegion.getName());
            mAdapter.setDatas(names, true);
        }

        public void notifyData() {
        }

        public void setData(PullBaseInfo.TreeNodeList pullinfo) {
            // Ignored when null or in the non-authorised view. It shows the new top list with row
            // 0 highlighted.
            if (pullinfo == null || !getAuth()) return;
            level1Node = pullinfo;
            if (level1Node.getNodes() == null || level1Node.getNodes().isEmpty()) {
                topNodeIsLeaf = true;
                topLevelNames = new ArrayList<>();
                topLevelNames.add(level1Node.getName());
            } else {
                topNodeIsLeaf = false;
                topLevelNames = getTreeNames(level1Node.getNodes());
            }
            mAdapter.setSelectIndex(0);
            mAdapter.setDatas(topLevelNames, true);
            notifyData();
        }

        private <T extends PullBaseInfo.TreeNode> List<String> getTreeNames(List<T> trees) {
            List<String> datas = new ArrayList<>();
            for (T t : trees) {
                datas.add(t.getName());
            }
            return datas;
        }
    }

    /**
     * String list adapter that highlights one row. selectIndex -1 means no row is highlighted, and
     * a bgColor of 0 means the row background is not touched.
     */
    private class MyListAdapter extends BaseAdapter<String> {

        private int selectIndex = -1;
        private int bgColor = 0;

        public MyListAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public void setSelectBg(int color) {
            this.bgColor = color;
        }

        /**
         * Returns an empty string when selectIndex is out of range, because the exception from
         * getItem is swallowed.
         */
        public String getSelectString() {
            String s = "";
            try {
                s = getItem(selectIndex);
            } catch (Exception e) {
            }
            return s;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.item_gov_text;
        }

        @Override
        protected void bindData(String s, int position, ViewModel vm) {
            TextView tv = vm.getViewForResTv(R.id.text);
            tv.setText(s);
            // Both branches set the text colour because ListView reuses row views. When a
            // highlight colour is in use, unselected rows get their background reset to 0, which
            // is transparent.
            if (position == selectIndex) {
                tv.setTextColor(getThemeListSelectTvColor());
                if (bgColor != 0) {
                    vm.getView().setBackgroundColor(bgColor);
                }
            } else {
                tv.setTextColor(getResources().getColor(R.color.title_text_content));
                if (bgColor != 0) {
                    vm.getView().setBackgroundColor(0);
                }
            }
        }
    }


    /**
     * Creates the four panels and inflates their views now, in tab order. Tags 1 and 2 tie the
     * scale and type panels to tabs 1 and 2.
     */
    private void initMenuContent() {
        menuContents = new ArrayList<>();
        filter = new AreaFilter(getActivity());
        scaleFilter = new ListFilter(getActivity(), 1);
        typeFilter = new ListFilter(getActivity(), 2);
        opinionRating = new OpinionRating(getActivity());
        menuContents.add(filter.getView());
        menuContents.add(scaleFilter.getView());
        menuContents.add(typeFilter.getView());
        menuContents.add(opinionRating.getView());
    }

    /**
     * Requires initMenuContent to have run. The ListFilter.setData calls insert a placeholder into
     * info's own scale and type lists.
     */
    private void setPullInfo(PullBaseInfo info) {
        filter.setData(info.getTreeNode());
        scaleFilter.setData(info.getScales());
        typeFilter.setData(info.getBusinessTypes());
    }

    @Override
    public boolean onBackPressed() {
        // The drop-down menu handles back first, and its result is returned to the caller.
        return dropDownMenu.onBackPreesed();
    }

    /**
     * Pull-to-refresh reloads page 0; getInfoList stops the spinner on success or error.
     */
    @Override
    public void onRefresh() {
        mSwip.setRefreshing(true);
        onPageIndex(0);
    }

    /**
     * Retry from the error state shows loading again and reloads page 0.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        onLoadingStart();
        onPageIndex(0);
    }

    /**
     * Fetches filter data for cosId. On success it caches the JSON under KEY_PULL_CACHE for the
     * next start and applies it to the panels. A failed or empty response leaves the current
     * filters unchanged, and an error is only printed.
     */
    private void getPullBaseInfo() {
        FoodsafeApiManager.getInstance(getActivity().getBaseContext()).getService(GovHomeService.class, getAuth()).getPullInfo(cosId, RetrofitUtil.getQueryMap(new HashMap<String, Object>()))
                .subscribe(new ReadyAction1<Resp<PullBaseInfo>>() {
                    @Override
                    public void onReady(Resp<PullBaseInfo> resp) {
                        if (resp.isSucceed() && resp.data != null) {
                            CacheUtil.putValue(KEY_PULL_CACHE, new Gson().toJson(resp.data));
                            setPullInfo(resp.data);
                            pullInfo = resp.data;
                        }

                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        System.out.println("error-> " + throwable);
                    }
                });
    }

    /**
     * Requests page index with the current filters. Success always stops the spinner and clears
     * the loading flag. An empty or failed response shows the empty state on page 0 and simply
     * ends paging on later pages. Otherwise page 0 replaces the rows and later pages append them.
     */
    protected void getInfoList(int index) {
        final GovHomeListRequest request = getRequestParams(cosId, index);
        FoodsafeApiManager.getInstance(getActivity()).getService(GovHomeService.class, getAuth()).getList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<GovMerchantInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<GovMerchantInfo>> resp) {
                        onLoadingFinish();

                        mSwip.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        if (!resp.isSucceed() || resp.data == null || resp.data.rows == null || resp.data.rows.isEmpty()) {
                            if (index == 0) onLoadingEmpty();
                            return;
                        }
                        // Records the govId this list was loaded for, which isPermission compares
                        // with the user's cosId. It changes only on a non-empty result.
                        current_filter_govid = request.govId;
                        if (index == 0) {
                            myViewHolderAdapter.swapData(resp.data.rows);
                        } else {
                            myViewHolderAdapter.append(resp.data.rows);
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // Only a failed first page switches to the error state; a failed later
                        // page keeps the rows already shown.
                        if (index == 0) onLoadingError();
                        mSwip.setRefreshing(false, false);
                        rcyTouch.setLoading(false);
                    }
                });
    }

    /**
     * Any filter without a selection sends 0. A chosen area replaces govId with that node's id.
     * ratings[0] is the annual code and ratings[1] is the dynamic code.
     */
    public GovHomeListRequest getRequestParams(int govId, int index) {
        TopClickEntity<PullBaseInfo.ListInfo> type = typeFilter.getSelect();
        TopClickEntity<PullBaseInfo.ListInfo> scale = scaleFilter.getSelect();
        TopClickEntity<PullBaseInfo.TreeNode> area = filter.getSelect();
        Integer[] ratings = opinionRating.getSelect();
        // Example: with no type or scale chosen, area node id 12 picked and annual A checked, the
        // request gets govId 12, type 0, scale 0 and annual code 3.
        int _type = 0;
        int _scale = 0;
        int _govId = govId;
        if (type != null) _type = type.content.getType();
        if (scale != null) _scale = scale.content.getType();
        if (area != null) _govId = area.content.getId();
        return new GovHomeListRequest(_govId, _type, _scale, 1,
                ratings[0], 2, ratings[1], index, searchValue);
    }

    /**
     * Read through getThemeSlideEnable when a row holder is created. Set it before rows exist,
     * because holders apply it only at creation.
     */
    protected boolean isSlideEnable = true;

    public void setSlideEnable(boolean isSlideEnable) {
        this.isSlideEnable = isSlideEnable;
    }

    /**
     * Highlights tab position when it equals the selected index, with blue text and the arrow
     * turned 180 degrees. Other tabs get grey text and an unrotated arrow.
     */
    protected void getThemeSelectChange(View menu, int position, int selectPosition) {
        TextView textView = (TextView) menu.findViewById(R.id.menu_title);
        View right_icon = menu.findViewById(R.id.right_icon);
        if (position == selectPosition) {
            textView.setTextColor(getResources().getColor(R.color.bluePrimary));
            right_icon.setBackgroundResource(R.drawable.ic_home_pull_blue);
            right_icon.setRotation(180);
        } else {
            textView.setTextColor(getResources().getColor(R.color.title_text_content));
            right_icon.setBackgroundResource(R.drawable.ic_home_pull_grey);
            right_icon.setRotation(0);
        }
    }

    protected int getThemeListSelectTvColor() {
        return getResources().getColor(R.color.bluePrimary);
    }

    /**
     * Hook for subclasses to restyle the rating panel; it does nothing here.
     */
    protected void changeThemeOpinionRating(View frame,
                                            RadioGroup mYearOpinionRatingRG,
                                            RadioGroup mDynamicOpinionRatingRG) {

    }

    /**
     * Hook for subclasses to restyle the area panel's buttons; it does nothing here.
     */
    protected void changeUnitTheme(View sureBtn, TextView clearBtn) {

    }

    protected int getUnitLableColor() {
        return R.drawable.gov_bg_blue_graycorner_shape;
    }

    protected boolean getThemeSlideEnable() {
        return isSlideEnable;
    }

    /**
     * Always true here, so the non-authorised branches in this class run only when a subclass
     * overrides it.
     */
    protected boolean getAuth() {
        return true;
    }

    @Override
    public void onItemClick(Object item, int position, CustomViewHolder vh) {
        Bundle data = new Bundle();
        data.putSerializable(KEY_INTENT_INFO, (Serializable) item);
        data.putInt(KEY_INTENT_POSITION, position);
        // The detail screen gets permission only when the list was loaded for the user's own area
        // and the merchant belongs to the logged-in user.
        data.putBoolean(KEY_INTENT_PERMISSION, isPermission() && isLoginUserId(((GovMerchantInfo) item).getSfdaUserId()));
        ActivityUtil.next(getActivity(), GovCompanyInfoActivity.class, data, -1);
    }

    public boolean isPermission() {
        // False until a non-empty page has been loaded, because current_filter_govid starts at -1.
        // After that it is true only when that govId equals the user's cosId.
        return current_filter_govid >= 0 && current_filter_govid == UserManager.getInstance().getCosId();
    }

    public boolean isLoginUserId(long userId) {
        return userId == UserManager.getInstance().getuserId();
    }

    /**
     * govId of the last non-empty list load; -1 means no such load yet.
     */
    private long current_filter_govid = -1;

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Removes the receiver that onCreate registered.
            LocalBroadcastManagerUtil.getInstance().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Stores the key and reloads page 0; the key is also sent with every later page.
     */
    public void startSearch(String key) {
        this.searchValue = key;
        onTopSelect();
    }

    /**
     * Sends the new follow value for a merchant. The progress dialog is shown only while the
     * activity is not finishing, and is hidden on both outcomes. On success callback.onSuc
     * receives the followType that was sent. A failed response, a null callback or an error shows
     * a toast naming the action.
     */
    protected void updateFollow(int cateringid, final int followType, final Callback<Integer> callback) {
        if (!getActivity().isFinishing()) showProgressDialog();
        FollowRequest followRequest = new FollowRequest(cosId, cateringid, followType);
        FoodsafeApiManager.getInstance(getActivity()).getService(GovHomeService.class, getAuth()).updateFllow(RetrofitUtil.getPostBody(followRequest))
                .subscribe(new ReadyAction1<Resp>() {
                    @Override
                    public void onReady(Resp resp) {
                        hideProgressDialog();
                        if (!resp.isSucceed() || callback == null) {
                            ToastUtil.show(getActivity(), (followType == 0 ? "取消关注" : "关注") + "失败!");
                            return;
                        }
                        callback.onSuc(followType);
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        ToastUtil.show(getActivity(), (followType == 0 ? "取消关注" : "关注") + "失败!");
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Result callback for updateFollow; the code here calls only onSuc.
     */
    public interface Callback<T> {
        void onSuc(T data);

        void onFail(Exception e);
    }
}
