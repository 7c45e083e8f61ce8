/*
 * Wires each row view of the kitchen video list to its holder. Every id is looked up as required
 * and cast to the holder field's type. The play, remark, play-area and enlarge views also get
 * click listeners that call the holder's methods. reset nulls the ten view fields, while the
 * listeners stay on the views.
 */
package com.obmevia.foodsafe.ui.gov.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmevia.foodsafe.R;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;

public class TransparentKitchenActivity$KitchenViewHolder$$ViewInjector<T extends TransparentKitchenActivity.KitchenViewHolder>  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is missing from the row layout, and the quoted text names
    // the field or method in that failure's message.
    view = finder.findRequiredView(source, R.id.surfaceview, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surfaceview, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.vedeo_play, "field 'vedioPlay' and method 'vedioPlay'");
    target.vedioPlay = finder.castView(view, R.id.vedeo_play, "field 'vedioPlay'");
    // The debouncing listener drops further taps that land in the same moment as the first, so a
    // double tap starts playback only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.vedioPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.vedeo_img, "field 'redioImg'");
    target.redioImg = finder.castView(view, R.id.vedeo_img, "field 'redioImg'");
    view = finder.findRequiredView(source, R.id.vedeo_describe, "field 'vedioDescribe'");
    target.vedioDescribe = finder.castView(view, R.id.vedeo_describe, "field 'vedioDescribe'");
    view = finder.findRequiredView(source, R.id.vedio_remark, "field 'vedioRemark' and method 'vedioRemark'");
    target.vedioRemark = finder.castView(view, R.id.vedio_remark, "field 'vedioRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.vedioRemark();
      }
    });
    view = finder.findRequiredView(source, R.id.play_or_suspend, "field 'playOrSuspend'");
    target.playOrSuspend = finder.castView(view, R.id.play_or_suspend, "field 'playOrSuspend'");
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Only this listener passes the clicked view on; the other handlers take no argument.
        target.play(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.controlLayout, "field 'controlLayout'");
    target.controlLayout = finder.castView(view, R.id.controlLayout, "field 'controlLayout'");
    view = finder.findRequiredView(source, R.id.retry_progress, "field 'mRetry_progress_layout'");
    target.mRetry_progress_layout = finder.castView(view, R.id.retry_progress, "field 'mRetry_progress_layout'");
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn'");
    target.mRetryBtn = finder.castView(view, R.id.retry_btn, "field 'mRetryBtn'");
    // The enlarge view is bound only for its click, so the holder keeps no field for it and reset
    // has nothing to clear.
    view = finder.findRequiredView(source, R.id.vedeo_amplification, "method 'fullScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fullScreen();
      }
    });
  }

  /**
   * Clearing the fields releases the holder's references to the row views.
   */
  @Override public void reset(T target) {
    target.mSurfaceView = null;
    target.vedioPlay = null;
    target.redioImg = null;
    target.vedioDescribe = null;
    target.vedioRemark = null;
    target.playOrSuspend = null;
    target.play = null;
    target.controlLayout = null;
    target.mRetry_progress_layout = null;
    target.mRetryBtn = null;
  }
}
