package com.valvirix.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates {@link #mCurrentLayoutId} into {@link #mCurrentView} and
 * then calls the {@link #onCreate()} hook.
 */
public class BaseFragment extends Fragment {

    protected int mCurrentLayoutId;
    protected View mCurrentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(mCurrentLayoutId, container, false);
        onCreate();
        return mCurrentView;
    }

    protected void onCreate() {
    }
}
