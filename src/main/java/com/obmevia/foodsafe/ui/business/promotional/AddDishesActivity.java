/*
 * Screen for adding a new dish, or for viewing and then editing an existing one, for the signed-in
 * user's catering company. onCreate calls initParams first; when the intent carries a dish id, it
 * loads the dish through findDishes, and initDishesData fills read-only fields. initView then sets
 * the toolbar action to edit or save from dishesStatus. Pressing save asks for confirmation,
 * checks the form with editIsValid and sends either addDish or changeDish. Picking a picture opens
 * a popup that starts the camera or the gallery; onActivityResult compresses the chosen file and
 * uploads it, and the returned value is stored in the image view's tag, which the save step reads
 * back as the dish image.
 */
package com.obmevia.foodsafe.ui.business.promotional;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.cache.FileCache;
import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.StringUtils;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodUploadManager;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.DisheInfo;
import com.obmevia.foodsafe.http.model.request.AddDishInfoRequest;
import com.obmevia.foodsafe.http.service.FileService;
import com.obmevia.foodsafe.http.service.PromotionalService;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.BitmapUtils;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.libim.util.NetUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;

public class AddDishesActivity extends FoodsafeBaseActivity {

    public static final String DISHESID = "dishesId";
    /**
     * Request codes for camera and gallery; onActivityResult tells the two results apart by them.
     */
    private static final int KEY_REQUEST_CAPTURE = 2;
    private static final int KEY_REQUEST_GALLERY = 4;
    private PromotionalService promotionalService;
    /**
     * Dish returned by findDishes. When it is null, save calls addDish; when it is set, save calls
     * changeDish.
     */
    private DisheInfo dishesStatus;
    public int dishId = -1;
    /**
     * Dish id from the "dishes" extra, or -1 when there is none. A value of -1 means a new dish
     * and skips loading. Any other value is the id sent by changeInformation.
     */
    private int id;

    @InjectView(R.id.toolbar_title_right)
    protected TextView toolbar_title_right;
    /**
     * View whose tag receives the uploaded image value. uploadImg or uploadImgChange sets it
     * before the popup opens. It stays null until the user starts a pick, and then validation and
     * saving fall back to upload_img's tag.
     */
    private View mChooseImgView;

    @InjectView(R.id.upload_img)
    SimpleDraweeView upload_img;

    @InjectView(R.id.upload_img_title)
    TextView upload_img_title;

    @InjectView(R.id.upload_img_change)
    TextView upload_img_change;

    @InjectView(R.id.dishes_name)
    EditText dishes_name;

    @InjectView(R.id.dishes_price)
    EditText dishes_price;

    @InjectView(R.id.refer_ingredient)
    EditText refer_ingredient;

    @InjectView(R.id.food_introduce)
    EditText food_introduce;

    @InjectView(R.id.add_line)
    LinearLayout addLine;

