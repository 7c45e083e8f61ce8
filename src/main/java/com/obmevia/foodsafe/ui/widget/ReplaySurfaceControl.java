/*
 * Plays a camera stream on a ReplaySurfaceView and reconnects when the stream goes quiet.
 * play(PlayModel) starts a fresh CheckConnectionThread. It then reuses or creates a ReplayDecode
 * cached in mReplayDecodes under ip+port. A new decoder starts playback when its login ack
 * arrives; an existing one plays at once. Each H.264 packet updates the watchdog's receive time.
 * Every 3 s the watchdog posts messages to checkHandler, which replays, hides the retry progress,
 * or gives up and shows the retry button. The constructor holds a screen-bright wake lock until
 * onDestory.
 */
package com.obmevia.foodsafe.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.http.model.KitchenVideoChannelInfo;
import com.obmevia.foodsafe.http.model.KitchenVideoInfo;
import com.obmevia.foodsafe.ui.gov.GovHomeFragment;
import com.obmevia.foodsafe.ui.gov.home.VideoFullScreenActivity;
import com.obmevia.foodsafe.util.ActivityUtil;
import com.obmevia.libreplaydecode.ReplayDecode;
import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.ui.ReplaySurfaceView;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Belongs to  Foodsafe
 */
public class ReplaySurfaceControl {
    private Activity mContext;
    private View mContentFrame;
    private ChannelCallBack mChannlCallBack;
    private GovHomeFragment.Callback closeCallback;
    public List<KitchenVideoInfo> mKitchenVideos;
    public PlayModel mPlay;
    /**
     * Key is the ip string followed by the port digits, for example "host" and 8000 give
     * "host8000". getDecode and initReplay build the key the same way.
     */
    public Map<String, ReplayDecode> mReplayDecodes = new HashMap<>();
    private PowerManager.WakeLock mWakeLock;

    private Point minParams;
    private Point maxParams;
    private boolean isPlaying = false;
    /**
     * Set when play(PlayModel) finds the surface not yet created; releaseReplay clears it.
     */
    private boolean mShouldPlayWhenHolderCreated;
    private int mChannlId = 0;

    @InjectView(R.id.controlLayout)
    public View mControlLayout; //保持比例控制控件区域
    @InjectView(R.id.surfaceview)
    public ReplaySurfaceView mSurfaceview;
    @InjectView(R.id.play_or_suspend)
    public View fram;
    @InjectView(R.id.vedeo_play1)
    public ImageView mPlayIV;
    @InjectView(R.id.vedeo_amplification)
    public ImageView mFullScreen;
    @InjectView(R.id.btn_close)
    public View mClose;
    @InjectView(R.id.retry_btn)
    public Button mRetryBtn;
    @InjectView(R.id.retry_progress)
    public View mRetryProgress;
    private CheckConnectionThread mCheckConnection;

