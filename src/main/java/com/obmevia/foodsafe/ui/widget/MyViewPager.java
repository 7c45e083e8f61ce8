/*
 * A ViewPager whose swiping can be turned off, and it starts turned off. It reports a tap, meaning
 * a press released within 5 px of where it went down, to a listener. It can also ask its parent
 * not to intercept touches while it has more than one child. While noScroll is true it neither
 * intercepts nor handles touches, so they go to child or parent views.
 */
package com.obmevia.foodsafe.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {


    public boolean isNoScroll() {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * true by default, so swiping stays off until setNoScroll(false).
     */
    private boolean noScroll = true;

    OnSingleTouchListener onSingleTouchListener;


    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the ACTION_DOWN position for measuring the tap distance on ACTION_UP.
     */
    PointF downPoint=new PointF();


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false declines the whole gesture.
        if (noScroll)
            return false;
        else {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x=event.getX();
                    downPoint.y=event.getY();
                    // Only done after setAllowParentInterceptTouchEvent(true) and when there is
                    // more than one page view to swipe between.
                    if (getChildCount() > 1&&intercepted) {
                        //通知其父控件，现在进行的是本控件的操作，不允许拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getChildCount() >1&&intercepted) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Down at (10,10) and up at (12,12) gives about 2.8, which counts as a tap and
                    // is consumed without paging. Up at (13,14) gives exactly 5, so it goes to
                    // normal handling.
                    final float length = PointF.length(event.getX() - downPoint.x, event.getY() - downPoint.y);
                    if(length<5){
                        onSingleTouch(this);
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set the pager never intercepts, so its children keep the touches.
        return noScroll ? false : super.onInterceptTouchEvent(ev);
    }


    public void onSingleTouch(View v) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    private boolean intercepted;


    /**
     * Passing true here makes onTouchEvent ask the parent not to intercept.
     */
    public void setAllowParentInterceptTouchEvent(boolean intercepted) {
        this.intercepted = intercepted;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(View view);
    }


}
