/*
 * Shows two grids, one of dishes and one of chefs, loaded for the current user's cosId, and lets
 * the user open, add or take those items off the shelf. onCreate builds both adapters, and
 * initData then fetches the user and the service, after which getInfo requests both lists.
 * onResume repeats initData, so the grids reload whenever the screen returns to the foreground.
 * Grid clicks, the two more buttons, the first-run popups and the dropdown menu open
 * DishesReleaseActivity or a detail screen, passing CATEGORY as DISHES or COOK. A long press sends
 * a shelve request, and the item is removed locally only when the response succeeds.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.CookListInfo;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.http.model.request.CookListRequest;
import com.obmevia.foodsafe.http.model.request.DishesListRequest;
import com.obmevia.foodsafe.http.model.request.PublishRequest;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.ui.adapter.BaseAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.CookAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DishesAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DynamicGridView;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionalActivity extends FoodsafeBaseActivity implements View.OnClickListener {
    /**
     * View id tested in onClick; a container built by addMenu with this id opens the add menu.
     */
    public static final int                    PROMOTIONAL_ADD = 1;
    @InjectView(R.id.dishes_grid) DynamicGridView dishes_grid;
    @InjectView(R.id.cook_grid) DynamicGridView   cook_grid;

    /**
     * Dish rows shown by dishes_grid; getInfo clears and refills this list in place, and the
     * grid's click handlers index into it by position.
     */
    private List<DishesListInfo> dishesInfos    = new ArrayList<>();
    /**
     * Used both as the cache key and as the value stored under it, marking that the first-run
     * guide has already been shown.
     */
    public static final  String           FIRST          = "first";
    /**
     * Chef rows shown by cook_grid; it is refilled in place by getInfo and indexed by grid
     * position in the click handlers.
     */
    private List<CookListInfo>   cookInfoList   = new ArrayList<>();
    UserDatabaseInfo userDatabaseInfo;
    private DishesAdapter      dishesAdapter;
    private CookAdapter        cookAdapter;
    /**
     * Guide popup, kept in a field so that its own click and touch listeners can dismiss it.
     */
    private PopupWindow fPopupWindow;
    /**
     * Second first-run popup, which offers the choice between dishes and chefs.
     */
    private PopupWindow cPopupWindow;

    private PromotionalService promotionalService;
    /**
     * Set to this in onCreate; the dropdown rows and the menu click handler build views and launch
     * screens with it, so it must be set before any menu opens.
     */
    protected Activity mContext;
    /**
     * Latest dropdown opened by showRightMenu, dismissed when one of its items is chosen.
     */
    private PopupWindow mTempPW;
    /**
     * Bundle key that carries COOK or DISHES whenever DishesReleaseActivity is launched from this
     * screen.
     */
    public static final String                 CATEGORY        = "category";
    public static final String                 COOK            = "cook";
    public static final String                 DISHES          = "dishes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs the grids that belong to the layout set here. The adapters it creates
        // must also exist before initData starts requests whose callbacks call
        // notifyDataSetChanged on them.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_promotional);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    /**
     * Reads the user and the service again on every call, then shows the loading state and starts
     * both list requests.
     */
    private void initData() {
        userDatabaseInfo = UserManager.getInstance().getUser();
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class);
        onLoadingStart();
        getInfo();
    }

    /**
     * Reloads both lists on every resume, so changes made in the release or detail screens appear
     * when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Retry reuses the user and service already held instead of calling initData again.
     */
    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onLoadingStart();
        getInfo();
    }

    /**
     * Sends the dish request and then the chef request without waiting between them, so the
     * responses can arrive in either order. Each success handler ends the loading state and
     * refreshes only its own grid. Each error handler switches the screen to the error state. If
     * either the service or the user is null, no request is sent.
     */
    public void getInfo() {
        if (promotionalService != null && userDatabaseInfo != null) {
            DishesListRequest dishesListRequest = new DishesListRequest(userDatabaseInfo.cosId, 1);
            dishesListRequest.init(dishesListRequest);
            promotionalService.findDishesList(RetrofitUtil.getQueryMap(dishesListRequest)).subscribe(new ReadyAction1<Resp<Rows<DishesListInfo>>>() {
                @Override public void onReady(Resp<Rows<DishesListInfo>> dishesListInfoResp) {
                    onLoadingFinish();
                    // On a failed response the old rows stay on screen; the list is cleared and
                    // refilled only when isSucceed is true.
                    if (dishesListInfoResp.isSucceed()) {
                        List<DishesListInfo> dishesListInfos = dishesListInfoResp.data.rows;
                        if (dishesInfos != null) {
                            // Passing the list to its own removeAll empties it while keeping the
                            // same list object. If rows is null, the grid is left empty and
                            // nothing fails.
                            dishesInfos.removeAll(dishesInfos);
                            if (dishesListInfos != null) {
                                dishesInfos.addAll(dishesListInfos);
                            }
                            dishesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, new ReadyAction1<Throwable>() {
                @Override public void onReady(Throwable throwable) {
                    onLoadingError();
                    Log.e("error", throwable.toString());
                }
            });
            CookListRequest cookListRequest = new CookListRequest(userDatabaseInfo.cosId, 1);
            cookListRequest.init(cookListRequest);
            promotionalService.findCookList(RetrofitUtil.getQueryMap(cookListRequest)).subscribe(new ReadyAction1<Resp<Rows<CookListInfo>>>() {
                @Override public void onReady(Resp<Rows<CookListInfo>> rowsResp) {
                    onLoadingFinish();
                    // Same handling as the dish list: the list is emptied in place, refilled when
                    // rows is not null, and the chef grid is redrawn.
                    if (rowsResp.isSucceed()) {
                        List<CookListInfo> cookListInfos = rowsResp.data.rows;
                        if (cookInfoList != null) {
                            cookInfoList.removeAll(cookInfoList);
                        }
                        if (cookListInfos != null) {
                            cookInfoList.addAll(cookListInfos);
                        }
                        cookAdapter.notifyDataSetChanged();
                    }
                }
            }, new ReadyAction1<Throwable>() {
                @Override public void onReady(Throwable throwable) {
                    onLoadingError();
                    Log.e("error", throwable.toString());
                }
            });
        }
    }

    private void initView() {
        dishesAdapter = new DishesAdapter(this, dishesInfos,3);
        dishes_grid.setAdapter(dishesAdapter);
        dishes_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's final cell acts as the add entry and opens DishesReleaseActivity; any
                // other position opens AddDishesActivity with that dish's id. For example, with
                // three child views, position 2 opens the release screen, while positions 0 and 1
                // read dishesInfos.get(0) and dishesInfos.get(1).
                if (position == dishes_grid.getChildCount() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CATEGORY, DISHES);
                    bundle.putInt("number", cookInfoList.size());
                    ActivityUtil.next(PromotionalActivity.this, DishesReleaseActivity.class, bundle, -1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("dishes",dishesInfos.get(position).id);
                    ActivityUtil.next(PromotionalActivity.this, AddDishesActivity.class, bundle, -1);
                }
            }
        });
        dishes_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press on any cell except the adapter's last opens a confirmation dialog.
                // Returning true consumes the press in every case, so no item click follows it.
                if (position != dishesAdapter.getCount() - 1) {
                    new AlertDialog.Builder(PromotionalActivity.this).setMessage("是否下架？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PublishRequest publishRequest = new PublishRequest();
                            // The single Publish entry carries the user's cosId and userId, the id
                            // of the dish at the pressed position, and the type value 1; the chef
                            // grid sends cookerId with 2 instead.
                            PublishRequest.Publish publisher = new PublishRequest.Publish(userDatabaseInfo.cosId, userDatabaseInfo.userId, dishesInfos.get(position).id, 1);
                            publishRequest.entitys.add(publisher);
                            publishRequest.init(publishRequest);
                            // On success the pressed position is removed from the adapter and the
                            // grid is redrawn. A failed response only shows a toast, while a
                            // thrown error switches the screen to the error state.
                            promotionalService.shelve(RetrofitUtil.getPostBody(publishRequest)).subscribe(new ReadyAction1<Resp>() {
                                @Override public void onReady(Resp resp) {
                                    if (resp.isSucceed()) {
                                        dishesAdapter.removeItem(position);
                                        dishesAdapter.notifyDataSetChanged();
                                        showToast("下架成功");
                                    }else {
                                        showToast("下架失败");
                                    }
                                }
                            }, new ReadyAction1<Throwable>() {
                                @Override public void onReady(Throwable throwable) {
                                    onLoadingError();
                                    Log.e(tag, throwable.toString());
                                }
                            });
                        }
                    }).show();
                    dishesAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        cookAdapter = new CookAdapter(this, cookInfoList,3);
        cook_grid.setAdapter(cookAdapter);
        cook_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme as the dish grid: the final cell opens DishesReleaseActivity with
                // COOK, and any other cell opens ChefDetailsActivity with that chef's id.
                if (position == cook_grid.getChildCount() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CATEGORY, COOK);
                    bundle.putInt("number", dishesInfos.size());
                    ActivityUtil.next(PromotionalActivity.this, DishesReleaseActivity.class, bundle, -1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cook",cookInfoList.get(position).id);
                    ActivityUtil.next(PromotionalActivity.this, ChefDetailsActivity.class, bundle, -1);
                }
            }
        });
        cook_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Unlike the click handler, which passes id, the shelve request identifies the
                // chef by cookerId.
                if (position != cookAdapter.getCount() - 1) {
                    new AlertDialog.Builder(PromotionalActivity.this).setMessage("是否下架？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PublishRequest publishRequest = new PublishRequest();
                            PublishRequest.Publish publisher = new PublishRequest.Publish(userDatabaseInfo.cosId, userDatabaseInfo.userId, cookInfoList.get(position).cookerId, 2);
                            publishRequest.entitys.add(publisher);
                            publishRequest.init(publishRequest);
                            promotionalService.shelve(RetrofitUtil.getPostBody(publishRequest)).subscribe(new ReadyAction1<Resp>() {
                                @Override public void onReady(Resp resp) {
                                    if (resp.isSucceed()) {
                                        // The position removed here is the one captured when the
                                        // long press opened the dialog.
                                        cookAdapter.removeItem(position);
                                        cookAdapter.notifyDataSetChanged();
                                        showToast("下架成功");
                                    }else {
                                        showToast("下架失败");
                                    }
                                }
                            }, new ReadyAction1<Throwable>() {
                                @Override public void onReady(Throwable throwable) {
                                    onLoadingError();
                                    Log.e(tag, throwable.toString());
                                }
                            });
                        }
                    }).show();
                    cookAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Wired to dishes_more by the view injector; opens the release screen for dishes together with
     * a number extra.
     */
    @OnClick(R.id.dishes_more) public void dishesMore() {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY, DISHES);
        bundle.putInt("number", cookInfoList.size());
        ActivityUtil.next(this, DishesReleaseActivity.class, bundle, -1);

    }

    /**
     * Wired to cook_more; opens the release screen for chefs together with a number extra.
     */
    @OnClick(R.id.cook_more) public void cookMore() {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY, COOK);
        bundle.putInt("number", dishesInfos.size());
        ActivityUtil.next(this, DishesReleaseActivity.class, bundle, -1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String first = (String) CacheUtil.getValue(FIRST);
        if (hasFocus && TextUtils.isEmpty(first)) {
            CacheUtil.putValue(FIRST, FIRST);
            showGuidePopWindow(findViewById(android.R.id.content));
        }
    }

    private void initParams() {

    }

    /**
     * Opens a full-screen popup that does not take focus. Tapping promotional_gruide opens the
     * second popup and then dismisses this one, so the two popups appear in sequence.
     */
    private void showGuidePopWindow(View parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_promotion_guide, null, false);
        fPopupWindow = new PopupWindow(view);

        fPopupWindow.setFocusable(false);
        fPopupWindow.setOutsideTouchable(true);
        fPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.promotional_gruide).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showFirstAddPopWindow(findViewById(android.R.id.content));
                fPopupWindow.dismiss();
            }
        });
        // Any touch that reaches the root view closes the guide; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fPopupWindow != null && fPopupWindow.isShowing()) {
                    fPopupWindow.dismiss();
                }
                return false;
            }
        });
        fPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        fPopupWindow.update();
    }

    /**
     * Opens a focusable full-screen popup. Each of its two buttons launches DishesReleaseActivity
     * with DISHES or COOK, without a number extra, and then dismisses the popup.
     */
    private void showFirstAddPopWindow(View parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_first_add, null, false);
        cPopupWindow = new PopupWindow(view);

        cPopupWindow.setFocusable(true);
        cPopupWindow.setOutsideTouchable(true);
        cPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.choose_dishes).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(CATEGORY, DISHES);
                ActivityUtil.next(PromotionalActivity.this, DishesReleaseActivity.class, bundle, -1);
                cPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.choose_cook).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(CATEGORY, COOK);
                ActivityUtil.next(PromotionalActivity.this, DishesReleaseActivity.class, bundle, -1);
                cPopupWindow.dismiss();
            }
        });
        // Touches that reach the root view close this popup in the same way as the guide.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cPopupWindow != null && cPopupWindow.isShowing()) {
                    cPopupWindow.dismiss();
                }
                return false;
            }
        });
        cPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        cPopupWindow.update();
    }

    /**
     * Builds a clickable container holding a 15dp square icon centred inside it. The container
     * gets the passed id and sends its clicks to onClick, where the id PROMOTIONAL_ADD opens the
     * add menu.
     */
    protected void addMenu(int iconDrawableRes, int id) {
        RelativeLayout fram = new RelativeLayout(this);
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(iconDrawableRes);
        fram.addView(imageview);
        // The cast holds because addView gave the icon default RelativeLayout params; setting
        // height equal to width keeps the icon square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        params.width = ScreenUtil.getPxByDp(15, this);
        params.height = params.width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setLayoutParams(params);
        fram.setId(id);
        fram.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only PROMOTIONAL_ADD is handled; any other id does nothing.
        switch (v.getId()) {
            case PROMOTIONAL_ADD:
                showRightMenu(new String[]{"选择菜品", "选择厨师"}, v, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the dropdown before launching. Position 0 maps to DISHES and
                        // position 1 to COOK, matching the order of the two menu labels.
                        if (mTempPW != null) mTempPW.dismiss();
                        Bundle bundle = new Bundle();
                        if (position == 0) {
                            bundle.putString(CATEGORY, DISHES);
                        } else if (position == 1) {
                            bundle.putString(CATEGORY, COOK);
                        }
                        ActivityUtil.next(mContext, DishesReleaseActivity.class, bundle, -1);
                    }
                });
                break;
        }
    }

    /**
     * Builds a 155dp-wide focusable dropdown that lists menuitems under parent, shifted up by 5dp.
     * The window is kept in mTempPW so that the item click handler can close it.
     */
    private void showRightMenu(final String[] menuitems, View parent, AdapterView.OnItemClickListener onitemClickListener) {
        View view = getLayoutInflater().inflate(R.layout.layout_list_popwindow, null);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(onitemClickListener);
        listview.setAdapter(new BaseAdapter<String>(this, Arrays.asList(menuitems)) {
            // Rows are built in code by getLayoutView instead of being inflated from a layout
            // resource.
            @Override protected int getLayout(int position) {
                return 0;
            }

            @Override protected View getLayoutView(int position) {
                // Each row is a white, centred TextView with 15dp text, placed in a 145 by 40dp
                // box inside a RelativeLayout.
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                relativeLayout.addView(tv, ScreenUtil.getPxByDp(145, mContext), ScreenUtil.getPxByDp(40, mContext));
                return relativeLayout;
            }

            @Override protected void bindData(String item, int position, ViewModel vm) {
                // Relies on the TextView being the container's first child, exactly as
                // getLayoutView builds it.
                TextView tv = (TextView) ((ViewGroup) vm.getView()).getChildAt(0);
                tv.setText(item);
            }
        });
        PopupWindow window = new PopupWindow(view, ScreenUtil.getPxByDp(155, mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(parent, 0, -ScreenUtil.getPxByDp(5, mContext));
        mTempPW = window;
    }
}
