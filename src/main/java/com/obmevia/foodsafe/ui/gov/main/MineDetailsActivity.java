/*
 * Shows the signed-in user's account and lets them rename, change password, log out or replace the
 * head image. Each resume rereads the user from UserManager and refreshes the name, organisation
 * and avatar, so edits made in other screens appear on return. A head-image change runs from the
 * tap to the popup, then to the camera or gallery through startActivityForResult. onActivityResult
 * then calls updateFile, which compresses and uploads the image through FileService. The returned
 * path goes to LoginService.changeName and is saved to the local user record.
 */
package com.obmevia.foodsafe.ui.gov.main;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.cache.FileCache;
import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.FoodUploadManager;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.request.ChangeName;
import com.obmevia.foodsafe.http.service.FileService;
import com.obmevia.foodsafe.http.service.LoginService;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.ui.widget.GalleryActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.foodsafe.util.BitmapUtils;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;

public class MineDetailsActivity extends FoodsafeBaseActivity {

    @InjectView(R.id.mine_details_name)
    TextView                detailsName;
    @InjectView(R.id.mine_headImg)
    SelectableRoundedImageView headImg;
    @InjectView(R.id.mine_org_structure)
    TextView                organizationalStructure;

    /**
     * onActivityResult uses these request codes to tell a camera result from a gallery result.
     */
    private static final int    KEY_REQUEST_CAPTURE = 2;
    private static final int    KEY_REQUEST_GALLERY = 4;
    public static final String KEY_CHANGE_NAME     = "key_change_name";
    private PopupWindow mPopupWindow;
    /**
     * The file the camera is told to write to. capture() sets it and onActivityResult reads it
     * back.
     */
    private File        mPictureFile;
    /**
     * The tapped head-image view. updateFile sets its picture and stores the uploaded path in its
     * tag.
     */
    private View        mChooseImgView;
    FileService     fileService;
    LoginService    loginService;
    /**
     * The current user record, reloaded in every initView. When it is null the screen is left
     * unfilled and the server-side avatar change is skipped.
     */
    UserDatabaseInfo userDatabaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_mine_details);
        initGlobalToolbar();
        initParams();
        initView();
        initData();
    }

    /**
     * Uploads go through FoodUploadManager while profile changes go through FoodsafeApiManager, so
     * the two services come from different managers.
     */
    private void initData() {
        fileService = FoodUploadManager.getInstance(this)
                .getService(FileService.class);
        loginService = FoodsafeApiManager.getInstance(this)
                .getService(LoginService.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here is what shows a new name after returning from ChangeNameActivity. On
        // first start this follows the initView call in onCreate.
        initView();
    }

    private void initView() {
        //更改姓名返回时，需要更新姓名
        userDatabaseInfo = UserManager.getInstance().getUser();

        onTitleChanged("我的帐号", R.color.white);
        if (userDatabaseInfo != null) {
            detailsName.setText(userDatabaseInfo.name);
            organizationalStructure.setText(userDatabaseInfo.groupName);
            // No image is requested when headLogo is null, so the layout's default picture stays.
            if (userDatabaseInfo.headLogo != null) {
                ImageLoader.getInstance().displayImage(ImageUriUtil.getUri(userDatabaseInfo.headLogo)
                        , headImg, GalleryActivity.options.build());
            }
        }
    }

    private void initParams() {

    }

    @OnClick(R.id.mine_details_name)
    public void changeName() {
        ActivityUtil.next(this, ChangeNameActivity.class);
    }

    @OnClick(R.id.mine_change_pwd)
    public void changePwd() {
        ActivityUtil.next(this, ChangePwdActivity.class);
    }

    @OnClick(R.id.mine_headImg)
    public void changeHeadImg(View view) {
        // The view is remembered so the later upload result updates the same image.
        mChooseImgView = view;
        // The popup is anchored to the content root and centred over the whole screen.
        showImgPopWindow(findViewById(android.R.id.content));
    }

    @OnClick(R.id.mine_logout)
    public void mineLogout() {

        new AlertDialog.Builder(this).setCancelable(true).setMessage("确定要退出登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cached token is deleted before UserManager logs out and the base class's
                // logout opens LoginActivity.
                CacheUtil.Cache.TOKEN.delete();
                UserManager.getInstance().logout();
                logout(LoginActivity.class);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }).show();

    }

    //相册
    private void choose() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, KEY_REQUEST_GALLERY);
    }

    //相机
    private void capture() {
        // A fresh path from FileCache is used. EXTRA_OUTPUT makes the camera write the full-size
        // picture there instead of returning a thumbnail.
        mPictureFile = new File(FileCache.getsInstance().genImageFilePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + mPictureFile.getPath()));

        try {
            // If no camera activity can be started, the exception is caught and a dialog asks the
            // user to enable the camera permission.
            startActivityForResult(intent, KEY_REQUEST_CAPTURE);
        } catch (Exception e) {

            //相机没有权限处理
            new AlertDialog.Builder(this).setCancelable(true).setMessage("小米手机请到安全中心应用权限管理把相机权限打开").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    //显示头像popWindow窗口
    private void showImgPopWindow(View view) {

        View popWindow = LayoutInflater.from(this).inflate(R.layout.item_popwindow_photo, null, false);
        mPopupWindow = new PopupWindow(popWindow);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Match-parent sizing makes the popup fill the screen, so a touch anywhere outside its
        // buttons reaches popWindow's touch listener.
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // choose_dishes starts the camera and choose_cook opens the gallery. Each closes the popup
        // first.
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

        // Any touch on the popup root closes it. Returning false leaves the touch unconsumed, so
        // it can still reach other handlers.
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

        // The camera branch needs RESULT_OK. The gallery branch checks only that data is non-null,
        // since a cancelled pick returns no data.
        if (requestCode == KEY_REQUEST_CAPTURE && resultCode == RESULT_OK) {

            updateFile(mPictureFile, mChooseImgView);

        } else if (requestCode == KEY_REQUEST_GALLERY) {

            if (data != null) {

                // The picked content Uri is converted to a file path. An empty path means nothing
                // is shown or uploaded.
                String mImagePath = ImageUriUtil.uriToDir(data.getData(), mContext);
                Log.d("dk", "mImagePath = " + mImagePath);
                if (!TextUtils.isEmpty(mImagePath)) {
                    updateFile(new File(mImagePath), mChooseImgView);
                    // The original picture is shown at once. When the upload succeeds, the
                    // compressed copy replaces it.
                    headImg.setImageURI(Uri.parse(mImagePath));
                }
            }
        }

    }

    // 上传文件
    private synchronized void updateFile(final File file, final View view) {

        // The progress dialog cannot be cancelled, so the failure paths below must hide it
        // themselves.
        showProgressDialog("正在上传……", false);

        File compressedFile;
        try {
            compressedFile = new File(FileCache.getsInstance().genImageFilePath());
            // The picture is compressed into a new cache file, which leaves the camera file or
            // gallery image untouched.
            BitmapUtils.compressImage2File(file.getAbsolutePath(), compressedFile);

        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            return;
        }

        if (compressedFile != null && compressedFile.exists()) {

            //获取压缩后文件
            final File finalFile = compressedFile;

            //获取真正的图片格式
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds decodes only the header, so outMimeType gives the real format,
            // such as image/jpeg, without loading pixels. That value becomes the TypedFile content
            // type.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(finalFile.getPath(), opts);
            Log.d("bitmap type:", opts.outMimeType);

            // The string "104" is sent as the second upload argument. observeOn moves the
            // callbacks to the main thread so they can touch views and dialogs.
            fileService.updateFile(new TypedFile(opts.outMimeType, compressedFile), String.valueOf(104))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReadyAction1<Resp<String>>() {
                        @Override
                        public void onReady(Resp<String> resp) {
                            //取得压缩后文件的绝对路径
                            hideProgressDialog();

                            // The view shows the local compressed file, not a download of the
                            // server copy.
                            String absolutePath = finalFile.getAbsolutePath();
                            ((SelectableRoundedImageView) view).setImageURI(Uri.parse("file://" + absolutePath));

                            // The tag holds the path returned by the server. The error callback
                            // resets it to null.
                            view.setTag(resp.data);

                            if (userDatabaseInfo != null) {

                                // The path is read back from mChooseImgView's tag, which
                                // onActivityResult passed in as view, so it equals resp.data. The
                                // second ChangeName argument is null, and only the head logo is
                                // sent.
                                final String headLogo = (String) mChooseImgView.getTag();
                                ChangeName changeName = new ChangeName(userDatabaseInfo.userId, null, headLogo);
                                changeName.init(changeName);
                                loginService.changeName(RetrofitUtil.getPostBody(changeName)).subscribe(new ReadyAction1<Resp>() {
                                    @Override
                                    public void onReady(Resp resp) {
                                        if (resp.isSucceed()) {
                                            showToast("修改成功");
                                            // The local record changes only after the server
                                            // reports success. An unsuccessful response shows
                                            // nothing.
                                            userDatabaseInfo.headLogo = headLogo;
                                            userDatabaseInfo.save();
                                        }
                                    }
                                }, new ReadyAction1<Throwable>() {
                                    @Override
                                    public void onReady(Throwable throwable) {
                                        showToast("修改失败");
                                    }
                                });
                            }

                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            // Clearing the tag ensures a failed upload leaves no path for the
                            // profile update to use.
                            hideProgressDialog();
                            showToast("上传失败");
                            view.setTag(null);
                        }
                    });

        }

    }
}
