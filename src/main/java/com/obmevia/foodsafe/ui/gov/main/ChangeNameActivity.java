package com.obmevia.foodsafe.ui.gov.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.database.UserDatabaseInfo;
import com.obmevia.foodsafe.http.model.request.ChangeName;
import com.obmevia.foodsafe.http.service.LoginService;
import com.obmevia.foodsafe.util.RetrofitUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.valvirix.library.http.model.Resp;

/**
 * The supervisor changes the name of his account (PUT /govUser); the account screen shows it when
 * it comes back.
 */
public class ChangeNameActivity extends FoodsafeBaseActivity {

    private EditText mNameEtv;
    private UserDatabaseInfo mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_change_name);
        initGlobalToolbar();
        onTitleChanged("修改姓名", R.color.white);
        mUser = UserManager.getInstance().getUser();
        mNameEtv = (EditText) findViewById(R.id.change_name);
        mNameEtv.setText(mUser.name);
        TextView complete = (TextView) findViewById(R.id.toolbar_title_right);
        complete.setText("完成");
        complete.setVisibility(View.VISIBLE);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
    }

    private void onComplete() {
        final String name = mNameEtv.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        showProgressDialog();
        ChangeName changeName = new ChangeName(mUser.userId, name, null);
        changeName.init(changeName, false);
        getApiService(LoginService.class).changeName(RetrofitUtil.getPostBody(changeName))
                .subscribe(new ReadyAction1<Resp>() {
                    @Override
                    public void onReady(Resp resp) {
                        hideProgressDialog();
                        if (resp.isSucceed()) {
                            mUser.name = name;
                            mUser.save();
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast(resp.message);
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        hideProgressDialog();
                        showToast("修改失败");
                    }
                });
    }
}
