/*
 * Shows a grid of either dishes or cooks linked to an id, chosen by the "category" extra, which is
 * "dishes" or "cook". onCreate reads the extras, sets the title, and has initGrid build the
 * adapter and item-click handler for that category. initData then gets the service, shows loading,
 * and requests page data. The reply refills the matching backing list and notifies its adapter, or
 * shows the empty or error state. Tapping an item opens a detail screen with that item's id, and
 * retry repeats the request. The lists and adapters are fields shared by initGrid and the response
 * callbacks.
 */
package com.obmevia.foodsafe.ui.sup.release;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.CookListInfo;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.http.model.request.DishesListRequest;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.ui.adapter.promotional.CookReleaseAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DishesReleasedAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DynamicGridView;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class SupReleaseActivity extends FoodsafeBaseActivity  {
    /**
     * Passed as the last argument to both adapters in initGrid.
     */
    public static final int RELEASED=0;
    /**
     * Bundle key for the dish id sent to SupAddDishesActivity.
     */
    public static final String DISHES="dishes";
    /**
     * Extra key under which the caller passes the id used in every list request.
     */
    public static final String ID="id";
    public static final String NAME="name";

    private PromotionalService promotionalService;
    @InjectView(R.id.release_grid)
    DynamicGridView released_grid;
    DishesReleasedAdapter dishesReleasedAdapter;
    CookReleaseAdapter cookReleaseAdapter;

    /**
     * These list objects are handed to the adapters once and then changed in place by the
     * callbacks, so the adapters always read the current data. The click handlers index them by
     * grid position.
     */
    List<DishesListInfo> dishesReleasList=new ArrayList<>();
    List<CookListInfo> cookReleasList=new ArrayList<>();

    /**
     * onRetryClick sends no request while this is -1.
     */
    public int id=-1;
    private String category;

    @InjectView(R.id.loading_empty)
    LinearLayout loading_empty;
    @InjectView(R.id.empty_title)
    TextView empty_title;

    @InjectView(R.id.retry)
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_released);

        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    private void initParams(){
        // getExtras() must not be null here. Bundle.getInt returns 0, not -1, when the key is
        // absent.
        id=getIntent().getExtras().getInt(ID);
        // Must be present, because initView and initData call equals on it directly.
        category = getIntent().getExtras().getString("category");
    }

    private void initView(){
        // Only the cook category replaces the toolbar title, shown in white.
        if(category.equals("cook")){
            onTitleChanged("厨师查看",R.color.white);
        }
        // The adapters are created in initGrid, which is called below and sets the category's
        // adapter on the grid again.
        if(category.equals("dishes")){
            released_grid.setAdapter(dishesReleasedAdapter);
        }else if(category.equals("cook")){
            released_grid.setAdapter(cookReleaseAdapter);
        }

        initGrid();
    }

    /**
     * Ends the loading state on any reply. On success it empties the list and adds the returned
     * rows. For example, a reply with 6 rows leaves exactly 6 in the list and refreshes the grid.
     * A reply with 0 rows in the dishes category shows the empty state. A reply that is not
     * successful only ends loading.
     */
    public void findDishList(DishesListRequest dishesListRequest) {
        dishesListRequest.init(dishesListRequest);
        promotionalService.findDishesList(RetrofitUtil.getQueryMap(dishesListRequest)).subscribe(new ReadyAction1<Resp<Rows<DishesListInfo>>>() {
            @Override
            public void onReady(Resp<Rows<DishesListInfo>> dishesListInfoResp) {
               onLoadingFinish();
                if (dishesListInfoResp.isSucceed()) {
                    if (dishesReleasList.size()>0){
                        dishesReleasList.clear();
                    }
                    if (dishesListInfoResp.data.rows.size()> 0) {
                        dishesReleasList.addAll(dishesListInfoResp.data.rows);
                        dishesReleasedAdapter.notifyDataSetChanged();

                    }
                    // The category check limits the empty state to the dishes screen.
                    if(dishesReleasList.size()<1&&category.equals("dishes")){
                        onLoadingEmpty();
                    }
                }
            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                // A failed call shows the error state, which holds the retry button, and logs the
                // throwable.
                onLoadingError();
                Log.e("error",throwable.toString());
            }
        });

    }
    /**
     * Works like findDishList for cooks. removeAll of the list itself empties it, the same as
     * clear.
     */
    public void findCookList(DishesListRequest dishesListRequest) {
        dishesListRequest.init(dishesListRequest);
        promotionalService.findCookList(RetrofitUtil.getQueryMap(dishesListRequest)).subscribe(new ReadyAction1<Resp<Rows<CookListInfo>>>() {
            @Override
            public void onReady(Resp<Rows<CookListInfo>> rowsResp) {
                onLoadingFinish();
                if (rowsResp.isSucceed()) {
                    if (cookReleasList.size()>0){
                        cookReleasList.removeAll(cookReleasList);
                    }
                    if (rowsResp.data.rows.size()> 0) {
                        cookReleasList.addAll(rowsResp.data.rows);
                        cookReleaseAdapter.notifyDataSetChanged();
                    }
                    if(cookReleasList.size()<1&&category.equals("cook")){
                        onLoadingEmpty();
                    }
                }
            }
        }, new ReadyAction1<Throwable>() {
            @Override
            public void onReady(Throwable throwable) {
                onLoadingError();
                Log.e("error",throwable.toString());
            }
        });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Shows loading again before repeating the first request for the current category.
        onLoadingStart();
        if(id!=-1){
            DishesListRequest dishesListRequest=new DishesListRequest(id,1);
            if(category.equals("dishes")){
                findDishList(dishesListRequest);
            }else if(category.equals("cook")){
                findCookList(dishesListRequest);
            }
        }
    }

    private void initData(){
        // Must be assigned before findDishList or findCookList run, since both use it without a
        // check.
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class, false);
        DishesListRequest dishesListRequest=new DishesListRequest(id,1);
        // Loading is shown first, and each reply or error handler ends it. A category other than
        // "dishes" or "cook" sends no request.
        onLoadingStart();
        if(category.equals("dishes")){
            findDishList(dishesListRequest);
        }else if(category.equals("cook")){
            findCookList(dishesListRequest);
        }
    }

    /**
     * Builds the adapter over the shared list for the current category, sets it on the grid, and
     * installs a click handler. The handler sends the tapped item's id to a detail screen. Other
     * categories get no adapter.
     */
    public void initGrid(){
        if(category.equals("dishes")){
            dishesReleasedAdapter=new DishesReleasedAdapter(this,dishesReleasList,2,RELEASED);
            released_grid.setAdapter(dishesReleasedAdapter);
            released_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The position matches a list index because the adapter was built over this
                    // same list.
                    bundle.putInt(DISHES, dishesReleasList.get(position).id);
                    ActivityUtil.next(SupReleaseActivity.this, SupAddDishesActivity.class,bundle, -1);

                }
            });

        }else if(category.equals("cook")){
            cookReleaseAdapter=new CookReleaseAdapter(this,cookReleasList,2,RELEASED);
            released_grid.setAdapter(cookReleaseAdapter);
            released_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // Cook ids use the literal key "cook" rather than one of the class constants.
                    bundle.putInt("cook", cookReleasList.get(position).id);
                    ActivityUtil.next(SupReleaseActivity.this, SupChefDetailsActivity.class,bundle, -1);
                }
            });
        }

    }
}