    /**
     * Acquires the wake lock immediately, so every instance must reach onDestory to release it.
     */
    public ReplaySurfaceControl(Activity mContext) {
        this.mContext = mContext;
        initViews(mContext);
        init();
        screenBright();
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ReplaySurfaceControl buildContentView(View contentFrame) {
        mContentFrame = contentFrame;
        return this;
    }
    public void setOnCloseListener(GovHomeFragment.Callback callback){
        this.closeCallback=callback;
    }
    /**
     * Rebinds to a new activity; cached decoders, the watchdog and the wake lock are kept.
     */
    public void recover(Activity mContext) {
        this.mContext = mContext;
        initViews(mContext);
    }

    private void initViews(Activity mContext) {
    }

    private void init() {
    }

    /**
     * A restart stops the old thread and drops its queued messages of all three kinds. Otherwise a
     * stale RETRY_CONNECTION could replay the new stream. It then recurses once to start a thread
     * with zero retries and a current receive time.
     */
    private void startCheckThread() {
        if (mCheckConnection == null) {
            mCheckConnection = new CheckConnectionThread();
            mCheckConnection.start();
        } else {
            mCheckConnection.interrupt();
            mCheckConnection.release();
            checkHandler.removeMessages(CheckConnectionThread.RETRY_CONNECTION_FAIL);
            checkHandler.removeMessages(CheckConnectionThread.RETRY_CONNECTION);
            checkHandler.removeMessages(CheckConnectionThread.RETRY_CONNECTION_SUC);
            mCheckConnection = null;
            startCheckThread();
        }
    }

    private void initReplay(final String url, final int port, final boolean reset, final boolean isPlay) {

        // With reset false this is a no-op when a decoder for the key exists. A duplicate call
        // cannot open a second connection.
        if (reset || mReplayDecodes.get(url + port) == null) {
            ReplayDecode replayDecode = ReplayDecode.init(url, port, new CallBack() {
                @Override
                public void onCallBack(PackageData data) {
                    switch (data.commondCode) {
                        case CommondKeys.REPLY_CMD_SERVER_CLIENT_LOGIN_ACK:
                            //预览或回放请求命令回应
                            if (isPlay)
                                play();
                            break;
                    }

                }

                @Override
                public void onH264Data(PackageData data) {
                    super.onH264Data(data);
                    // Each video packet marks the connection alive. There is no check thread for
                    // decoders made by queryCameraChannel, nor while startCheckThread replaces it.
                    CheckConnectionThread checkConnection = mCheckConnection;
                    if (checkConnection != null) {
                        checkConnection.receive();
                    }
                }
            }, new StateCallBack() {
                @Override
                public void onConnected(boolean status) {

                }
            });
            // put overwrites any older decoder for the key without releasing it; resetReplay calls
            // releaseReplay first for that reason.
            mReplayDecodes.put(url + port, replayDecode);
        }


    }

    public void onResume() {
    }

    /**
     * Only acts when mPlay already has a decoder. It releases every cached decoder, not just this
     * one, then recreates this one with isPlay false so its login ack does not call play a second
     * time.
     */
    public void resetReplay() {
        if (mPlay != null && !mPlay.isEmpty()) {
            ReplayDecode replayDecode = getDecode(mPlay);
            if (replayDecode != null) {
                releaseReplay();
                initReplay(mPlay.ip, mPlay.port, true, false);
            }
        }
    }

    /**
     * play runs right after the new decoder is created, without waiting for the login ack.
     */
    public void replay() {
        resetReplay();
        play();
    }

    public void onDestory() {
        releaseReplay();
        if (mCheckConnection != null) {
            mCheckConnection.release();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Releases and forgets every decoder. Any exception is printed and swallowed; if it comes from
     * a release mid-loop, the map is not cleared.
     */
    public void releaseReplay() {
        mShouldPlayWhenHolderCreated = false;
        try {
            isPlaying = false;
            Set<String> keys = mReplayDecodes.keySet();
            for (String key : keys) {
                ReplayDecode rd = mReplayDecodes.get(key);
                if (rd != null) {
                    rd.release();
                }
            }
            mReplayDecodes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty models are ignored, which also covers onPlay before any model was given.
     */
    public void play(PlayModel play) {
        if (play == null || play.isEmpty()) {
            return;
        }
        startCheckThread();
        if (isPlaying) {
            pause(); // stops the playing camera before the control moves to the new row
        }
        mPlay = play;
        ReplayDecode replayDecode = getDecode(mPlay);
        if (replayDecode == null) {
            initReplay(play.ip, play.port, false, true);
        } else {
            // With no surface yet, only the flag is set and nothing starts here.
            if (mPlay.surfaceview.getSurface() != null) {
                mPlay.surfaceview.setUri(mPlay.ip + mPlay.port + mPlay.port);
                play();
            } else {
                mShouldPlayWhenHolderCreated = true;
            }

        }
    }

    /**
     * Needs mPlay set. The retry progress stays visible until the watchdog's RETRY_CONNECTION_SUC
     * hides it after a packet arrives.
     */
    public void play() {
        setRetryVisibility(View.GONE, View.VISIBLE);
        pause();
        mPlay.surfaceview.setReplayDecode(getDecode(mPlay), mPlay.mac, mPlay.channel);
        mPlay.surfaceview.play();
        isPlaying = true;
        changePlayIcon();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * A missing entry returns null, which the callers use to decide whether to create a decoder.
     */
    private ReplayDecode getDecode(PlayModel play) {
        return mReplayDecodes.get(play.ip + play.port);
    }

    /**
     * Clearing isPlaying also stops the watchdog from requesting reconnects.
     */
    public void pause() {
        mPlay.surfaceview.pause();
        isPlaying = false;
        changePlayIcon();
    }

    /**
     * Toggles playback; resuming goes through play(PlayModel), so it also restarts the watchdog.
     */
    @OnClick(R.id.vedeo_play1)
    public void onPlay() {
        if (isPlaying()) {
            pause();
        } else {
            play(mPlay);
        }
    }

    @OnClick(R.id.controlLayout)
    public void onViewTouch() {

    }

    @OnClick(R.id.vedeo_amplification)
    public void fullScreen() {
        ActivityUtil.next(mContext, VideoFullScreenActivity.class);
    }

    /**
     * Clears the retry count so the watchdog gets RETRY_MAX fresh attempts after a manual retry.
     */
    @OnClick(R.id.retry_btn)
    public void onRetryClick() {
        setRetryVisibility(View.GONE, View.VISIBLE);
        replay();
        mCheckConnection.clearRetry();
    }

    /**
     * closeCallback receives null; it is only told that the player closed.
     */
    @OnClick(R.id.btn_close)
    public void close() {
        pause();
        mControlLayout.setVisibility(View.GONE);
        if (closeCallback!=null){
            closeCallback.onSuc(null);
        }
    }

    private void chageSize(View v, int width, int height) {
        chageSize(v, width, height, 0);
    }

    /**
     * 改变尺寸
     *
     * @param v
     * @param width
     * @param height
     * @param rightMargin only for {@link ViewGroup.MarginLayoutParams}
     */
    private void chageSize(View v, int width, int height, int rightMargin) {
        // The existing params object is edited and set back; rightMargin is overwritten only for
        // margin params, so the three-argument form resets it to 0.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = rightMargin;
        }
        v.setLayoutParams(params);
    }

    private void changePlayIcon() {
        if (isPlaying()) {
        }
    }

    /**
     * The Handler is built without an explicit Looper, so messages run on the thread that
     * constructed this control. The watchdog thread uses it to get UI work done there.
     */
    private Handler checkHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent for each 3 s tick that finds more than 1 s without packets; each replay
                // adds one to the retry count.
                case CheckConnectionThread.RETRY_CONNECTION:
                    Log.i("replay", " reconnection------------------- : " + mCheckConnection.mRetry);
                    replay();
                    mCheckConnection.addRetry();
                    break;
                case CheckConnectionThread.RETRY_CONNECTION_SUC:
                    setRetryVisibility(View.GONE, View.GONE);
                    break;
                // Pausing clears isPlaying, so the watchdog goes quiet until playback is
                // restarted.
                case CheckConnectionThread.RETRY_CONNECTION_FAIL:
                    pause();
                    mCheckConnection.clearRetry();
                    setRetryVisibility(View.VISIBLE, View.GONE);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * First argument is for the retry button, second for the retry progress view.
     */
    private void setRetryVisibility(int btnVis, int proVis) {
        mRetryBtn.setVisibility(btnVis);
        mRetryProgress.setVisibility(proVis);
    }

    private void screenBright() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
    }

    /**
     * Ports that fail to parse, or that parse to 0 or less, are skipped. The rest get a decoder
     * with isPlay true. The callback is only stored here.
     */
    @Deprecated
    public void queryCameraChannel(List<KitchenVideoInfo> kitchenVideos, ChannelCallBack channelCallBack) {
        mChannlCallBack = channelCallBack;
        mKitchenVideos = kitchenVideos;
        for (KitchenVideoInfo kitvideo : mKitchenVideos) {

            int port = 0;
            try {
                port = Integer.parseInt(kitvideo.getPort());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (port > 0)
                initReplay(kitvideo.getIp(), port, false, true);
        }
    }

    public static class PlayModel {
        public String mac;
        public String ip;
        public int port;
        public int channel;
        private ReplaySurfaceView surfaceview;

        public PlayModel(String mac, String ip, int port, int channel, ReplaySurfaceView surfaceView) {
            this.mac = mac;
            this.ip = ip;
            this.port = port;
            this.channel = channel;
            this.surfaceview = surfaceView;
        }

        /**
         * A model needs a mac, an ip and a positive port. Channel is not checked.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(mac) || TextUtils.isEmpty(ip) || port <= 0;
        }

        /**
         * Compares only ip and port, the part that selects a decoder. A null model or null ip ends
         * up in the catch and returns false.
         */
        public boolean isServerSampe(PlayModel model) {
            boolean isSample = false;
            try {
                if (model.ip.equals(ip) && model.port == port) {
                    isSample = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSample;
        }

        /**
         * Same server plus the same mac and channel.
         */
        public boolean isSampe(PlayModel model) {
            try {
                if (isServerSampe(model) && model.mac.equals(mac) && model.channel == channel) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public interface ChannelCallBack {
        void onCallBack(List<KitchenVideoChannelInfo> data);
    }


    /**
     * Polls every mSleepTime while isAlive. Fields are written from the poll thread, the decoder
     * callback and the handler without locking.
     */
    public class CheckConnectionThread extends Thread {
        public static final int RETRY_CONNECTION_SUC = 0x10;
        public static final int RETRY_CONNECTION_FAIL = 0x12;
        public static final int RETRY_CONNECTION = 0x14;
        public static final int RETRY_MAX = 5;
        private boolean isAlive = true;

        /**
         * Also the minimum gap between two RETRY_CONNECTION_SUC messages sent from receive.
         */
        private long mSleepTime = 3000;
        private long mLastReceiveTime = getCurrentTime();
        private int mRetry = 0;
        private long mLastChangeRetry = 0;

        /**
         * Posts at most one SUC per 3 s. For example, packets at 0, 1000 and 3500 ms after the
         * last SUC post only at 3500 ms. Every packet still resets the receive time and the retry
         * count.
         */
        public void receive() {

            long current = getCurrentTime();

            if (current - mLastChangeRetry > mSleepTime) {
                mLastChangeRetry = current;
                checkHandler.sendEmptyMessage(RETRY_CONNECTION_SUC);
            }
            mLastReceiveTime = current;
            mRetry = 0;
        }

        public long getCurrentTime() {
            return System.currentTimeMillis();
        }

        /**
         * More than 1000 ms since the last packet counts as a stall.
         */
        public boolean isCanRetry() {
                return (getCurrentTime() - mLastReceiveTime) > 1000;
        }

        public void addRetry() {
            mRetry++;
        }

        public void clearRetry() {
            mRetry = 0;
        }

        /**
         * The loop only sees this after the current sleep ends, so the thread can run up to 3 s
         * more.
         */
        public void release() {
            Log.i("replay", "release---------");
            isAlive = false;
        }

        @Override
        public void run() {
            // With no packets, the ticks send RETRY_CONNECTION five times, raising mRetry from 0
            // to 5. The sixth tick then sends RETRY_CONNECTION_FAIL, about 18 s after the stream
            // stopped.
            while (isAlive) {
                SystemClock.sleep(mSleepTime);
                if (isPlaying) {/*在播放状态下检测是否要重连*/
                    if (mRetry == RETRY_MAX) {
                       checkHandler.sendEmptyMessage(RETRY_CONNECTION_FAIL);
                    } else if (isCanRetry()) {
                        checkHandler.sendEmptyMessage(RETRY_CONNECTION);
                    }
                }
            }

        }

    }

    /**
     * Hides the previous progress view and shows the new one straight away.
     */
    public void setRetryProgress(LinearLayout mRetry_progress_layout) {
        if (mRetryProgress != null) {
            mRetryProgress.setVisibility(View.GONE);
        }
        mRetryProgress = mRetry_progress_layout;
        mRetryProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the previous button and wires the new one to onRetryClick without debouncing.
     */
    public void setRetryBtn(Button mRetryBtn) {
        if (this.mRetryBtn != null) {
            this.mRetryBtn.setVisibility(View.GONE);
        }
        this.mRetryBtn = mRetryBtn;
        this.mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
    }

    /**
     * The replaced icon is made visible again rather than hidden; the new one gets no listener
     * here.
     */
    public void setPlayBtn(ImageView vedioPlay) {
        if (mPlayIV != null) {
            mPlayIV.setVisibility(View.VISIBLE);
        }
        mPlayIV = vedioPlay;
    }

    public void setControlLayout(RelativeLayout mControlLayout) {
        this.mControlLayout = mControlLayout;
    }

    /**
     * Only stores the callback; nothing here calls it.
     */
    public void queryCameraChannel(String mac, ChannelCallBack channelCallBack) {
        mChannlCallBack = channelCallBack;
    }


}