    /**
     * Assigned in initData, which runs after initView. The save dialog checks it for null before
     * any request is built.
     */
    private UserDatabaseInfo userDatabaseInfo;
    FileService fileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dishes);
        initGlobalToolbar();
        // initParams must run before initView: it sets promotionalService and id, and it may start
        // the load whose result initView looks at.
        initParams();
        initView();
        initData();
    }

    private void initData() {
        userDatabaseInfo = UserManager.getInstance().getUser();
        fileService = FoodUploadManager.getInstance(this).getService(FileService.class);
    }

    private void initView() {
        // Without a network connection the screen shows the error state and hides the toolbar
        // action. onRetryClick is the way back.
        if (NetUtil.isNetworkAvailable(this)){
            toolbar_title_right.setVisibility(View.VISIBLE);
            onLoadingFinish();
            // When the load answers after this point, initDishesData later switches the label to
            // the edit text.
            if (dishesStatus != null){
                toolbar_title_right.setText("编辑");
            }else {
                toolbar_title_right.setText("保存");
            }

            toolbar_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text also serves as the mode. The save text opens the confirm
                    // dialog, and any other text switches the form into editing.
                    if (toolbar_title_right.getText().equals("保存")){

                        new AlertDialog.Builder(AddDishesActivity.this)
                                .setMessage("是否保存？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // editIsValid runs once per press, because the dishesStatus test
                                // short-circuits before it. It shows its own toast when a check
                                // fails. The dialog closes in every branch.
                                if (dishesStatus == null && editIsValid() && userDatabaseInfo != null){
                                    saveInformation();
                                    dialog.dismiss();
                                }else if (dishesStatus != null && editIsValid() && userDatabaseInfo != null){
                                    changeInformation();
                                    dialog.dismiss();
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        }).show();

                    }else {
                        // Edit mode unlocks the fields that initDishesData disabled and shows the
                        // change-picture link. The label becomes save, so the next press saves.
                        upload_img_change.setVisibility(View.VISIBLE);
                        toolbar_title_right.setText("保存");
                        dishes_name.setEnabled(true);
                        dishes_price.setEnabled(true);
                        refer_ingredient.setEnabled(true);
                        food_introduce.setEnabled(true);
                    }
                }
            });
        }else {
            onLoadingError();
            toolbar_title_right.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when every check passes. Each failure shows one toast
     * for the first problem found. Price rules: "12.345" has 6 chars with the dot at index 2, so
     * 6-2-1 = 3 decimals and is rejected. "123456.5" has the dot at index 6 > 5 and is rejected.
     * "123456" without a dot is 6 digits and is rejected. A price that is no number, such as ".",
     * is rejected.
     */
    public boolean editIsValid(){
        // status stays false on every early return. It only becomes true after the image check
        // passes.
        boolean status = false;
        if (TextUtils.isEmpty(dishes_name.getText().toString().trim())){
            showToast("菜品名称不能为空");
        }else if (TextUtils.isEmpty(dishes_price.getText().toString().trim())){
            showToast("菜品价格不能为空");
        }else if (!dishes_price.getText().toString().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")){
            showToast("菜品价格格式不正确");
        }else {
            if (dishes_price.getText().toString().contains(".")){
                int length = dishes_price.getText().toString().length();
                int index = dishes_price.getText().toString().indexOf(".");
                // For "12." the count is 3-2-1 = 0 decimals, so it passes.
                if ((length - index - 1) > 2){
                    showToast("菜品价格小数点后最多两位");
                    return status;
                }
                // index equals the number of integer digits, so "12345.6" (index 5) passes.
                if (index > 5){
                    showToast("菜品价格小数点前不能超过五位");
                    return status;
                }
            }else if (dishes_price.getText().toString().length() > 5){
                showToast("菜品价格整数不能超过五位");
                return status;
            }
            // The ingredient field is not checked here; its 30-character limit is enforced in
            // saveInformation.
            if (TextUtils.isEmpty(food_introduce.getText().toString().trim())){
                showToast("菜品介绍不能为空");
            }else {
                // After a pick has started, that view's tag must hold the value from a successful
                // upload; a failed upload sets it back to null. With no pick, upload_img's tag is
                // tested as a string.
                if (mChooseImgView != null){
                    if (mChooseImgView.getTag() == null){
                        showToast("图片不能为空");
                        return status;
                    }
                } else {
                    if (StringUtils.isEmpty(String.valueOf(upload_img.getTag()))){
                        showToast("图片不能为空");
                        return status;
                    }
                }
                status = true;
            }
        }
        return status;
    }

    public void saveInformation(){
        // Requires userDatabaseInfo to be non-null; the confirm dialog checks this before calling.
        int cateringCoId = userDatabaseInfo.cosId;
        String dishesName = dishes_name.getText().toString();
        // Parsing relies on editIsValid having checked the text first.
        float dishPrice = Float.valueOf(dishes_price.getText().toString());
        String dishInfo = food_introduce.getText().toString();
        String dishIngred = refer_ingredient.getText().toString();
        // Ingredient text over 30 characters only shows a toast and sends nothing. The caller has
        // already closed the dialog, so the user must press save again.
        if (dishIngred.length() > 30){
            ToastUtil.show(this,"引用食材请输入30字以内");
        }else {
            // dishImg stays null when no picture pick was started.
            String dishImg = null;
            if (mChooseImgView != null) {
                dishImg = (String) mChooseImgView.getTag();
            }
            AddDishInfoRequest addDishInfo = new AddDishInfoRequest(cateringCoId, dishesName, dishInfo, dishImg, dishIngred, dishPrice,userDatabaseInfo.userId);
            addDishInfo.init(addDishInfo, false);

            // On success the screen opens DishesReleaseActivity with category "dishes" and
            // finishes. On failure it shows a toast, and an error is only logged.
            promotionalService.addDish(RetrofitUtil.getPostBody(addDishInfo))
                    .subscribe(new ReadyAction1<Resp>() {
                        @Override
                        public void onReady(Resp addDishInfoResp) {
                            if (addDishInfoResp.isSucceed()) {
                                showToast("添加成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("category", "dishes");
                                ActivityUtil.next(AddDishesActivity.this, DishesReleaseActivity.class, bundle, -1);
                                finish();
                            } else {
                                showToast("添加失败");
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {

                            Log.i("error", "call: "+throwable.getMessage());

                        }
                    });
        }
    }

    public void changeInformation(){
        int cateringCoId = userDatabaseInfo.cosId;
        String dishesName = dishes_name.getText().toString();
        float dishPrice = Float.valueOf(dishes_price.getText().toString());
        String dishInfo = food_introduce.getText().toString();
        int dishId = this.dishId;
        String dishIngred = refer_ingredient.getText().toString();
        String dishImg;
        // Without a new pick, the image falls back to upload_img's tag, which initDishesData sets
        // to the stored image.
        if (mChooseImgView != null){
            dishImg = (String) mChooseImgView.getTag();
        }else {
            dishImg = (String) upload_img.getTag();
        }

        // Sends id, the value read from the intent and used to load the dish, alongside the edited
        // fields.
        AddDishInfoRequest addDishInfo = new AddDishInfoRequest(cateringCoId, id, dishesName, dishInfo, dishImg, dishIngred, dishPrice,userDatabaseInfo.userId);
        addDishInfo.init(addDishInfo, false);

        promotionalService.changeDish(RetrofitUtil.getPostBody(addDishInfo))
                .subscribe(new ReadyAction1<Resp>() {
                    @Override
                    public void onReady(Resp addDishInfoResp) {
                        if (addDishInfoResp.isSucceed()) {
                            showToast("修改成功");
                            // Finishes only on success. A failed response keeps the form open so
                            // the user can retry.
                            finish();
                        } else {
                            showToast("修改失败");
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {

                        Log.i("error", "call: "+throwable.getMessage());

                    }
                });

    }


    @OnClick(R.id.upload_img)
    public void uploadImg(View view) {
        // Only upload_img is bound to this handler, so view is that image.
        mChooseImgView = view;
        showImgPopWindow(findViewById(android.R.id.content));
    }

    @OnClick(R.id.upload_img_change)
    public void uploadImgChange(){
        // Used once a dish is loaded, because initDishesData replaces upload_img's click listener
        // with a preview.
        mChooseImgView = upload_img;
        showImgPopWindow(findViewById(android.R.id.content));
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Reloads the dish. For id -1, getDishInfo falls through to initView, which checks the
        // network again.
        onLoadingStart();
        getDishInfo();
    }

    public void getDishInfo(){
        if (id != -1){
            // The query map starts from an empty HashMap, and RetrofitUtil builds the request
            // parameters from it.
            promotionalService.findDishes(id, RetrofitUtil.getQueryMap(new HashMap<>()))
                    .subscribe(new ReadyAction1<Resp<DisheInfo>>() {
                        @Override
                        public void onReady(Resp<DisheInfo> dishesInfoResp) {
                            // The loading state ends before success is checked. A failed response
                            // leaves the fields empty with nothing else shown.
                            onLoadingFinish();
                            if (dishesInfoResp.isSucceed()){
                                dishesStatus = dishesInfoResp.data;
                                initDishesData(dishesStatus);
                                onTitleChanged("\u83dc\u54c1\u8be6\u60c5", R.color.white);
                                toolbar_title_right.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // A network or parse error shows the error state and hides the toolbar
                            // action, and onRetryClick can start again.
                            onLoadingError();
                            toolbar_title_right.setVisibility(View.GONE);
                            Log.e("error", throwable.toString());
                        }
                    });
        }else {
            // With no dish to load, retrying only rebuilds the toolbar through initView.
            initView();
        }
    }
    private void initParams() {

        // The intent must carry an extras bundle, or getExtras() returns null here. A missing
        // "dishes" key gives -1, which means a new dish.
        id = getIntent().getExtras().getInt("dishes", -1);

        // The service must exist before getDishInfo runs, which can happen on the next line.
        promotionalService = FoodsafeApiManager.getInstance(this).getService(PromotionalService.class);

        if (id != -1){
            onLoadingStart();
            getDishInfo();
        }

    }

    public void initDishesData(DisheInfo dishesInfo){

        // Without a stored image, the tag stays unset and validation of a later edit relies on a
        // new pick.
        if (dishesInfo.dishImg != null){
            Log.i("test", dishesInfo.dishImg);
            upload_img.setImageURI(Uri.parse(ImageUriUtil.getUri(dishesInfo.dishImg)));
            // Replaces the binder's listener on upload_img, so tapping the image opens a preview
            // instead of the picker. New pictures then come through upload_img_change.
            upload_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImgageScan(new String[]{dishesInfo.dishImg}, 0);
                }
            });
            upload_img.setTag(dishesInfo.dishImg);
        }
        upload_img_title.setVisibility(View.GONE);
        dishes_name.setText(dishesInfo.dishName);
        // Each field is disabled until the edit action in initView enables it again.
        dishes_name.setEnabled(false);
        dishes_price.setText(String.valueOf(dishesInfo.dishPrice));
        dishes_price.setEnabled(false);
        refer_ingredient.setText(dishesInfo.dishIngred);
        refer_ingredient.setEnabled(false);
        food_introduce.setText(dishesInfo.dishInfo);
        food_introduce.setEnabled(false);
        toolbar_title_right.setText("编辑");



    }
    private void choose() {
        // Gallery pick; onActivityResult reads the chosen item from the returned data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, KEY_REQUEST_GALLERY);
    }

    private File mPictureFile;
    private void capture() {
        // The camera writes to this path, so it is kept in mPictureFile for onActivityResult. The
        // camera result carries no data.
        mPictureFile = new File(FileCache.getsInstance().genImageFilePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + mPictureFile.getPath()));
        try {
            startActivityForResult(intent, KEY_REQUEST_CAPTURE);
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setMessage("小米手机请到安全中心应用权限管理把相机权限打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private PopupWindow mPopupWindow;

    private void showImgPopWindow(View view) {
        // Each call inflates a new popup and overwrites mPopupWindow, which the listeners below
        // dismiss.
        View popWindow = LayoutInflater.from(this).inflate(R.layout.item_popwindow_photo, null, false);
        mPopupWindow = new PopupWindow(popWindow);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // choose_dishes starts the camera and choose_cook opens the gallery. Each one closes the
        // popup first.
        popWindow.findViewById(R.id.choose_dishes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                capture();
            }
        });
        popWindow.findViewById(R.id.choose_cook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                choose();
            }
        });
        // Touches that reach the popup's root view dismiss it. Returning false leaves the event
        // unconsumed.
        popWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the tags keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == KEY_REQUEST_CAPTURE) {
                // Uploads the file that capture prepared, for the view chosen when the popup
                // opened.
                updateFile(mPictureFile, mChooseImgView);
            } else if (requestCode == KEY_REQUEST_GALLERY && data != null) {
                // The gallery URI is turned into a file path, and an empty path ends the handling
                // without an upload.
                String mImagePath = ImageUriUtil.uriToDir(data.getData(), mContext);
                Log.d("dk", "mImagePath = " + mImagePath);
                if (!TextUtils.isEmpty(mImagePath)) {
                    updateFile(new File(mImagePath), mChooseImgView);
                    // The raw picked image is shown in upload_img right away, before the upload
                    // answers.
                    upload_img.setImageURI(Uri.parse(mImagePath));
                }
            }
        }
    }

    private synchronized void updateFile(File file, View view) {
        // The progress dialog is hidden again on a compression failure and when the upload
        // answers, whether it succeeds or fails.
        showProgressDialog("正在上传……", false);
        final File finalFile;
        try {
            // The upload sends a compressed copy in a new cache file, not the picked or captured
            // file itself.
            finalFile = new File(FileCache.getsInstance().genImageFilePath());
            BitmapUtils.compressImage2File(file.getAbsolutePath(), finalFile);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            return;
        }
        if (finalFile != null && finalFile.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image header, which yields outMimeType for the
            // upload without loading the pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(finalFile.getPath(), opts);
            Log.d("bitmap type:", opts.outMimeType);
            // observeOn moves the callbacks onto the main thread, where they update views and
            // dialogs.
            fileService.updateFile(new TypedFile(opts.outMimeType, finalFile), String.valueOf(104))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReadyAction1<Resp<String>>() {
                        @Override
                        public void onReady(Resp<String> resp) {
                            hideProgressDialog();
                            // A failed upload clears the tag, so editIsValid then reports that the
                            // image is missing.
                            if (!resp.isSucceed()) {
                                showToast("上传失败");
                                view.setTag(null);
                                return;
                            }
                            showToast("上传成功");
                            String absolutePath = finalFile.getAbsolutePath();
                            ((SimpleDraweeView) view).setImageURI(Uri.parse("file://" + absolutePath));
                            // The tag holds the upload response's data; saveInformation and
                            // changeInformation send it as dishImg. The cast above requires view
                            // to be a SimpleDraweeView, and both pick handlers pass upload_img.
                            view.setTag(resp.data);
                            upload_img_title.setVisibility(View.GONE);
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            hideProgressDialog();
                            showToast("上传失败");
                            view.setTag(null);
                        }
                    });
        }
    }

}
