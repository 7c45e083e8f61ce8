/*
 * Shows or hides a network-error layout according to whether TIMUtil reports an IM login. Tapping
 * the layout spins the progress view, calls TIMUtil.reLoginIM and then the optional refresh
 * listener. A local broadcast receiver for "key_receiver_login" hides the layout or shows it with
 * a toast, depending on the "login_state" extra. Views are looked up during construction, so the
 * layout must already be inflated by then. onDestory must be called to unregister the receiver.
 */
package com.obmevia.foodsafe.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.im.TIMUtil;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;

/**
 * 网络加载错误提示
 *
 */
public class NetWorkError implements View.OnClickListener{
    private View layout;
    private View progress;
    private Animation anim;
    private Activity mContext;
    /**
     * True from a click until setOnRefreshSuc or setOnRefreshVis runs. While it is true, onClick
     * ignores further taps, so repeated taps cannot start several re-logins.
     */
    private boolean isAnim ;
    private View parent;
    public NetWorkError(final Activity context) {
        this(context,null);
    }

    public NetWorkError(final Activity context, View parent) {
        this.mContext=context;
        this.parent=parent;

        onCreate();
    }





    /**
     * Searches only inside parent when one was given, otherwise the whole activity content.
     * onCreate calls this from the constructor, so both ids must resolve at that point or the
     * listener setup fails on a null layout.
     */
    protected View findViewById(int resId){
        if (parent!=null){
            return   parent.findViewById(resId);
        }else{
         return   mContext.findViewById(resId);
        }
    }

    private void onCreate(){
        // Pivot type RELATIVE_TO_SELF at 0.5, 0.5 spins the view about its centre. One turn
        // takes 2000 ms and repeats without end until clearAnimation.
        anim = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setDuration(2000L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        layout=findViewById(R.id.network_error_layout);
        progress=findViewById(R.id.network_error_progress);
        layout.setOnClickListener(this);
        // Stays registered until onDestory; each NetWorkError registers its own receiver.
        LocalBroadcastManagerUtil.getInstance().registerReceiver(receiver,new IntentFilter("key_receiver_login"));
        refreshUI();

    }

    /**
     * Brings the layout in line with the current login state, for example after the host screen is
     * shown again.
     */
    public void refreshUI(){

        if (!TIMUtil.isLogin()){
            setOnRefreshVis();
        }else{
            setOnRefreshSuc();
        }

    }



    /**
     * Both this and setOnRefreshVis clear isAnim, which re-enables the next tap on the layout.
     */
    public void setOnRefreshSuc() {
        isAnim =false;
        progress.clearAnimation();
        layout.setVisibility(View.GONE);
    }


    public void setOnRefreshVis(){
        isAnim =false;
        layout.setVisibility(View.VISIBLE);
        progress.clearAnimation();
    }



    @Override
    public void onClick(View view) {

        // Once a tap starts the spinner, it keeps turning until refreshUI, the receiver or a
        // direct call to setOnRefreshSuc or setOnRefreshVis stops it.
        if (!isAnim) {
            progress.clearAnimation();
            progress.startAnimation(anim);
            isAnim =true;
            TIMUtil.reLoginIM();
            if (onRefreshListener!=null){
                onRefreshListener.onRefresh();
            }
        }

    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
    public void onDestory(){
        LocalBroadcastManagerUtil.getInstance().unregisterReceiver(receiver);
    }
    /**
     * Type 1 hides the layout. Types 2 and 3 show it with a toast only if TIMUtil still reports no
     * login. Any other value is ignored.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // A missing extra reads as 2, the login error.
          int type=  intent.getIntExtra("login_state",2);
            if (type== 1){
                setOnRefreshSuc();
            }else if(type==2) {
                if (!TIMUtil.isLogin()) {
                    setOnRefreshVis();
                    ToastUtil.show(mContext, "连接失败!");
                }
            }else if(type==3){
                if (!TIMUtil.isLogin()) {
                    setOnRefreshVis();
                    ToastUtil.show(mContext, "帐号在其他设备登录!");
                }
            }
        }
    };
}
