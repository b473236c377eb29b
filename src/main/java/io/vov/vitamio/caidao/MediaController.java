/*
 * Overlay view that draws playback controls over a video and turns touches on the video area into
 * tap, brightness, volume and seek gestures. A touch picks its mode once the finger moves beyond
 * the touch slop. The gesture then sets values from those captured at finger-down, and a swipe
 * seek is applied only on release. A private Handler drives auto-hide (FADE_OUT), a progress
 * refresh each second (SHOW_PROGRESS) and hiding of the centre tip. Playback goes through the
 * MediaPlayerControl given to setMediaPlayer, and orientation and lock requests go to the
 * IVideoPlayer. setMediaPlayer must come before setControllerInfo, which caches the duration that
 * the seek maths uses.
 */
package io.vov.vitamio.caidao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.R;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class MediaController extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    protected static final String TAG = "MediaController";
    // Milliseconds before FADE_OUT hides the panels after the last interaction that rescheduled
    // it.
    private static final int DEFAULT_TIMEOUT = 3000;
    public static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int HIDE_CENTER_TIPS = 3;
    private SeekBar sbar;
    private TextView txt_total_time;
    private TextView txt_current_time;
    private CheckBox chx_play_pause;
    private CheckBox chx_screen_lock;
    private CheckBox chx_expand_collapse;
    private ImageButton ibtn_back;
    private RelativeLayout rlyt_top_panel;
    private LinearLayout rlyt_bottom_panel;
    private RelativeLayout rlyt_center_tips;
    private ImageView iv_center_tips;
    private TextView tv_center_tips;
    private MediaPlayerControl mPlayer;
    private boolean mIsShowing;
    private boolean mIsProgressDragging = false;
    // When true, seek bar drags seek the player live while the music stream is muted; when false,
    // one seek happens on release.
    private boolean mInstantSeeking = false;
    // Set while the lock box is checked with a host attached; it blocks tap toggling and gesture
    // adjustments.
    private boolean mIsInLock = false;
    private OnMediaControllerClickListener mMcListener;
    private IVideoPlayer mIVideoPlayer;
    private VolumeManager mVolumeManager;
    private BrightnessManager mBrightnessManager;
    private AudioManager mAM;
    private final int TOUCH_MODE_TAP = 0;
    private final int TOUCH_MODE_TAP_TIMEOUT = 1;
    private final int TOUCH_MODE_ADJUST_BRIGHTNESS = 2;
    private final int TOUCH_MODE_ADJUST_VOLUME = 3;
    private final int TOUCH_MODE_ADJUST_PROGRESS = 4;
    // Ratio that marks a drag as horizontal: progress mode when vertical travel is under twice the
    // horizontal, e.g. dx=30, dy=50 gives 50 < 60, so it seeks.
    private final float VALVE = 2.0f;
    private boolean isMoving;
    private float mDownX;
    private float mDownY;
    private int mTouchMode;
    private int mTouchSlop;
    private int mWidth;
    private int mHeight;
    private int mMaxVolume;
    // Finger-down snapshots; each MOVE sets an absolute value from these plus the total drag
    // offset, so repeated moves don't accumulate.
    private int mInitBrightness;
    private int mInitVolume;
    private long mInitProgress;
    // Seconds of seek per full-width swipe, computed in setTotalTime.
    private int mProgressForwardFactor;
    // Target position in ms built during a horizontal swipe; seekTo uses it on finger-up.
    private long mForwardOrBackwardProgress;
    private long mDuration;
    private MediaController.CheckForTap mPendingCheckForTap;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                // Refreshes the bar and reschedules itself for the next whole second of playback:
                // at 12340 ms the delay is 1000-340 = 660 ms. The loop stops while hidden or while
                // the seek bar is being dragged.
                case SHOW_PROGRESS:
                    pos = updateSeekBarProgress();
                    if (!mIsShowing || mIsProgressDragging) {
                        break;
                    }
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    System.out.println("第" + i++ +"秒");
                    break;
                case HIDE_CENTER_TIPS:
                    rlyt_center_tips.setVisibility(GONE);
                    break;
            }
        }

        int i;
    };

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchMode = TOUCH_MODE_TAP;
        // Platform touch slop is the distance that separates a tap from a drag in tendToMove.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBrightnessManager = new BrightnessManager(context);
        mVolumeManager = VolumeManager.getInstance(context);
        mMaxVolume = mVolumeManager.getMaxVolume();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initControllerView(context);
    }

    private void initControllerView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qa_videoplayer_controller, this);
    }

    // setChecked fires onCheckedChanged when the state differs, so this also starts or pauses the
    // player.
    public void setBtnPlayStatus(boolean playing) {
        chx_play_pause.setChecked(playing);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    // Child views are looked up and listeners wired here; until then the view fields are null, so
    // methods that touch them must wait.
    @Override
    protected void onFinishInflate() {
        sbar = (SeekBar) findViewById(R.id.sbar_video_progress);
        txt_total_time = (TextView) findViewById(R.id.txt_total_time);
        txt_current_time = (TextView) findViewById(R.id.txt_current_time);
        chx_play_pause = (CheckBox) findViewById(R.id.chx_play_pause);
        chx_screen_lock = (CheckBox) findViewById(R.id.chx_screen_lock);
        chx_expand_collapse = (CheckBox) findViewById(R.id.chx_expand_collapse);
        rlyt_bottom_panel = (LinearLayout) findViewById(R.id.rlyt_bottom_panel);
        rlyt_top_panel = (RelativeLayout) findViewById(R.id.rlyt_top_panel);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        rlyt_center_tips = (RelativeLayout) findViewById(R.id.rlyt_center_tips);
        iv_center_tips = (ImageView) findViewById(R.id.iv_center_tips);
        tv_center_tips = (TextView) findViewById(R.id.tv_center_tips);

        setListener();
        super.onFinishInflate();
    }

    private void setListener() {
        sbar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        chx_play_pause.setOnCheckedChangeListener(this);
        chx_screen_lock.setOnCheckedChangeListener(this);
        chx_expand_collapse.setOnCheckedChangeListener(this);
        ibtn_back.setOnClickListener(this);
        findViewById(R.id.chx_praise).setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    // Toggles the panels; while locked the tap is consumed without calling the superclass click.
    @Override
    public boolean performClick() {
        System.out.println("performClick");
        if (mIsInLock) {
            return true;
        }
        if (mIsShowing) {
            hide();
        } else {
            show();
        }
        return super.performClick();
    }

    // Snapshots brightness, volume and position for the gesture and clears the pending seek
    // target; with no player the previous position is kept.
    private void getInitSettingsValue() {
        mInitBrightness = mBrightnessManager.getUserBrightness();
        mInitVolume = mVolumeManager.getCurrentVolume();
        if (mPlayer != null) {
            mInitProgress = mPlayer.getCurrentPosition();
        }
        mForwardOrBackwardProgress = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();

                if (mPendingCheckForTap == null) {
                    mPendingCheckForTap = new CheckForTap();
                }
                // If the finger stays still past the tap timeout, CheckForTap changes the mode so
                // the release no longer counts as a tap.
                postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
                getInitSettingsValue();
                break;

            case MotionEvent.ACTION_UP:
                // Only a quick, still press toggles the panels; a horizontal swipe seeks on
                // release, and other modes just end.
                if (mTouchMode == TOUCH_MODE_TAP) {
                    removeTapCallBack();
                    performClick();
                } else if (mTouchMode == TOUCH_MODE_ADJUST_PROGRESS) {
                    setVideoProgress();
                }
                // The centre tip stays visible for one second after release.
                mHandler.sendEmptyMessageDelayed(HIDE_CENTER_TIPS, 1000);

                reset();
                // Brightness is persisted only when the gesture actually changed it.
                if (mBrightnessManager.getUserBrightness() != mInitBrightness) {
                    mBrightnessManager.saveUserScreenBrightness();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsInLock) {
                    break;
                }
                float moveX = event.getX() - mDownX;
                float moveY = event.getY() - mDownY;
                // The mode is chosen once per gesture; after isMoving turns true, later moves only
                // adjust that quantity.
                if (!isMoving) {
                    tendToMove(moveX, moveY);
                }
                if (isMoving) {
                    // Cancels a hide queued by an earlier release so the tip stays up while
                    // dragging.
                    mHandler.removeMessages(HIDE_CENTER_TIPS);
                    switch (mTouchMode) {
                        case TOUCH_MODE_ADJUST_BRIGHTNESS:
                            setBrightness(moveY);
                            break;
                        case TOUCH_MODE_ADJUST_VOLUME:
                            setVolume(moveY);
                            break;
                        case TOUCH_MODE_ADJUST_PROGRESS:
                            setForwardOrBackwardProgress(moveX);
                            break;
                    }
                }
                break;

            // Cancel ends the gesture without a click or a seek.
            case MotionEvent.ACTION_CANCEL:
                removeTapCallBack();
                mHandler.sendEmptyMessageDelayed(HIDE_CENTER_TIPS, 1000);
                reset();
                break;

            default:
                break;
        }
        // Consuming every event, including DOWN, keeps MOVE and UP events coming to this view.
        return true;
    }

    private void reset() {
        isMoving = false;
        mTouchMode = TOUCH_MODE_TAP;
        System.out.println("reset");
    }

    private void removeTapCallBack() {
        if (mPendingCheckForTap != null) {
            removeCallbacks(mPendingCheckForTap);
        }
    }

    private void setForwardOrBackwardProgress(float moveX) {
        System.out.println("adjustProgress moveX = " + moveX);
        // Offset in ms = factor × moveX / width × 1000. With factor 120 and width 1080, a 540-px
        // swipe gives 120 × 0.5 × 1000 = 60000 ms forward; negative moveX seeks back.
        long increaseTime = (long) (mProgressForwardFactor * moveX / mWidth * 1000);
        System.out.println("adjustProgress increaseTime = " + increaseTime);

        mForwardOrBackwardProgress = mInitProgress + increaseTime;
        rlyt_center_tips.setVisibility(View.VISIBLE);
        iv_center_tips
                .setImageResource(increaseTime < 0 ? R.drawable.video_detail_back : R.drawable.video_detail_forward);
        String total = StringUtils.generateTime(mDuration);
        // The shown target is clamped to 00:00 … total for display only.
        String target = (mForwardOrBackwardProgress < 0 ? "00:00"
                : (mForwardOrBackwardProgress > mDuration ? total : StringUtils
                .generateTime(mForwardOrBackwardProgress)));
        tv_center_tips.setText(target + "/" + total);
        tv_center_tips.setVisibility(View.VISIBLE);

        setSeekBarProgress(mForwardOrBackwardProgress);
    }

    private void setFileName(String title) {
        if (title != null && !title.equals("")) {
        }
    }

    private void setTotalTime() {
        if (mPlayer != null) {
            mDuration = mPlayer.getDuration();
            txt_total_time.setText(StringUtils.generateTime(mDuration));
            // The first value is the duration in seconds and the second in minutes. Under a
            // minute, a full swipe covers the whole clip (30 s gives factor 30); longer clips
            // scale by the square root, so 100 minutes gives sqrt(100) × 60 = 600 s per swipe.
            float minute_f = mDuration / 1000f;
            float hour_f = (float) (mDuration / (1000.00 * 60));
            mProgressForwardFactor = (int) (hour_f < 1 ? minute_f : Math.sqrt(hour_f) * 60);
            // Bar units are seconds, matching the ms/1000 in setSeekBarProgress.
            sbar.setMax((int) (minute_f));
            txt_total_time.setText(StringUtils.generateTime(mDuration));
        }
    }

    private void setVideoProgress() {
        if (mPlayer != null) {
            mPlayer.seekTo(mForwardOrBackwardProgress);
        }
    }

    private void setSeekBarProgress(long pos) {
        // The bar moves only while the panels are shown.
        if (mIsShowing) {
            sbar.setProgress((int) pos / 1000);
        }
    }

    private long updateSeekBarProgress() {
        // Returns 0 without touching views when there is no player or the user is dragging; the
        // SHOW_PROGRESS loop uses the returned position to align its next tick.
        if (mPlayer == null || mIsProgressDragging) {
            return 0;
        }
        // update progress bar
        long position = mPlayer.getCurrentPosition();
        if (sbar != null) {
            setSeekBarProgress(position);
        }
        txt_current_time.setText(StringUtils.generateTime(position));
        return position;
    }

    private void setBrightness(float moveY) {
        System.out.println("adjustBrightness moveX = " + moveY);
        // A full-height downward drag lowers brightness by 255 from the finger-down level. With
        // height 1000 and moveY -200, value is -51, so brightness becomes initial + 51.
        float value = (255.0f * moveY / mHeight);
        System.out.println("adjustProgress value = " + value);
        mBrightnessManager.setScreenBrightness(mInitBrightness - value);

        iv_center_tips.setImageResource(R.drawable.video_detail_light);
        tv_center_tips.setVisibility(View.GONE);
        rlyt_center_tips.setVisibility(View.VISIBLE);
    }

    private void setVolume(float moveY) {
        System.out.println("adjustVolume moveX = " + moveY);
        // A full-height drag spans the whole volume range, and the cast truncates toward zero.
        // With max 15 and height 1000, 66 px gives 0 and 67 px gives one step.
        int value = (int) ((mMaxVolume * moveY / mHeight));
        System.out.println("adjustProgress value = " + value);
        mVolumeManager.setVolume(mInitVolume - value);

        iv_center_tips.setImageResource(R.drawable.video_detail_volume);
        tv_center_tips.setVisibility(View.GONE);
        rlyt_center_tips.setVisibility(View.VISIBLE);
    }

    private void tendToMove(float x, float y) {
        // Squared distance is compared with squared slop, so no square root is needed.
        int distance = (int) (x * x + y * y);
        isMoving = distance > mTouchSlop * mTouchSlop;
        if (isMoving) {
            removeTapCallBack();
            if (Math.abs(y) < VALVE * Math.abs(x)) {
                mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
            } else {
                // Vertical drags on the left half adjust brightness; on the right half they adjust
                // volume.
                mTouchMode = mDownX < mWidth / 2.0 ? TOUCH_MODE_ADJUST_BRIGHTNESS : TOUCH_MODE_ADJUST_VOLUME;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Null checks allow calling this before the child views are looked up.
        if (sbar != null) {
            sbar.setEnabled(enabled);
        }
        if (chx_play_pause != null) {
            chx_play_pause.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Back and praise clicks go to mMcListener, which must be set before these buttons are
        // used.
        int id = v.getId();
        if (id == R.id.ibtn_back) {
            mMcListener.onBackClick();
        } else if (id == R.id.chx_praise) {
            mMcListener.onPraiseClick((CheckBox) v);
        }
    }

    public OnMediaControllerClickListener getMcListener() {
        return mMcListener;
    }

    public void setMcListener(OnMediaControllerClickListener mcListener) {
        mMcListener = mcListener;
    }

    // 控制界面点击事件的回调接口
    public interface OnMediaControllerClickListener {
        public void onBackClick();

        public void onCollectClick(CheckBox cb);

        public void onPraiseClick(CheckBox cb);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.chx_play_pause) {
            // Checking starts playback and schedules auto-hide only if the player was not already
            // playing; unchecking pauses and always schedules auto-hide.
            if (isChecked) {
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.start();
                    sendFadeOutMsg();
                }
            } else {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                sendFadeOutMsg();
            }
        } else if (id == R.id.chx_expand_collapse) {
            // Checked asks the host for landscape and unchecked for portrait; nothing happens
            // without a host.
            if (isChecked) {
                if (mIVideoPlayer != null) {
                    mIVideoPlayer.onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (mIVideoPlayer != null) {
                    mIVideoPlayer.onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (id == R.id.chx_screen_lock) {
            // The lock flag changes only when a host is attached; unlocking also restarts the
            // auto-hide timer.
            if (isChecked) {
                if (mIVideoPlayer != null) {
                    mIVideoPlayer.onLockScreen(true);
                    mIsInLock = true;
                }
            } else {
                if (mIVideoPlayer != null) {
                    mIVideoPlayer.onLockScreen(false);
                    sendFadeOutMsg();
                    mIsInLock = false;
                }
            }
        }
    }

    private void sendFadeOutMsg() {
        // Restarts the countdown: any pending FADE_OUT is dropped, so the panels hide
        // DEFAULT_TIMEOUT after the latest call.
        if (mHandler.hasMessages(FADE_OUT)) {
            mHandler.removeMessages(FADE_OUT);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), DEFAULT_TIMEOUT);
    }

    // Leaves a mode already switched by a drag untouched; only a still press becomes TAP_TIMEOUT.
    private class CheckForTap implements Runnable {
        @Override
        public void run() {
            if (mTouchMode == TOUCH_MODE_TAP) {
                mTouchMode = TOUCH_MODE_TAP_TIMEOUT;
            }
        }
    }

    // Positions and durations are in milliseconds, as the divisions by 1000 in the seek bar maths
    // require.
    public static interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    // Needs a player set first, since isPlaying is called without a null check. It caches the
    // duration for seeking and starts auto-hide. The play box is set only when playing, so a
    // paused player leaves it unchanged.
    public void setControllerInfo(String title) {
        setFileName(title);
        setTotalTime();
        sendFadeOutMsg();
        if (mPlayer.isPlaying()) {
            setBtnPlayStatus(mPlayer.isPlaying());
        }
    }

    public void setVideoPlayer(IVideoPlayer iVideoPlayer) {
        this.mIVideoPlayer = iVideoPlayer;
    }

    public void hide() {
        // Hiding stops the progress loop, while the lock box stays visible when locked so the user
        // can still unlock.
        if (mIsShowing) {
            rlyt_bottom_panel.setVisibility(GONE);
            rlyt_top_panel.setVisibility(GONE);
            rlyt_center_tips.setVisibility(GONE);
            mHandler.removeMessages(SHOW_PROGRESS);
            mIsShowing = false;
        }
        if (!mIsInLock) {
            chx_screen_lock.setVisibility(GONE);
        }
    }

    public void show() {
        // Starts the progress loop at once plus the auto-hide timer; the lock box shows only when
        // the host reports landscape.
        if (!mIsShowing) {
            rlyt_bottom_panel.setVisibility(VISIBLE);
            rlyt_top_panel.setVisibility(VISIBLE);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            sendFadeOutMsg();
            mIsShowing = true;
            if (mIVideoPlayer != null && mIVideoPlayer.getScreenOrien() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                chx_screen_lock.setVisibility(VISIBLE);
            }
        }
    }

    public CheckBox getBtnExpand() {
        return chx_expand_collapse;
    }

    /**
     * 获取锁屏Check对象
     */
    public CheckBox getBtnLock() {
        return chx_screen_lock;
    }

    public void onDestroy() {
        // Restores system brightness and drops all pending messages and callbacks, so no hide or
        // refresh runs after teardown.
        mBrightnessManager.restoreSystemBrightness();
        mHandler.removeCallbacksAndMessages(null);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void lockOrientation(boolean lockOri) {
        // Needs setVideoPlayer first; unlike the lock box, this leaves mIsInLock unchanged.
        mIVideoPlayer.onLockScreen(lockOri);
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Normal mode seeks once here, using progress/max as a fraction of the duration: 30 of
            // 120 on a 120000 ms clip seeks to 30000 ms. Playback then resumes through the play
            // box.
            if (!mInstantSeeking && mPlayer != null) {
                mPlayer.seekTo((long) (mDuration * (1.0 * seekBar.getProgress() / seekBar.getMax())));
                Log.d(TAG, "--stop");
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    chx_play_pause.setChecked(true);
                }
            }
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            // In both modes the refresh loop restarts and auto-hide is rescheduled after the drag.
            mIsProgressDragging = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            sendFadeOutMsg();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the refresh loop, which would otherwise overwrite the dragged position, and
            // cancels auto-hide for the duration of the drag.
            mIsProgressDragging = true;
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            if (mHandler.hasMessages(FADE_OUT)) {
                mHandler.removeMessages(FADE_OUT);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Ignores programmatic updates such as the refresh loop's setProgress; only user drags
            // in instant mode seek.
            if (!fromuser || !mInstantSeeking || mPlayer == null) {
                return;
            }

            mPlayer.seekTo((long) (mDuration * (1.0 * progress / seekBar.getMax())));
            Log.d(TAG, "--changed");
        }
    };
}
