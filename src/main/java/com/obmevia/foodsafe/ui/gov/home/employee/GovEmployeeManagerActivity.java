package com.obmevia.foodsafe.ui.gov.home.employee;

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
import com.obmevia.foodsafe.ui.gov.home.GovCompanyInfoActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RecyclerViewBottomUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the employees of one company, with search, pull-to-refresh and paging by 20. cosId comes
 * from the intent. findEmployeeList(page) sends cosId, the page number and the current search
 * text. Page 0 replaces the shared datas list, later pages append to it, and the adapter then
 * receives the whole list. Scrolling to the bottom requests the next page only after a full page.
 * Tapping a row opens GovEmployeeDetailActivity with that EmployeeInfo under
 * KEY_INTENT_EMPLOYEE_INFO.
 */
public class GovEmployeeManagerActivity extends BaseSearchActivity  {
    /**
     * GovEmployeeDetailActivity reads this key back.
     */
    public static final String KEY_INTENT_EMPLOYEE_INFO="employee_info";
    /**
     * Holds every page loaded so far and is passed whole to swapData. Only a page 0 reply clears
     * it.
     */
    List<EmployeeInfo> datas=new ArrayList<>();
    EmployeeListAdapter adapter;
    private long cosId;
    RecyclerViewBottomUtil.RecyclerTouch rcyTouch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
    }
    private void initView() {

    }

    private void initParams() {
        // The company id read from the intent scopes every list request.
        cosId=getIntent().getExtras().getLong(GovCompanyInfoActivity.KEY_INTENT_COSID);
    }

    private void initData() {
        adapter=new EmployeeListAdapter(getLayoutInflater());
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, CustomViewHolder holder) {
                Bundle data=new Bundle();
                data.putSerializable(KEY_INTENT_EMPLOYEE_INFO,(Serializable)item);
                ActivityUtil.next(GovEmployeeManagerActivity.this, GovEmployeeDetailActivity.class,data,-1);
            }
        });
        mListView.setAdapter(adapter);
        // rcyTouch is assigned here, before the first findEmployeeList call, because each response
        // callback calls rcyTouch.setLoading.
        rcyTouch = RecyclerViewBottomUtil.initScrollListener(mListView, new RecyclerViewBottomUtil.BottomListener() {
            @Override
            public void onBottom(RecyclerViewBottomUtil.RecyclerTouch rcTouch) {
                int count=adapter.getItemCount();
                Log.i(tag,"count -> "+count);
                // pages hold 20 items; only a full last page means more may follow
                if(count>=20 && count % 20 == 0){
                    rcyTouch.setLoading(true);
                    // For example, 40 loaded items request page 2, which is the third page counted
                    // from zero. 35 items or 0 items request nothing.
                    findEmployeeList(count/20);
                }
            }
        });
        onLoadingStart();
        findEmployeeList(0);
    }

    /**
     *   网络查询回调
     */
    @Override
    public void queryTextChange(String query){
       findEmployeeList(0);
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        findEmployeeList(0);
    }
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        onLoadingStart();
        findEmployeeList(0);
    }
    private void findEmployeeList(int page){
        // The query is read from the search view on every call, so bottom-scroll pages keep the
        // current filter.
        CosListRequest request=new CosListRequest(cosId,page,mSearchView.getSearchView().getQuery().toString());
        getApiService(EmployeeInfoService.class).findEmployeeList(RetrofitUtil.getQueryMap(request))
                .subscribe(new ReadyAction1<Resp<Rows<EmployeeInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<EmployeeInfo>> result) {
                        // All three progress indicators are cleared before the result is
                        // inspected.
                        onLoadingFinish();
                        mRefreshLayout.setRefreshing(false);
                        rcyTouch.setLoading(false);
                        if (!result.isSucceed()||result.data==null|| result.data.rows==null||result.data.rows.isEmpty()) {
                            // Only a first page shows the empty state. An empty later page just
                            // stops paging, and in both cases datas and the adapter are left
                            // unchanged.
                            if(page==0) {
                                onLoadingEmpty();
                            }
                        } else {
                            if (page == 0) {
                                datas.clear();
                            }
                            if (result.data.rows != null) {
                                datas.addAll(result.data.rows);
                            }
                            adapter.swapData(datas);
                        }

                    }

                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        // A failed later page keeps the rows already shown and only clears the
                        // indicators.
                        if(page==0) {
                            onLoadingError();
                        }
                        mRefreshLayout.setRefreshing(false,false);
                        rcyTouch.setLoading(false);
                    }

                });
    }




    /**
     * One list row. The position label is hidden for every row in the constructor.
     */
    public class EmployeeViewHolder extends CustomViewHolder {

        @InjectView(R.id.employee_head)
        SimpleDraweeView mHeadIconSD;
        @InjectView(R.id.tvName)
        TextView mEmployeeName;
        @InjectView(R.id.tvdesc)
        TextView mEmployeeDesc;
        @InjectView(R.id.employee_position_name)
        TextView mEmployeetypTv;
        public EmployeeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
            mEmployeetypTv.setVisibility(View.GONE);
        }

        /**
         * The description joins age with "岁", then sex, education and station, all separated by
         * "|".
         */
        public void bindData(EmployeeInfo eInfo, EmployeeInfo preInfo) {
            mEmployeeName.setText(eInfo.getName());
            mEmployeeDesc.setText(eInfo.getAge()+"岁|"+eInfo.getSexName()+"|"+eInfo.getEducation()+"|"+eInfo.getStation());
                    mHeadIconSD.setImageURI(Uri.parse(ImageUriUtil.getUri(eInfo.getHeadLogo())));
        }
    }



    /**
     * Each row is built from item_employee_info, and clicks are reported through RecyclerAdapter's
     * item listener set in initData.
     */
    private class EmployeeListAdapter extends RecyclerAdapter<EmployeeInfo,EmployeeViewHolder>{
        public EmployeeListAdapter(LayoutInflater inflater) {
            super(inflater);
        }
        @Override
        protected EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new EmployeeViewHolder(inflater.inflate(R.layout.item_employee_info, null));
        }

        @Override
        protected void onBindViewHolder(EmployeeViewHolder holder, int position, EmployeeInfo entity) {
            // Passes the previous item as well, or null for the first row.
            holder.bindData(getItem(position),position == 0 ? null : getItem(position - 1));
        }
    }
    /**
     * Builds eleven sample EmployeeInfo records, all age 23 with gender 0 and the same education
     * and station.
     */
    List<EmployeeInfo> makeEmployees(){
        List<EmployeeInfo> mEmployees=new ArrayList<>();
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("张美丽",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        mEmployees.add(EmployeeFactory.make("王小华",23,0,"大专","厨师"));
        return mEmployees;
    }
    static class EmployeeFactory{
        /**
         * Copies the given values into a new EmployeeInfo, stores sex as the gender, and sets a
         * fixed web image as the head logo.
         */
        public static EmployeeInfo make(String name, int age ,int sex,String education,String profession) {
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
}
