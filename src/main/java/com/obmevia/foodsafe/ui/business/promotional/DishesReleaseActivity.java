/*
 * Shows two grid pages in a ViewPager: one for published entries and one for unpublished entries
 * of a single category, "dishes" or "cook", taken from the launching intent. The screen lets the
 * user select items and publish or withdraw them. onCreate reads the extras, builds four adapters
 * over four backing lists and wires the pager and grids; initData, which also runs on every
 * onResume, fetches both lists from PromotionalService. The texts of the choose and
 * delete_or_release views act as mode state: Choose and deleteOrRelease branch on them, and
 * onPageSelected rewrites them on each page change. The published count plus "number" must stay
 * below nine to publish, and a successful publish or withdraw finishes the activity.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.http.model.Rows;
import com.valvirix.library.util.ScreenUtil;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.CookListInfo;
import com.obmevia.foodsafe.http.model.DishesListInfo;
import com.obmevia.foodsafe.http.model.request.DeleteDish;
import com.obmevia.foodsafe.http.model.request.DishesListRequest;
import com.obmevia.foodsafe.http.model.request.PublishRequest;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.ui.adapter.promotional.CookReleaseAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DishesReleasedAdapter;
import com.obmevia.foodsafe.ui.adapter.promotional.DynamicGridView;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The OnClickListener interface serves only the toolbar menu item that addMenu creates, whose view
 * id is DISHESRELEASE.
 */
public class DishesReleaseActivity extends FoodsafeBaseActivity implements View.OnClickListener {

    //我已发布的菜品和没有发布的菜品
    @InjectView(R.id.release_viewpager)
    ViewPager release_viewpager;
    @InjectView(R.id.right_menu_layout)
    protected LinearLayout mRightMenuLayout;
    @InjectView(R.id.dishes_released)
    protected TextView dishes_released;
    @InjectView(R.id.dishes_not_release)
    protected TextView dishes_not_release;
    @InjectView(R.id.choose)
    protected TextView choose;
    @InjectView(R.id.release)
    protected TextView delete_or_release;
    @InjectView(R.id.released_line)
    View releadeLine;
    @InjectView(R.id.not_released_line)
    View notReleadeLine;
    @InjectView(R.id.dishes_release_footer)
    LinearLayout dishes_release_footer;//布局

    @InjectView(R.id.dish)
    LinearLayout dish;
    @InjectView(R.id.empty_title)
    TextView empty_title;
    @InjectView(R.id.retry)
    Button retry;

    /**
     * initGrid finds both grids by R.id.release_grid, each inside its own pager page, and binds
     * them to the adapters of the current category.
     */
    DynamicGridView not_release_grid;
    DynamicGridView released_grid;
    /**
     * Index RELEASED holds the published page and NOT_RELEASED the unpublished one. initViewPager
     * replaces the list that initView builds, so the pager and initGrid both use initViewPager's
     * views.
     */
    private List<View> viewList; //想要展示的数组

    /**
     * This is compared against "dishes" and "cook" in every branching method; any other value
     * leaves those methods doing nothing.
     */
    private String category;
    /**
     * Extra count read from the launch bundle and added to the size of the published list when
     * checking the limit of nine. For example, 5 published dishes and number 2 leave 9 - 5 - 2 = 2
     * selectable items.
     */
    public int number;

    View releasedView;
    View not_releaseView;
    /**
     * Each adapter wraps one of the four lists declared below. Responses reach the screen by
     * refilling the same list object and calling notifyDataSetChanged.
     */
    DishesReleasedAdapter dishesReleasedAdapter;
    DishesReleasedAdapter dishesNotReleasAdapter;

    CookReleaseAdapter cookReleaseAdapter;
    CookReleaseAdapter cookNotReleaseAdapter;

    /**
     * Each flag records that one of the category's two list responses has arrived. The empty
     * layout is considered only once both have arrived.
     */
    DishRelease requestRelease = new DishRelease();
    CookRelease cookRelease = new CookRelease();

    private boolean loadingEmpty = false;

    /**
     * The same value is the view id of the toolbar menu item, which onClick switches on, and the
     * mode argument passed to all four adapters.
     */
    public static final int DISHESRELEASE = 2;

    /**
     * These double as page indexes of the ViewPager and of viewList, and as the published or
     * unpublished mode passed to the adapters.
     */
    public static final int RELEASED = 0; //发布中的
    public static final int NOT_RELEASED = 1;//未发布

    /**
     * This matches the "number" literal that initParams reads from the extras.
     */
    public static final String NUMBER = "number";

