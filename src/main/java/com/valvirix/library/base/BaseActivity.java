/*
 * Gives the app's activities a shared setup. Views are injected as soon as a layout is set. A
 * handler on the main thread is kept for posting work, and a single progress dialog is created
 * lazily and reused. onDestroy hides that dialog and drops anything still queued on the handler.
 */
package com.valvirix.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.valvirix.library.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's activities: injects the views of the content layout, and offers a main-thread
 * handler, one progress dialog and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mContext;
    protected String tag = getClass().getSimpleName();
    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread. Its queue is
     * emptied in onDestroy.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection has to come after super.setContentView, because the views exist only once the
        // layout has been inflated.
        ButterKnife.inject(this);
    }

    protected Handler getUIHandler() {
        return mUIHandler;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        // The dialog is created once and then reused. Each call resets its message and whether it
        // can be cancelled.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        // The dialog is not shown when the activity is already finishing, since it would have no
        // live window to attach to.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after the activity is gone.
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
