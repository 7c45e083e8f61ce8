/*
 * Shows replayed stream video on a SurfaceView and forwards each PlayControl call to the
 * ReplayDecode set through setReplayDecode, doing nothing, or returning false, while none is set.
 * The holder callbacks registered in init keep the current Surface and size, pause playback when
 * the surface goes away, and then pass each event on to an optional user callback. setReplayDecode
 * hands that Surface and size to the decoder at once, so calling it after surfaceCreated gives the
 * decoder a live surface. clearFrame and draw share a flag that wipes the last frame on the next
 * redraw, and a Handler runs delayed checks until the view is detached.
 */
package com.obmevia.libreplaydecode.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obmevia.libreplaydecode.ReplayDecode;

import java.util.List;

/**
 * 管理码流数据播放的窗口
 * <p/>
 * 该窗口可以控制播放，暂停，释放，查询历史码流列表等功能。
 * 该窗口当前由playcontrol对象作为其播放控制接口，所有操作转发给playControl的子类
 * 所管理的ReplayDecode实现
 */
public class ReplaySurfaceView extends SurfaceView implements PlayControl {

    // 当前播放的mac地址
    private String mMac;

    private String mac;

    // 历史码流播放器管理对象，该对象处理码流解析，解码和播放功能
    private ReplayDecode mReplayDecode;

    /**
     * Set in surfaceCreated and set back to null in surfaceDestroyed, so it is null before the
     * surface exists and after it is gone.
     */
    public Surface mSurface;


    // 当前显示窗口的宽度
    private int mWidth = 1280;
    // 当前显示窗口的高度
    private int mHeight = 720;


    private boolean mFirstCreated = true;


    private static final int KEY_WIDTH = 640;
    private static final int KEY_HEIGHT = 386;


    public ReplaySurfaceView(Context context) {
        super(context);
        init();
    }

    public ReplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public ReplaySurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A Handler created this way is bound to the looper of the thread that constructs the view, so
     * posted runnables run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Called by every constructor. Each callback updates this view's own state first and only then
     * forwards to the user callback, which may be null.
     */
    public void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurface = holder.getSurface();
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceCreated(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {

                // This size is what setReplayDecode later passes to the decoder; until the first
                // change it stays at the 1280x720 defaults.
                mWidth = width;
                mHeight = height;
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceChanged(holder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Playback is paused before the user callback learns that the surface is gone.
                mSurface = null;
                pause();
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceDestroyed(holder);
                }
            }
        });


    }

    private boolean mClearFrame;

    /**
     * After normal drawing, a pending request fills the canvas with transparent pixels in CLEAR
     * mode and resets the flag, so each clearFrame call clears one frame.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mClearFrame) {
            //清理最后一帧
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mClearFrame = false;
        }
    }

    /**
     * The width and height passed in are used, not the stored size.
     */
    @Override
    public void updateSurface(Surface surface, String mac,
                              int channelId, int width, int height) {
        // Does nothing until a decoder has been set.
        if (mReplayDecode != null) {
            mReplayDecode.updateSurface(surface, mac, channelId, // 通道id
                    width, height);
        }
    }

    @Override
    public void play() {
        if (mReplayDecode != null) {
            mReplayDecode.play();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReplayDecode != null && !mReplayDecode.isReceiveingH264Data()) {
                }

            }
        }, 5000);
    }

    /**
     * Repeats every five seconds while a decoder is set. If the decoder is playing but receives no
     * H.264 data, it pauses right away and plays again after 500 ms, each step only if data is
     * still missing.
     */
    private void replay() {
        if (mReplayDecode != null) {
            if (mReplayDecode.isPlaying() && !mReplayDecode.isReceiveingH264Data()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mReplayDecode.isReceiveingH264Data())
                            mReplayDecode.pause();
                    }
                }, 0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mReplayDecode.isReceiveingH264Data())
                            mReplayDecode.play();
                    }
                }, 500);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReplayDecode != null) {
                    replay();
                }

            }
        }, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending runnable, including the repeating five-second checks, so none runs
        // after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pause() {
        if (mReplayDecode != null) {
            mReplayDecode.pause();
        }

    }

    @Override
    public void release(Surface surface) {
        if (mReplayDecode != null) {
            mReplayDecode.release(surface);
        }

    }

    @Override
    public void release() {
        if (mReplayDecode != null) {
            mReplayDecode.release();
        }

    }


    @Override
    public void queryChannel(List<String> macs) {
        if (mReplayDecode != null) {
            mReplayDecode.queryChannel(macs);
        }
    }

    @Override
    public boolean isReceiveingH264Data() {
        if (mReplayDecode != null) {
            return mReplayDecode.isReceiveingH264Data();
        }

        return false;
    }


    public Surface getSurface() {
        return this.mSurface;
    }

    /**
     * Pushes the current surface and last known size to the new decoder right away; if this runs
     * before surfaceCreated, the surface passed is null.
     */
    @Override
    public void setReplayDecode(ReplayDecode replayDecode, String macId, int channel) {
        this.mMac = macId;
        this.mReplayDecode = replayDecode;
        updateSurface(this.mSurface, mMac, channel, this.mWidth, this.mHeight);
    }


    @Override
    //用于清理当前帧
    public void clearFrame() {
        // draw consumes this flag; postInvalidate may be called from a thread other than the UI
        // thread.
        mClearFrame = true;
        postInvalidate();
    }

    /**
     * Optional; every holder callback checks it for null before forwarding.
     */
    private SurfaceHolder.Callback mSurfaceCallback;

    // 用户自定义的surface回调
    public void setCallBack(SurfaceHolder.Callback surfaceCallBack) {
        mSurfaceCallback = surfaceCallBack;
    }

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }
}