    List<DishesListInfo> dishesReleasList = new ArrayList<DishesListInfo>();
    List<DishesListInfo> dishesNotReleaseList = new ArrayList<DishesListInfo>();
    List<CookListInfo> cookReleasList = new ArrayList<CookListInfo>();
    List<CookListInfo> cookNotReleaseList = new ArrayList<CookListInfo>();
    /**
     * Put with a null value whenever AddDishesActivity is opened to add a new dish, together with
     * "dishes" set to -1.
     */
    public static final String DETAILS = "details";

    private PromotionalService promotionalService;

    UserDatabaseInfo userDatabaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. initParams must set category before initView and initGrid branch on
        // it, and initData's responses notify adapters that initView creates.
        setContentView(R.layout.activity_dishes_release);
        initGlobalToolbar();
        initParams();
        initView();
        // onResume runs initData again, so on a first start both lists are requested twice.
        initData();
    }

    private void initView() {

        // The two dish adapters and the two cook adapters each get their own list. Only the pair
        // that matches category is attached to the grids in initGrid.
        dishesReleasedAdapter = new DishesReleasedAdapter(this, dishesReleasList, DISHESRELEASE, RELEASED);
        dishesNotReleasAdapter = new DishesReleasedAdapter(this, dishesNotReleaseList, DISHESRELEASE, NOT_RELEASED);
        cookReleaseAdapter = new CookReleaseAdapter(this, cookReleasList, DISHESRELEASE, RELEASED);
        cookNotReleaseAdapter = new CookReleaseAdapter(this, cookNotReleaseList, DISHESRELEASE, NOT_RELEASED);

        LayoutInflater layoutInflater = getLayoutInflater();
        // These two pages are inflated again and replaced inside initViewPager, called just below.
        releasedView = layoutInflater.inflate(R.layout.layout_released, null);
        not_releaseView = layoutInflater.inflate(R.layout.layout_released, null);
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(releasedView);
        viewList.add(not_releaseView);
        initViewPager();
        // Tapping a header tab recolors the tabs and switches the pager to that tab's page.
        dishes_released.setOnClickListener(new MyOnClickListener(RELEASED));
        dishes_not_release.setOnClickListener(new MyOnClickListener(NOT_RELEASED));
        // This must run after initViewPager, because it looks up the grids inside the pages held
        // by viewList.
        initGrid();
        //默认显示未发布的数据
        release_viewpager.setCurrentItem(NOT_RELEASED);


    }

    /**
     * Toggles selection mode on the adapter behind the current page, but only when that page's
     * list is not empty. The current mode is read from the two button labels. "选择" means not
     * selecting and "取消选择" means selecting, while the delete_or_release text ("取消发布" or "发布") must
     * match the page. On the unpublished page, entering selection also limits how many items can
     * be checked.
     */
    @OnClick(R.id.choose)
    public void Choose() {
        if (category.equals("dishes")) {
            if (release_viewpager.getCurrentItem() == RELEASED) {

                // On the published page no limit applies. This only switches the adapter's edit
                // flag and flips the choose label between its two texts.
                if (dishesReleasList.size() > 0) {
                    //当前不是编辑模式，而且处于发布模式
                    if (choose.getText().toString().equals("选择") && delete_or_release.getText().toString().equals("取消发布")) {
                        //改为编辑模式
                        dishesReleasedAdapter.setEditEnable(true);
                        dishesReleasedAdapter.notifyDataSetChanged();
                        //按钮得改变成取消选择
                        choose.setText("取消选择");
                        //当前处于编辑模式，并且处于发布菜品的页面
                    } else if (choose.getText().toString().equals("取消选择") && delete_or_release.getText().toString().equals("取消发布")) {
                        //改为非编辑模式
                        dishesReleasedAdapter.setEditEnable(false);
                        dishesReleasedAdapter.notifyDataSetChanged();
                        //选择按钮要改变回来
                        choose.setText("选择");
                    }
                }

            } else if (release_viewpager.getCurrentItem() == NOT_RELEASED) {
                if (dishesNotReleaseList.size() > 0) {
                    if (choose.getText().toString().equals("选择") && delete_or_release.getText().toString().equals("发布")) {
                        // Selection opens only if published plus number is below nine; otherwise a
                        // toast is shown and the mode stays off. For example, 6 published and
                        // number 3 gives 9, which is refused.
                        if ((dishesReleasList.size() + number) < 9) {
                            dishesNotReleasAdapter.setEditEnable(true);
                            dishesNotReleasAdapter.notifyDataSetChanged();

                            // Limits the checkable items to the free slots. With 3 published and
                            // number 1, setCheck receives 9 - 3 - 1 = 5.
                            dishesNotReleasAdapter.setCheck(9 - dishesReleasList.size() - number);
                            choose.setText("取消选择");
                        } else {
                            showToast("已发布已经有九条了，不能再选择了！");
                        }
                        //如果是编辑状态
                    } else if (choose.getText().toString().equals("取消选择") && delete_or_release.getText().toString().equals("发布")) {
                        dishesNotReleasAdapter.setEditEnable(false);
                        dishesNotReleasAdapter.notifyDataSetChanged();

                        choose.setText("选择");
                    }
                }

            }
        } else if (category.equals("cook")) {
            // The cook branch mirrors the dish branch, using the cook adapters and lists.
            if (release_viewpager.getCurrentItem() == RELEASED) {
                if (cookReleasList.size() > 0) {
                    //当前不是编辑模式，而且处于发布模式
                    if (choose.getText().toString().equals("选择") && delete_or_release.getText().toString().equals("取消发布")) {
                        //改为编辑模式
                        cookReleaseAdapter.setEditEnable(true);
                        cookReleaseAdapter.notifyDataSetChanged();
                        //按钮得改变成取消选择
                        choose.setText("取消选择");
                        //当前处于编辑模式，并且处于发布菜品的页面
                    } else if (choose.getText().toString().equals("取消选择") && delete_or_release.getText().toString().equals("取消发布")) {
                        //改为非编辑模式
                        cookReleaseAdapter.setEditEnable(false);
                        cookReleaseAdapter.notifyDataSetChanged();
                        //选择按钮要改变回来
                        choose.setText("选择");
                    }
                }

            } else if (release_viewpager.getCurrentItem() == NOT_RELEASED) {
                if (cookNotReleaseList.size() > 0) {
                    if (choose.getText().toString().equals("选择") && delete_or_release.getText().toString().equals("发布")) {
                        // Same limit as for dishes: with number 2 and 4 published chefs,
                        // setCheck(3) is called below.
                        if ((number + cookReleasList.size()) < 9) {
                            cookNotReleaseAdapter.setEditEnable(true);
                            cookNotReleaseAdapter.notifyDataSetChanged();

                            cookNotReleaseAdapter.setCheck(9 - number - cookReleasList.size());
                            choose.setText("取消选择");
                        } else {
                            showToast("已发布已经有九条了，不能再选择了！");
                        }
                        //如果是编辑状态
                    } else if (choose.getText().toString().equals("取消选择") && delete_or_release.getText().toString().equals("发布")) {
                        cookNotReleaseAdapter.setEditEnable(false);
                        cookNotReleaseAdapter.notifyDataSetChanged();

                        choose.setText("选择");
                    }
                }

            }
        }

    }

    /**
     * Acts only when the delete_or_release label fits the page and the page's adapter reports a
     * selection through isChoise. On the published page the selected items go to shelve, built by
     * deleteItem; on the unpublished page they go to publish, built by releaseItem. Both use the
     * user's cosId and userId. A successful reply finishes the screen, a failed reply shows a
     * toast, and a network error switches to the error layout.
     */
    @OnClick(R.id.release)
    public void deleteOrRelease() {
        if (category.equals("dishes")) {
            if (release_viewpager.getCurrentItem() == RELEASED) {
                if (delete_or_release.getText().toString().equals("取消发布") && dishesReleasedAdapter.isChoise()) {
                    //取消发布选中的项，可能是单选，也可能是多选
                    PublishRequest requests = dishesReleasedAdapter.deleteItem(userDatabaseInfo.cosId, userDatabaseInfo.userId);
                    // A request with no entities stops here with a toast, before any network call.
                    if (requests.isEmpty() || requests.entitys.size() < 1) {
                        ToastUtil.show(mContext, "请选择要取消发布的菜品");
                        return;
                    }

                    // Every request object gets init(itself) before RetrofitUtil turns it into a
                    // body. The list and delete requests follow the same step.
                    requests.init(requests);
                    promotionalService.shelve(RetrofitUtil.getPostBody(requests)).subscribe(new ReadyAction1<Resp>() {
                        @Override
                        public void onReady(Resp resp) {

                            if (resp.isSucceed()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("category", "dishes");
                                // finish() comes before the toast here, while the publish branches
                                // show the toast first; either way the toast appears as the screen
                                // closes.
                                finish();
                                showToast("取消发布成功");
                            } else {
                                showToast("取消发布失败");
                            }

                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            onLoadingError();
                            Log.e(tag, throwable.toString());
                        }
                    });
                }

            } else if (release_viewpager.getCurrentItem() == NOT_RELEASED) {
                if (delete_or_release.getText().toString().equals("发布") && dishesNotReleasAdapter.isChoise()) {
                    PublishRequest requests = dishesNotReleasAdapter.releaseItem(userDatabaseInfo.cosId, userDatabaseInfo.userId);
                    if (requests.isEmpty() || requests.entitys.size() < 1) {
                        ToastUtil.show(mContext, "请选择要发布的菜品");
                        return;
                    }

                    requests.init(requests);
                    // This check runs when sending. It rejects only when published plus number
                    // already reaches nine; the number of items picked is bounded by the setCheck
                    // limit set in Choose. For example, 8 published and number 0 passes.
                    if ((dishesReleasList.size() + number) < 9) {
                        promotionalService.publish(RetrofitUtil.getPostBody(requests)).subscribe(new ReadyAction1<Resp>() {
                            @Override
                            public void onReady(Resp resp) {

                                if (resp.isSucceed()) {
                                    showToast("发布成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("category", "dishes");
                                    finish();
                                } else {
                                    showToast("发布失败");
                                }

                            }
                        }, new ReadyAction1<Throwable>() {
                            @Override
                            public void onReady(Throwable throwable) {
                                onLoadingError();
                                Log.e(tag, throwable.toString());
                            }
                        });


                    } else {
                        showToast("已发布已经有九条了，不能再发布了！");
                    }

                }
            }
        } else if (category.equals("cook")) {
            // The cook branch mirrors the dish branch with the cook adapters. Its empty-selection
            // toasts name chefs instead of dishes.
            if (release_viewpager.getCurrentItem() == RELEASED) {

                if (delete_or_release.getText().toString().equals("取消发布") && cookReleaseAdapter.isChoise()) {
                    //取消发布选中的项，可能是单选，也可能是多选
                    PublishRequest requests = cookReleaseAdapter.deleteItem(userDatabaseInfo.cosId, userDatabaseInfo.userId);
                    if (requests.isEmpty() || requests.entitys.size() < 1) {
                        ToastUtil.show(mContext, "请选择要取消发布的厨师");
                        return;
                    }
                    requests.init(requests);
                    promotionalService.shelve(RetrofitUtil.getPostBody(requests)).subscribe(new ReadyAction1<Resp>() {
                        @Override
                        public void onReady(Resp resp) {

                            if (resp.isSucceed()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("category", "cook");
                                finish();
                                showToast("取消发布成功");
                            } else {
                                showToast("取消发布失败");
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            onLoadingError();
                            Log.e(tag, throwable.toString());
                        }
                    });
                }

            } else if (release_viewpager.getCurrentItem() == NOT_RELEASED) {
                if (delete_or_release.getText().toString().equals("发布") && cookNotReleaseAdapter.isChoise()) {
                    PublishRequest requests = cookNotReleaseAdapter.releaseItem(userDatabaseInfo.cosId, userDatabaseInfo.userId);
                    if (requests.isEmpty() || requests.entitys.size() < 1) {
                        ToastUtil.show(mContext, "请选择要发布的厨师");
                        return;
                    }
                    requests.init(requests);
                    // Same send-time limit for chefs: number plus published chefs must be below
                    // nine.
                    if ((number + cookReleasList.size()) < 9) {
                        promotionalService.publish(RetrofitUtil.getPostBody(requests)).subscribe(new ReadyAction1<Resp>() {
                            @Override
                            public void onReady(Resp resp) {

                                if (resp.isSucceed()) {
                                    showToast("发布成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("category", "cook");
                                    finish();
                                } else {
                                    showToast("发布失败");
                                }

                            }
                        }, new ReadyAction1<Throwable>() {
                            @Override
                            public void onReady(Throwable throwable) {
                                onLoadingError();
                                Log.e(tag, throwable.toString());
                            }
                        });


                    } else {
                        showToast("已发布已经有九条了，不能再发布了！");
                    }

                }
            }
        }
    }

    /*初始化ViewPager，设置分页，监听手势滑动*/
    private void initViewPager() {
        // The two pages inflated here replace those from initView, and viewList is rebuilt to hold
        // them.
        LayoutInflater layoutInflater = getLayoutInflater();
        releasedView = layoutInflater.inflate(R.layout.layout_released, null);//页面
        not_releaseView = layoutInflater.inflate(R.layout.layout_released, null);
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(releasedView);
        viewList.add(not_releaseView);
        // Each page view serves as its own key object. instantiateItem returns the view, and
        // isViewFromObject compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() { //适配器
            //验证该View和Object是否相同
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList.size();//得到pager的大小
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view stored at that position, matching the view instantiateItem
                // added, so the two pages can be attached again later.
                container.removeView(viewList.get(position));//移除
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));//添加
                return viewList.get(position);
            }
        };
        release_viewpager.setAdapter(pagerAdapter);
        // Keeps the tab colors, the underlines and the two button labels in step with the visible
        // page, whether the page changed by swipe or by a tab tap.
        release_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // csl starts as the highlight color and is reassigned to the plain title color
                // before it colors the other tab.
                Resources resource = getBaseContext().getResources();
                ColorStateList csl = resource.getColorStateList(R.color.greenPrimary);
                if (position == RELEASED) {
                    dishes_released.setTextColor(csl);
                    csl = resource.getColorStateList(R.color.title_text_title);
                    dishes_not_release.setTextColor(csl);
                    releadeLine.setVisibility(View.VISIBLE);
                    notReleadeLine.setVisibility(View.GONE);
                    if (category.equals("dishes")) {
                        // The choose label is rebuilt from the new page's adapter, so each page
                        // keeps its own selection mode across swipes.
                        choose.setText(dishesReleasedAdapter.isChoise() ? "取消选择" : "选择");
                    } else if (category.equals("cook")) {
                        choose.setText(cookReleaseAdapter.isChoise() ? "取消选择" : "选择");
                    }
                    // Choose and deleteOrRelease compare against this exact text to decide which
                    // action the page allows.
                    delete_or_release.setText("取消发布");

                } else if (position == NOT_RELEASED) {
                    csl = resource.getColorStateList(R.color.greenPrimary);
                    dishes_not_release.setTextColor(csl);
                    csl = resource.getColorStateList(R.color.title_text_title);
                    dishes_released.setTextColor(csl);
                    releadeLine.setVisibility(View.GONE);
                    notReleadeLine.setVisibility(View.VISIBLE);
                    if (category.equals("dishes")) {
                        choose.setText(dishesNotReleasAdapter.isChoise() ? "取消选择" : "选择");
                    } else if (category.equals("cook")) {
                        choose.setText(cookNotReleaseAdapter.isChoise() ? "取消选择" : "选择");
                    }
                    // "发布" marks the unpublished page for Choose and deleteOrRelease.
                    delete_or_release.setText("发布");
                }
            }

        });

    }

    /*头标点击监听*/
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Holds RELEASED or NOT_RELEASED, set by the constructor. Any other value makes onClick do
         * nothing.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.greenPrimary);

            if (index == RELEASED) {
                dishes_released.setTextColor(csl);

                csl = resource.getColorStateList(R.color.title_text_title);
                dishes_not_release.setTextColor(csl);
                // Changing the current item also fires onPageSelected, which sets the same colors
                // again along with the labels.
                release_viewpager.setCurrentItem(RELEASED);
            } else if (index == NOT_RELEASED) {
                csl = resource.getColorStateList(R.color.title_text_title);
                dishes_released.setTextColor(csl);
                csl = resource.getColorStateList(R.color.greenPrimary);
                dishes_not_release.setTextColor(csl);
                release_viewpager.setCurrentItem(NOT_RELEASED);
            }
        }
    }

    /*重试时重新加载已发布和未发布的列表*/
    @Override
    protected void onRetryClick(View v) {
        // Reloads both lists of the current category. If no user is stored, it calls
        // onLoadingStart and sends no request.
        super.onRetryClick(v);
        onLoadingStart();

        if (userDatabaseInfo != null) {
            // The second argument picks the list. The callbacks read it back as pub, 1 for
            // published and anything else for unpublished.
            DishesListRequest releasedRequest = new DishesListRequest(userDatabaseInfo.cosId, 1);
            DishesListRequest notReleasedRequest = new DishesListRequest(userDatabaseInfo.cosId, 0);
            if (category.equals("dishes")) {
                findDishList(releasedRequest);
                findDishList(notReleasedRequest);
            } else if (category.equals("cook")) {
                findCookList(releasedRequest);
                findCookList(notReleasedRequest);
            }
        }

    }

    //菜品发布列表
    public void findDishList(final DishesListRequest dishesListRequest) {
        // One call fetches one list. The callback routes by the request's pub: 1 fills
        // dishesReleasList and anything else fills dishesNotReleaseList. Each reply sets its
        // requestRelease flag and ends the loading state. On success it refills the list and
        // notifies its adapter, and the empty layout is shown only when both replies have arrived,
        // both lists are empty and the category is "dishes".
        dishesListRequest.init(dishesListRequest);
        promotionalService.findDishesList(RetrofitUtil.getQueryMap(dishesListRequest)).
                subscribe(new ReadyAction1<Resp<Rows<DishesListInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<DishesListInfo>> dishesListInfoResp) {
                        if (dishesListRequest.pub == 1) {
                            requestRelease.release = true;
                            // onLoadingFinish runs on every reply, including one the server
                            // reports as failed.
                            onLoadingFinish();
                            if (dishesListInfoResp.isSucceed()) {
                                if (dishesReleasList.size() > 0) {
                                    // removeAll with the list itself empties it in place. The list
                                    // object is kept because the adapter holds that same
                                    // reference.
                                    dishesReleasList.removeAll(dishesReleasList);
                                }
                                if (dishesListInfoResp.data.rows.size() > 0) {
                                    dishesReleasList.addAll(dishesListInfoResp.data.rows);
                                }
                                dishesReleasedAdapter.notifyDataSetChanged();
                                // Whichever of the two replies arrives second can show the empty
                                // layout. The reply that arrives first cannot, because isSuc is
                                // still false then.
                                if (requestRelease.isSuc() && (dishesListInfoResp.data.rows == null || dishesListInfoResp.data.rows.isEmpty())
                                        && dishesNotReleaseList.size() < 1 && dishesReleasList.size() < 1 && category.equals("dishes") && !loadingEmpty) {
                                    //空布局显示
                                    onLoadingEmpty();
                                    empty_title.setText("您还没有添加任何菜品");
                                    retry.setText("添加菜品");
                                    // The retry button is turned into an add-dish action that
                                    // opens AddDishesActivity with "dishes" set to -1 and DETAILS
                                    // null.
                                    retry.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(DishesReleaseActivity.DETAILS, null);
                                            bundle.putInt("dishes", -1);
                                            ActivityUtil.next(DishesReleaseActivity.this, AddDishesActivity.class, bundle, -1);
                                        }
                                    });
                                }
                            }
                        } else {
                            // A reply for the unpublished list sets the other flag. Once both are
                            // true they stay true, since nothing shown resets them.
                            requestRelease.noRelease = true;
                            onLoadingFinish();
                            if (dishesListInfoResp.isSucceed()) {
                                if (dishesNotReleaseList.size() > 0) {
                                    dishesNotReleaseList.removeAll(dishesNotReleaseList);
                                }
                                if (dishesListInfoResp.data.rows.size() > 0) {
                                    dishesNotReleaseList.addAll(dishesListInfoResp.data.rows);
                                }
                                dishesNotReleasAdapter.notifyDataSetChanged();
                                if (requestRelease.isSuc() && (dishesListInfoResp.data.rows == null || dishesListInfoResp.data.rows.isEmpty())
                                        && dishesNotReleaseList.size() < 1 && dishesReleasList.size() < 1 && category.equals("dishes") && !loadingEmpty) {
                                    //空布局显示
                                    onLoadingEmpty();
                                    empty_title.setText("您还没有添加任何菜品");
                                    // Only this branch sets the retry button visible before
                                    // relabeling it.
                                    retry.setVisibility(View.VISIBLE);
                                    retry.setText("添加菜品");
                                    retry.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(DishesReleaseActivity.DETAILS, null);
                                            bundle.putInt("dishes", -1);
                                            ActivityUtil.next(DishesReleaseActivity.this, AddDishesActivity.class, bundle, -1);
                                        }
                                    });
                                }
                            }
                        }


                    }
                }, new FoodsafeBaseActivity.ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        /*请求失败，将布局显示为onloadingError()方法中对应的布局*/
                        onLoadingError();
                        Log.e("error", throwable.toString());
                    }
                });
    }

    //厨师发布列表
    public void findCookList(final DishesListRequest dishesListRequest) {
        // This works like findDishList, but fills the two cook lists and sets the cookRelease
        // flags. The empty state here only sets a message; it leaves the retry button unchanged.
        dishesListRequest.init(dishesListRequest);
        List<DishesListInfo> list = new ArrayList<DishesListInfo>();
        promotionalService.findCookList(RetrofitUtil.getQueryMap(dishesListRequest)).
                subscribe(new ReadyAction1<Resp<Rows<CookListInfo>>>() {
                    @Override
                    public void onReady(Resp<Rows<CookListInfo>> rowsResp) {
                        if (dishesListRequest.pub == 1) {
                            cookRelease.release = true;
                            onLoadingFinish();

                            if (rowsResp.isSucceed()) {
                                if (cookReleasList.size() > 0) {
                                    cookReleasList.removeAll(cookReleasList);
                                }
                                if (rowsResp.data.rows.size() > 0) {
                                    cookReleasList.addAll(rowsResp.data.rows);
                                }
                                cookReleaseAdapter.notifyDataSetChanged();
                                // The empty check needs both cook replies in, both cook lists
                                // empty and category "cook".
                                if (cookRelease.isSuc() && (rowsResp.data.rows == null || rowsResp.data.rows.isEmpty())
                                        && cookReleasList.size() < 1 && cookNotReleaseList.size() < 1 && category.equals("cook") && !loadingEmpty) {
                                    onLoadingEmpty();
                                    empty_title.setText("您还没有添加厨师，请到web端添加");
                                }
                            }
                        } else {
                            cookRelease.noRelease = true;
                            onLoadingFinish();
                            if (rowsResp.isSucceed()) {
                                if (cookNotReleaseList.size() > 0) {
                                    cookNotReleaseList.removeAll(cookNotReleaseList);
                                }
                                if (rowsResp.data.rows.size() > 0) {
                                    cookNotReleaseList.addAll(rowsResp.data.rows);
                                }
                                cookNotReleaseAdapter.notifyDataSetChanged();
                                if (cookRelease.isSuc() && (rowsResp.data.rows == null || rowsResp.data.rows.isEmpty())
                                        && cookReleasList.size() < 1 && cookNotReleaseList.size() < 1 && category.equals("cook") && !loadingEmpty) {
                                    onLoadingEmpty();
                                    empty_title.setText("您还没有添加厨师，请到web端添加");
                                }
                            }
                        }


                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        onLoadingError();
                        Log.e("error", throwable.toString());

                    }
                });

    }

    private void initData() {
        // The user and the service are fetched again on every call. With no stored user, no
        // request is sent and the loading state never starts.
        userDatabaseInfo = UserManager.getInstance().getUser();
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class);

        if (userDatabaseInfo != null) {
            DishesListRequest releasedRequest = new DishesListRequest(userDatabaseInfo.cosId, 1);
            DishesListRequest notReleasedRequest = new DishesListRequest(userDatabaseInfo.cosId, 0);
            // onLoadingStart runs once, before both requests. Each reply later calls
            // onLoadingFinish.
            onLoadingStart();
            if (category.equals("dishes")) {
                findDishList(releasedRequest);
                findDishList(notReleasedRequest);
            } else if (category.equals("cook")) {
                findCookList(releasedRequest);
                findCookList(notReleasedRequest);
            }
        }
    }

    /**
     * Tracks the two dish list replies. isSuc is true only after both the published (release)
     * reply and the unpublished (noRelease) reply have been received at least once.
     */
    public class DishRelease {
        public boolean release = false;
        public boolean noRelease = false;

        public boolean isSuc() {
            return release && noRelease;
        }
    }

    /**
     * Same two-flag tracking for the chef lists, read by findCookList's empty-state check.
     */
    public class CookRelease {
        public boolean release = false;
        public boolean noRelease = false;

        public boolean isSuc() {
            return release && noRelease;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after returning from another screen, such as AddDishesActivity,
        // so both lists are fetched again.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        // category and number come from the launch bundle's extras, under the literal keys
        // "category" and "number".
        category = bundle.getString("category");
        number = bundle.getInt("number");
        if (category.equals("cook")) {
            // Only the cook category changes the title.
            onTitleChanged("厨师发布", R.color.white);
        }
        // The menu item is added for either category; initGrid then hides the whole right menu
        // layout for "cook".
        addMenu(R.drawable.but_promotion_menu, DISHESRELEASE);
    }

    /**
     * Binds the two grids to the adapters of the current category and sets their tap handlers. For
     * dishes, a tap opens AddDishesActivity with the dish id, and a long press on an unpublished
     * dish offers deletion. For chefs, a tap opens ChefDetailsActivity with the chef id under
     * "cook".
     */
    public void initGrid() {
        if (category.equals("dishes")) {
            not_release_grid = (DynamicGridView) viewList.get(NOT_RELEASED).findViewById(R.id.release_grid);
            released_grid = (DynamicGridView) viewList.get(RELEASED).findViewById(R.id.release_grid);
            not_release_grid.setAdapter(dishesNotReleasAdapter);
            released_grid.setAdapter(dishesReleasedAdapter);
            not_release_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DishesReleaseActivity.this);
                    builder.setMessage("是否删除？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is captured when the long press happens and read
                                    // again after the server reply, so the list must not change in
                                    // between.
                                    DeleteDish deleteDish = new DeleteDish(new Integer[]{dishesNotReleaseList.get(position).id});
                                    deleteDish.init(deleteDish);
                                    promotionalService.deleteDish(RetrofitUtil.getQueryMap(deleteDish)).subscribe(new ReadyAction1<Resp>() {
                                        @Override
                                        public void onReady(Resp resp) {
                                            // The row is removed only once the server reports the
                                            // dish deleted.
                                            if (!resp.isSucceed()) {
                                                showToast("删除失败");
                                                return;
                                            }
                                            // The item leaves the adapter only after the server
                                            // reports success. If both lists are then empty, the
                                            // add-dish empty layout is shown.
                                            dishesNotReleasAdapter.removeItem(position);
                                            dishesNotReleasAdapter.notifyDataSetChanged();
                                            if (dishesNotReleaseList.size() < 1 && dishesReleasList.size() < 1 && category.equals("dishes")) {
                                                //空布局显示
                                                onLoadingEmpty();
                                                empty_title.setText("您还没有添加任何菜品");
                                                retry.setVisibility(View.VISIBLE);
                                                retry.setText("添加菜品");
                                            }


                                        }
                                    }, new ReadyAction1<Throwable>() {
                                        @Override
                                        public void onReady(Throwable throwable) {
                                            onLoadingError();
                                            Log.e(tag, throwable.toString());
                                        }
                                    });


                                    // The dialog closes as soon as the request is sent, without
                                    // waiting for the reply.
                                    dialog.dismiss();
                                }
                            }).show();
                    // Returning true consumes the long press.
                    return true;
                }
            });

            not_release_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    int dishId = dishesNotReleaseList.get(position).id;
                    bundle.putInt("dishes", dishId);
                    ActivityUtil.next(DishesReleaseActivity.this, AddDishesActivity.class, bundle, -1);
                }
            });
            released_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The position indexes dishesReleasList directly, because released_grid shows
                    // that list through dishesReleasedAdapter.
                    int dishId = dishesReleasList.get(position).id;
                    bundle.putInt("dishes", dishId);
                    ActivityUtil.next(DishesReleaseActivity.this, AddDishesActivity.class, bundle, -1);
                }
            });
        } else if (category.equals("cook")) {
            // The cook category hides the right menu that initParams added, so the add action is
            // not offered.
            mRightMenuLayout.setVisibility(View.GONE);
            not_release_grid = (DynamicGridView) viewList.get(NOT_RELEASED).findViewById(R.id.release_grid);
            released_grid = (DynamicGridView) viewList.get(RELEASED).findViewById(R.id.release_grid);
            not_release_grid.setAdapter(cookNotReleaseAdapter);
            released_grid.setAdapter(cookReleaseAdapter);
            released_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    int cookId = cookReleasList.get(position).id;
                    bundle.putInt("cook", cookId);
                    ActivityUtil.next(DishesReleaseActivity.this, ChefDetailsActivity.class, bundle, -1);
                }
            });

            not_release_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    int chefId = cookNotReleaseList.get(position).id;
                    bundle.putInt("cook", chefId);
                    ActivityUtil.next(DishesReleaseActivity.this, ChefDetailsActivity.class, bundle, -1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the id that addMenu gave the toolbar item.
        switch (v.getId()) {
            case DISHESRELEASE: {
                Bundle bundle = new Bundle();
                DishesListInfo dishesListInfo = new DishesListInfo();
                bundle.putString(DETAILS, null);
                bundle.putInt("dishes", -1);
                // The add screen opens as for a new dish, with "dishes" set to -1 and DETAILS
                // null, and this screen is finished right after.
                ActivityUtil.next(DishesReleaseActivity.this, AddDishesActivity.class, bundle, -1);
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds a menu item, a RelativeLayout 45dp wide and as tall as mRightMenuLayout, with a 15dp
     * square icon centered inside. The item gets the given id so onClick can tell it apart, and
     * this activity is its click listener.
     */
    protected void addMenu(int iconid, int id) {

        RelativeLayout fram = new RelativeLayout(this);
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(iconid);
        fram.addView(imageview);
        // The cast holds only because addView has already run: a RelativeLayout gives a child
        // added without params its own default RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        params.width = ScreenUtil.getPxByDp(15, this);
        params.height = params.width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setLayoutParams(params);

        fram.setId(id);

        mRightMenuLayout.addView(fram, ScreenUtil.getPxByDp(45, this), LinearLayout.LayoutParams.MATCH_PARENT);
        fram.setOnClickListener(this);
    }
}
