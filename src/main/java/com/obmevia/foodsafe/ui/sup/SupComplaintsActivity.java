/*
 * Complaint form for a single merchant. initParams reads the merchant id and name from the extras,
 * and initData gets the ComplainService from the API manager. submit asks for confirmation,
 * validates the inputs, posts a ComplainRequest and reports the outcome with a toast. A successful
 * response closes the screen; any failure keeps it open with the typed text intact.
 */
package com.obmevia.foodsafe.ui.sup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activeandroid.util.Log;
import com.valvirix.library.http.model.Resp;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.http.FoodsafeApiManager;
import com.obmevia.foodsafe.http.model.request.ComplainRequest;
import com.obmevia.foodsafe.http.service.ComplainService;
import com.obmevia.foodsafe.util.RetrofitUtil;

public class SupComplaintsActivity extends FoodsafeBaseActivity {
    @InjectView(R.id.complaints_type)
    EditText complaintsType;
    @InjectView(R.id.complaints_tel)
    EditText complaintsTel;
    @InjectView(R.id.complaints_content)
    EditText complaintsContent;
    ComplainService complainService;
    /**
     * Merchant name and id from the extras, sent with every complaint; getInt gives 0 if "id" is
     * absent.
     */
    private String name;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_complaints);
        initGlobalToolbar();

        initParams();
        initView();
        initData();
    }

    private void initData() {
        complainService = FoodsafeApiManager.getInstance(this).getService(ComplainService.class, false);
    }

    private void initView() {
    }

    private void initParams() {
        id = getIntent().getExtras().getInt("id");
        name = getIntent().getExtras().getString("name");
    }

    @OnClick(R.id.complaint)
    public void submit() {
        new AlertDialog.Builder(this)
                .setMessage("是否提交投诉？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = complaintsType.getText().toString();
                String tel = complaintsTel.getText().toString();
                String content = complaintsContent.getText().toString();
                // Title and content are required and the phone number is optional. isEmpty checks
                // length only, so a title of "  " passes. When a check fails, only a toast shows
                // and nothing is sent.
                if (title.isEmpty()) {
                    showToast("标题不能为空");
                } else if (content.isEmpty()) {
                    showToast("内容不能为空");
                } else {
                    ComplainRequest complaintsRequest = new ComplainRequest(id, name, title, content, tel);
                    complaintsRequest.init(complaintsRequest, false);
                    // Success and error callbacks: the screen finishes only when resp.isSucceed is
                    // true. A false result or an error shows the failure toast and leaves the form
                    // filled, so the user can retry.
                    complainService.complain(RetrofitUtil.getPostBody(complaintsRequest)).subscribe(new ReadyAction1<Resp>() {
                        @Override
                        public void onReady(Resp resp) {
                            if (resp.isSucceed()) {
                                showToast("投诉成功");
                                finish();
                            } else {
                                showToast("投诉失败");
                            }
                        }
                    }, new ReadyAction1<Throwable>() {
                        @Override
                        public void onReady(Throwable throwable) {
                            Log.e("error", throwable.toString());
                            showToast("投诉失败");
                        }
                    });
                    dialog.dismiss();
                }
            }
        }).show();
    }


}
