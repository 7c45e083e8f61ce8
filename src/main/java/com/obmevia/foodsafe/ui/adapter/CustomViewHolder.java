/*
 * Base RecyclerView holder that keeps a click listener and sets it on the item view, so an adapter
 * can attach row clicks each time it binds.
 */
package com.obmevia.foodsafe.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

  /**
   * ItemView的点击监听器
   */
  private View.OnClickListener mOnclickListener;

  public CustomViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * 设置ItemView的点击监听器
   */
  public void setOnclickListener(View.OnClickListener onclickListener) {
    mOnclickListener = onclickListener;
    itemView.setOnClickListener(mOnclickListener);
  }


}
