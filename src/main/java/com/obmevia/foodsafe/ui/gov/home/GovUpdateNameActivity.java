/*
 * Edits a remark name for a record identified by an id passed in the intent. `onCreate` reads the
 * id and starting name from extras, then fills the text field. `onComplete` validates the text and
 * calls `updateName`, which posts it through `GovCompanyService` while a progress dialog shows. On
 * success, `onResultOK` returns the name as a result extra and closes the screen.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvirix.library.http.model.Resp;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.model.request.GovCompanUpdateNameRequest;
import com.obmevia.foodsafe.http.service.GovCompanyService;
import com.obmevia.foodsafe.util.RetrofitUtil;

public class GovUpdateNameActivity extends FoodsafeBaseActivity {

    public static final String KEY_INTENT_ID = "key_intent_id";
    public static final String KEY_INTENT_NAME = "key_intent_name";
    public static final String KEY_RECEIVER_UPDATE_NAME = "key_receiver_update_name";
    public static final int KEY_REQUEST_UPDATE_NAME = 4;

    private int id;
    private String mInitName;

    @InjectView(R.id.editText)
    EditText mNameEtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_update_remark);
        initParams();
        initViews();
    }

    private void initParams() {
        // Precondition: the starting intent must carry extras; a missing id reads as 0 through
        // `Bundle.getInt`.
        mInitName = getIntent().getExtras().getString(KEY_INTENT_NAME);
        id = getIntent().getExtras().getInt(KEY_INTENT_ID);
    }

    private void initViews() {
        initGlobalToolbar();
        ((TextView) findViewById(R.id.toolbar_title_right)).setText("完成");
        mNameEtv.setText(mInitName);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The title is always replaced with this fixed text, whatever title is passed in.
        super.onTitleChanged("备注名", color);
    }

    @OnClick(R.id.toolbar_title_right)
    public void onComplete(View view) {
        final String name = mNameEtv.getText().toString();
        // Checks run in order, empty before length, so only one message shows. A 20-character name
        // passes and a 21-character name is rejected; whitespace-only text is not treated as
        // empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "备注名不能为空");
        } else if (name.length() > 20) {
            ToastUtil.show(mContext, "备注名必须在20字以内");
        } else {
            updateName(name);
        }
    }


    private void onResultOK(String name) {
        Intent result_data = new Intent();
        // The caller reads the new name from the "data" extra of the `RESULT_OK` intent.
        result_data.putExtra("data", name);
        setResult(Activity.RESULT_OK, result_data);
        finish();
    }

    private void updateName(final String name) {
        // The dialog is hidden in both callbacks, so each path closes it.
        showProgressDialog();
        GovCompanUpdateNameRequest govRequest = new GovCompanUpdateNameRequest(id, name);
        getApiService(GovCompanyService.class).updateName(RetrofitUtil.getPostBody(govRequest))
                .subscribe(new ReadyAction1<Resp>() {
                    @Override
                    public void onReady(Resp resp) {
                        hideProgressDialog();
                        // A response that is not a success only hides the dialog: no message is
                        // shown and the screen stays open for another try.
                        if (resp.isSucceed()) {
                            onResultOK(name);
                        }
                    }
                }, new ReadyAction1<Throwable>() {
                    @Override
                    public void onReady(Throwable throwable) {
                        hideProgressDialog();
                        // Errors such as network failures show a failure toast and leave the
                        // entered name in place.
                        ToastUtil.show(mContext, "修改失败");
                    }
                });
    }

}
