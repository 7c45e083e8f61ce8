package com.obmevia.foodsafe.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obmevia.foodsafe.R;
import com.valvirix.library.base.BaseFragment;

import rx.functions.Action1;

/**
 * Base of the app's fragments: loading / empty / error states inside the fragment's view, the
 * progress dialog and image viewer of the host screen, and results delivered on the main thread.
 */
public class FoodsafeBaseFragment extends BaseFragment {

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate() {
        super.onCreate();
        View retry = mCurrentView.findViewById(R.id.retry);
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
    }

    /** Called by the host to reload. */
    public void onRefreshData() {
    }

    /** @return true when the press was not used here, so the host handles it. */
    public boolean onBackPressed() {
        return true;
    }

    private void showState(boolean progress, boolean panel, int text, boolean retry) {
        if (mCurrentView != null) {
            LoadingStates.show(mCurrentView, progress, panel, text, retry);
        }
    }

    public void onLoadingStart() {
        showState(true, false, 0, false);
    }

    public void onLoadingFinish() {
        showState(false, false, 0, false);
    }

    public void onLoadingEmpty() {
        showState(false, true, R.string.loading_empty, false);
    }

    public void onLoadingError() {
        showState(false, true, R.string.loading_error, true);
    }

    protected void onRetryClick(View v) {
        LoadingStates.setVisible(mCurrentView, R.id.loading_empty, false);
    }

    public void showProgressDialog() {
        Activity activity = getActivity();
        if (activity instanceof FoodsafeBaseActivity) {
            ((FoodsafeBaseActivity) activity).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        Activity activity = getActivity();
        if (activity instanceof FoodsafeBaseActivity) {
            ((FoodsafeBaseActivity) activity).hideProgressDialog();
        }
    }

    protected void showImgageScan(String[] urls, int index) {
        Activity activity = getActivity();
        if (activity instanceof FoodsafeBaseActivity) {
            ((FoodsafeBaseActivity) activity).showImgageScan(urls, index);
        }
    }

    /**
     * A result handler that runs on the main thread, and not at all once the fragment has left
     * its screen.
     */
    public abstract class ReadyAction1<T> implements Action1<T> {

        @Override
        public void call(final T t) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && getActivity() != null) {
                        onReady(t);
                    }
                }
            });
        }

        public abstract void onReady(T t);
    }
}
