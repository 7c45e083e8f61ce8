/*
 * Lists the current user's employees page by page, with search, pull-to-refresh and load-more, and
 * opens EmployeeDetailActivity for a tapped row. initData wires the adapter, its click handler and
 * a bottom-scroll listener, then loads page 0. Search changes, refresh and retry also restart at
 * page 0, while reaching the bottom requests the next page. findEmployeeList is the one fetch
 * path: it appends results to the shared datas list, which page 0 clears first, and hands the list
 * to the adapter.
 */
package com.obmevia.foodsafe.ui.business.home.employee;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.BaseSearchActivity;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.EmployeeInfo;
import com.obmevia.foodsafe.http.model.request.CosListRequest;
import com.obmevia.foodsafe.http.service.EmployeeInfoService;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;
import com.obmevia.foodsafe.ui.adapter.RecyclerAdapter;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeManagerActivity extends BaseSearchActivity {

    /**
     * Extra key under which the clicked EmployeeInfo is passed; EmployeeDetailActivity reads it
     * back with this same constant.
     */
    public static final String KEY_INTENT_EMPLOYEE_INFO = "employee_info";

    /**
     * Accumulates every page loaded since the last page-0 fetch. The adapter is handed this same
     * list after each successful page.
     */
    List<EmployeeInfo> datas = new ArrayList<>();

    EmployeeListAdapter adapter;
    /**
     * Holds the loading flag that onBottom sets and that each fetch callback clears.
     */
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        adapter = new EmployeeListAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, CustomViewHolder holder) {
                Bundle bundle = new Bundle();
                // The row's item is cast to Serializable so the detail screen can unpack it from
                // the intent extras.
                bundle.putSerializable(KEY_INTENT_EMPLOYEE_INFO, (Serializable) o);
                ActivityUtil.next(EmployeeManagerActivity.this, EmployeeDetailActivity.class, bundle, -1);
            }
        });
        mListView.setAdapter(adapter);
        // rcyTouch is assigned here, before findEmployeeList(0) below, because the fetch callbacks
        // call rcyTouch.setLoading.
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count = adapter.getItemCount();
                Log.i(tag, "count -> " + count);
                // Pages hold 20 entries; only a full last page means more may follow
                if (count >= 20 && count % 20 == 0) {
                    rcyTouch.setLoading(true);
                    // With 40 rows loaded, count / 20 is 2, which requests the third page because
                    // the first page is 0. With 35 rows the modulo test fails and nothing is
                    // fetched.
                    findEmployeeList(count / 20);
                }
            }
        });

        onLoadingStart();
        findEmployeeList(0);
    }

    @Override
    public void queryTextChange(String text) {
        // Any query change reloads from page 0; findEmployeeList reads the current query from the
        // search view itself.
        findEmployeeList(0);
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findEmployeeList(0);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        findEmployeeList(0);
    }

    private void findEmployeeList(final int page) {
        // When no user is logged in, the request falls back to cosId 1.
        int cosId = UserManager.getInstance().getUser() == null ? 1 : UserManager.getInstance().getUser().cosId;
        CosListRequest request = new CosListRequest(cosId, page, mSearchView.getSearchView().getQuery().toString());
        getApiService(EmployeeInfoService.class).findEmployeeList(RetrofitUtil.getQueryMap(request)).subscribe(new FoodsafeBaseActivity.ReadyAction1<Resp<Rows<EmployeeInfo>>>() {
            @Override
            public void onReady(Resp<Rows<EmployeeInfo>> resp) {
                onLoadingFinish();
                mRefreshLayout.setRefreshing(false);
                rcyTouch.setLoading(false);
                // A page is kept only if the call succeeded and returned at least one row.
                // Otherwise page 0 shows the empty state, and a later page leaves the list as it
                // is.
                if (resp.isSucceed() && resp.data != null && resp.data.rows != null && !resp.data.rows.isEmpty()) {
                    // Page 0 replaces the list, so a new search or a refresh drops earlier
                    // results.
                    if (page == 0) {
                        datas.clear();
                    }

                    if (resp.data.rows != null) {
                        datas.addAll(resp.data.rows);
                    }
                    adapter.swapData(datas);
                }else {
                    if (page == 0) {
                        onLoadingEmpty();
                    }
                }
            }
        }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // Only a failed first page switches to the error view. A failed later page just
                // stops the refresh and loading indicators and keeps the rows already shown.
                if (page == 0) {
                    onLoadingError();
                }
                mRefreshLayout.setRefreshing(false, false);
                rcyTouch.setLoading(false);
            }
        });
    }

    public class EmployeeViewHolder extends CustomViewHolder {

        @InjectView(R.id.employee_position_name)
        TextView mEmployeetypTv;

        @InjectView(R.id.employee_head)
        SimpleDraweeView mHeadIconSD;

        @InjectView(R.id.tvName)
        TextView mEmployeeName;

        @InjectView(R.id.tvdesc)
        TextView mEmployeeDesc;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Rows never show the position label; it is hidden once, when the holder is created.
            mEmployeetypTv.setVisibility(View.GONE);
        }

        public void bindData(EmployeeInfo eInfo, EmployeeInfo preInfo) {

            mEmployeeName.setText(eInfo.getName());
            // Joins age with a 岁 suffix, gender name, education and station using '|' separators,
            // so an age of 23 starts the text with 23岁|.
            mEmployeeDesc.setText(eInfo.getAge() + "岁|" + eInfo.getSexName() + "|" + eInfo.getEducation() + "|" + eInfo.getStation());
            mHeadIconSD.setImageURI(Uri.parse(ImageUriUtil.getUri(eInfo.getHeadLogo())));
        }
    }

    private class EmployeeListAdapter extends RecyclerAdapter<EmployeeInfo, EmployeeViewHolder> {

        public EmployeeListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new EmployeeViewHolder(inflater.inflate(R.layout.item_employee_info, null));
        }

        @Override
        protected void onBindViewHolder(EmployeeViewHolder holder, int position, EmployeeInfo employeeInfo) {
            // Passes the current item together with the previous row's item, or null for the first
            // row.
            holder.bindData(getItem(position), position == 0 ? null : getItem(position - 1));
        }
    }


    /**
     * Builds an EmployeeInfo from the given values, each with the same fixed head image path.
     */
    static class EmployeeFactory {
        public static EmployeeInfo make(String name, int age, int sex, String education, String profession) {
            EmployeeInfo info = new EmployeeInfo();
            info.setName(name);
            info.setAge(age);
            info.setGender(sex);
            info.setEducation(education);
            info.setStation(profession);
            info.setHeadLogo("http://www.52ij.com/uploads/allimg/160317/1110104P8-4.jpg");
            return info;
        }
    }

    /**
     * Returns eleven sample entries built by EmployeeFactory, all aged 23 with gender 0.
     */
    List<EmployeeInfo> makeEmployees() {
        List<EmployeeInfo> mEmployees = new ArrayList<EmployeeInfo>();
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("张美丽", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        mEmployees.add(EmployeeFactory.make("王小华", 23, 0, "大专", "厨师"));
        return mEmployees;
    }
}
