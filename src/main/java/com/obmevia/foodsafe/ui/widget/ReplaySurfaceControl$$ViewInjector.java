/*
 * Binds eight views from source into the public fields of a ReplaySurfaceControl, looking each one
 * up by id. It attaches click listeners to five of them that forward to the target's onViewTouch,
 * onPlay, fullScreen, close and onRetryClick. reset nulls the same eight fields again.
 */
package com.obmevia.foodsafe.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;

/**
 * Belongs to  Foodsafe
 */
public class ReplaySurfaceControl$$ViewInjector<T extends ReplaySurfaceControl> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is missing from source; the quoted text names the field
     * and method and is used in that failure message. castView checks the declared field type in
     * the same way.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.controlLayout, "field 'mControlLayout' and method 'onViewTouch'");
        target.mControlLayout = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a double tap runs the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewTouch();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.surfaceview, "field 'mSurfaceview'");
        // The field is typed ReplaySurfaceView, so a view with this id of another class fails the
        // cast here instead of later.
        target.mSurfaceview = (ReplaySurfaceView) finder.castView(view, R.id.surfaceview, "field 'mSurfaceview'");
        view = (View) finder.findRequiredView(source, R.id.play_or_suspend, "field 'fram'");
        // play_or_suspend and retry_progress are stored as plain View with no listener.
        target.fram = (View) view;
        view = (View) finder.findRequiredView(source, R.id.vedeo_play1, "field 'mPlayIV' and method 'onPlay'");
        target.mPlayIV = (ImageView) finder.castView(view, R.id.vedeo_play1, "field 'mPlayIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onPlay();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.vedeo_amplification, "field 'mFullScreen' and method 'fullScreen'");
        target.mFullScreen = (ImageView) finder.castView(view, R.id.vedeo_amplification, "field 'mFullScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.fullScreen();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_close, "field 'mClose' and method 'close'");
        target.mClose = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.close();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onRetryClick'");
        target.mRetryBtn = (Button) finder.castView(view, R.id.retry_btn, "field 'mRetryBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onRetryClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.retry_progress, "field 'mRetryProgress'");
        target.mRetryProgress = (View) view;
    }

    /**
     * Only the field references are cleared. The click listeners stay on the views and still hold
     * target.
     */
    @Override public void reset(T target) {
        target.mControlLayout = null;
        target.mSurfaceview = null;
        target.fram = null;
        target.mPlayIV = null;
        target.mFullScreen = null;
        target.mClose = null;
        target.mRetryBtn = null;
        target.mRetryProgress = null;
    }
}
