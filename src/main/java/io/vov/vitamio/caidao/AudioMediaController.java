/*
 * Audio playback control overlay: it inflates a layout with a play/pause check box, skip-forward
 * and skip-back buttons, a seek bar and time labels, and forwards user actions to the
 * MediaPlayerControl given to setMediaPlayer. A Handler loop refreshes the seek bar and
 * current-time text about once per playback second while the panels are shown and the user is not
 * dragging; show() starts that loop and forceHide() stops it. Raw touches on the view go through a
 * small state machine: a short stationary press becomes a click, and a vertical drag adjusts
 * screen brightness on the left half or volume on the right half. setMediaPlayer and
 * setVideoPlayer must be called before setControllerInfo and show, which use those objects without
 * null checks, and onDestroy restores brightness and clears pending messages.
 */
package io.vov.vitamio.caidao;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class AudioMediaController extends RelativeLayout implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
  protected static final String TAG = "MediaController";

  /**
   * Used by show() to read screen orientation and by lockOrientation; set it with setVideoPlayer
   * before either is called.
   */
  private IVideoPlayer mIVideoPlayer;

  private MediaPlayerControl mPlayer;

  /**
   * True between show() and forceHide(); it gates the refresh loop and setSeekBarProgress, so the
   * bar is not updated while hidden.
   */
  private boolean mIsShowing;

  /**
   * True while the user holds the seek bar thumb; updateSeekBarProgress then skips reading the
   * player and the refresh loop stops rescheduling.
   */
  private boolean mIsDragging;

  /**
   * Duration in milliseconds, filled by setTotalTime; the seek math scales it by progress/max, so
   * it stays 0 until setControllerInfo runs.
   */
  private long mDuration;

  private CheckBox mBtnPlay;

  private ImageView mBtnPlayQuick;

  private ImageView mBtnPlayBack;

  private SeekBar mProgress;

  private TextView mTotalTime;

  private TextView mCurrentTime;

  private TextView mVideoName;

  private LinearLayout mRlytBottomPanel;

  private RelativeLayout mRlytTopPanel;

  private LinearLayout mLlytRightPanel;

  private ImageButton mIbtnBack;

  /**
   * touch类型，按下
   */
  private final int TOUCH_MODE_TAP = 0;

  /**
   * touch类型，一直按着不执行其他模式，等弹起
   */
  private final int TOUCH_MODE_TAP_TIMEOUT = 1;

  /**
   * touch类型，按着调节亮度
   */
  private final int TOUCH_MODE_ADJUST_BRIGHTNESS = 2;

  /**
   * touch类型，按着调节音量
   */
  private final int TOUCH_MODE_ADJUST_VOLUME = 3;

  /**
   * touch类型，按着快进快退的
   */
  private final int TOUCH_MODE_ADJUST_PROGRESS = 4;

  /**
   * 触摸状态
   */
  private int mTouchMode;

  /**
   * 是否在移动
   */
  private boolean isMoving;

  private int mWidth;

  private int mHeight;

  /**
   * 阈值，用于计算滑动误差
   */
  private final float VALVE = 2.0f;

  private BrightnessManager mBrightnessManager;

  private VolumeManager mVolumeManager;

  private AudioManager mAM;

  /**
   * 开始按下的X位置
   */
  private float mDownX;

  /**
   * 开始按下的Y位置
   */
  private float mDownY;

  /**
   * Slop in pixels; tendToMove compares it squared against the squared drag distance.
   */
  private int mTouchSlop;

  /**
   * This and the next three values are captured at ACTION_DOWN, so drag adjustments are applied
   * relative to the start of the gesture rather than added up per move event.
   */
  private int mInitBrightness;

  private int mInitVolume;

  private int mMaxVolume;

  private long mInitProgress;

  /**
   * Target position in milliseconds computed by the skip buttons and then passed to seekTo.
   */
  private long mForwardOrBackwardProgress;

  /**
   * 每秒钟快进暂停对应的进度
   */
  private int mProgressForwardFactor;

  /**
   * Created lazily and reused, so removeCallbacks can find the same instance that was posted.
   */
  private AudioMediaController.CheckForTap mPendingCheckForTap;

  private OnAudioMediaControllerClickListener mMcListener;

  /***
   * 拖动进度条的时候是否立即更新显示,避免进度条跳动
   */
  private boolean mInstantSeeking;

  /**
   * 是否锁定屏幕
   */
  private boolean mIsInLock;

  /**
   * 渐退的时长，毫秒
   */
  private static final int DEFAULT_TIMEOUT = 3000;

  /**
   * 渐退消息句柄
   */
  public static final int FADE_OUT = 1;

  /**
   * Message that drives the once-per-second progress refresh loop.
   */
  private static final int SHOW_PROGRESS = 2;

  // 隐藏窗口消息
  private static final int HIDE_CENTER_TIPS = 3;

  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    // Tick counter used only for the debug print below.
    int count;

    long pos;

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case SHOW_PROGRESS:
          pos = updateSeekBarProgress();

          // The chain stops when hidden or while dragging; onStopTrackingTouch and show() restart
          // it.
          if (mIsShowing && !mIsDragging) {
            msg = obtainMessage(SHOW_PROGRESS);
            // The delay lines the next tick up with the next whole second of playback: at pos 4300
            // ms the delay is 700 ms, so the refresh lands near 5000 ms.
            sendMessageDelayed(msg, 1000 - ( pos % 1000 ));
            System.out.println("第" + count++ + "秒");
          }
          break;
        default:
          break;
      }
    }
  };

  private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener =
      new SeekBar.OnSeekBarChangeListener() {

        @Override public void onStartTrackingTouch(final SeekBar seekBar) {
          mIsDragging = true;
          // With instant seeking, onProgressChanged seeks on every thumb move, so the music stream
          // is muted for the duration of the drag.
          if (mInstantSeeking) {
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
          }
          // Cancel the pending fade so the controls stay up while dragging.
          if (mHandler.hasMessages(FADE_OUT)) {
            mHandler.removeMessages(FADE_OUT);
          }
        }

        @Override public void onStopTrackingTouch(final SeekBar seekBar) {
          if (!mInstantSeeking) {
            if (mPlayer != null) {
              // Progress is in whole seconds because setTotalTime sets max to total seconds; e.g.
              // duration 200000 ms, max 200, progress 50 gives seekTo(50000).
              mPlayer.seekTo((long) (mDuration * (seekBar.getProgress() * 1.0 / seekBar.getMax())));
              Log.d(TAG, "--stop");

              // Checking the box fires onCheckedChanged, which starts the paused player after the
              // seek.
              if (mPlayer != null && !mPlayer.isPlaying()) {
                mBtnPlay.setChecked(true);
              }
            }
          }

          mIsDragging = false;
          if (mInstantSeeking) {
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
          }
          if (mIsShowing) {
            // Removing first keeps a single tick chain instead of stacking a second one.
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
          }

          sendFadeOutMsg();
        }

        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

          // fromUser excludes changes made by setSeekBarProgress during the refresh loop.
          if (fromUser && mInstantSeeking && mPlayer != null) {
            mPlayer.seekTo((long) (mDuration * (progress * 1.0 / seekBar.getMax())));
            Log.d(TAG, "--changed");
          }
        }
      };

  public AudioMediaController(Context context) {
    super(context);
    init(context);
  }

  public AudioMediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AudioMediaController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Shared by all three constructors; the maximum volume is read once here and reused by
   * setVolume.
   */
  private void init(Context context) {
    mTouchMode = TOUCH_MODE_TAP;
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mBrightnessManager = new BrightnessManager(context);
    mVolumeManager = VolumeManager.getInstance(context);
    mMaxVolume = mVolumeManager.getMaxVolume();
    mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    initControllerView(context);
  }

  private void initControllerView(Context context) {
    // Children are attached to this view; looking them up and wiring listeners happens in
    // onFinishInflate.
    LayoutInflater.from(context).inflate(R.layout.qa_audioplayer_controller, this);
  }

  public void setBtnPlayStatus(boolean mIsPlaying) {
    mBtnPlay.setChecked(mIsPlaying);
  }

  public void setMediaPlayer(MediaPlayerControl player) {
    mPlayer = player;
  }

  /**
   * View fields are found here, so mBtnPlay, mProgress and the panels stay null until this has
   * run.
   */
  @Override protected void onFinishInflate() {

    mProgress = (SeekBar) findViewById(R.id.sbar_video_progress);
    mTotalTime = (TextView) findViewById(R.id.txt_total_time);
    mCurrentTime = (TextView) findViewById(R.id.txt_current_time);
    mBtnPlay = ( (CheckBox) findViewById(R.id.chx_play_pause) );

    mBtnPlayQuick = (ImageView) findViewById(R.id.chx_play_quick);
    mBtnPlayBack = (ImageView) findViewById(R.id.chx_play_back);
    mRlytBottomPanel = (LinearLayout) findViewById(R.id.rlyt_bottom_panel);

    mRlytTopPanel = (RelativeLayout) findViewById(R.id.rlyt_top_panel);

    mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);

    setListener();
    super.onFinishInflate();
  }

  /**
   * This object handles both button clicks and the play box's checked changes; onClick and
   * onCheckedChanged tell them apart by view id.
   */
  private void setListener() {
    mProgress.setOnSeekBarChangeListener(mSeekBarChangeListener);
    mBtnPlay.setOnCheckedChangeListener(this);
    mBtnPlayQuick.setOnClickListener(this);
    mBtnPlayBack.setOnClickListener(this);
    mIbtnBack.setOnClickListener(this);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mWidth = w;
    mHeight = h;
  }

  @Override public boolean performClick() {
    System.out.println("performClick");
    // While locked, the click is reported as handled without running the superclass click
    // handling.
    return mIsInLock ? true : super.performClick();
  }

  public static interface OnAudioMediaControllerClickListener {
    public void onAudioBackClick();
  }

  /**
   * 获取初始化的亮度、音量和进度
   */
  private void getInitSettingsValue() {
    // Also called by setForwardOrBackwardProgress, so each skip press measures from the current
    // position rather than from the previous target.
    mInitBrightness = mBrightnessManager.getUserBrightness();
    mInitVolume = mVolumeManager.getCurrentVolume();
    if (mPlayer != null) {
      mInitProgress = mPlayer.getCurrentPosition();
    }
    mForwardOrBackwardProgress = 0;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = event.getX();
        mDownY = event.getY();
        if (mPendingCheckForTap == null) {
          mPendingCheckForTap = new CheckForTap();
        }
        // If no movement passes the slop within the tap timeout, CheckForTap switches the mode to
        // TAP_TIMEOUT, and ACTION_UP then no longer performs a click: a long stationary press is
        // not a click.
        postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
        getInitSettingsValue();
        break;
      case MotionEvent.ACTION_UP:
        // Only a gesture still in TAP mode counts as a click.
        if (mTouchMode == TOUCH_MODE_TAP) {
          removeTapCallBack();
          performClick();
        }
        mHandler.sendEmptyMessageDelayed(HIDE_CENTER_TIPS, 1000);
        reset();

        // Brightness is persisted only when the gesture actually changed it.
        if (mBrightnessManager.getUserBrightness() != mInitBrightness) {
          mBrightnessManager.saveUserScreenBrightness();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        removeTapCallBack();
        reset();
        break;
      case MotionEvent.ACTION_MOVE:
        if (mIsInLock) {
          // don't have any responses if we are onlocking
          break;
        }
        // Deltas are measured from the down point, not from the previous move event.
        float moveX = event.getX() - mDownX;
        float moveY = event.getY() - mDownY;

        // The mode is chosen once per gesture, the first time movement passes the slop. It stays
        // fixed until reset() on ACTION_UP or ACTION_CANCEL.
        if (!isMoving) {
          tendToMove(moveX, moveY);
        }
        if (isMoving) {
          mHandler.removeMessages(HIDE_CENTER_TIPS);
          switch (mTouchMode) {
            case TOUCH_MODE_ADJUST_BRIGHTNESS:
              setBrightness(moveY);
              break;
            case TOUCH_MODE_ADJUST_VOLUME:
              setVolume(moveY);
              break;
            case TOUCH_MODE_ADJUST_PROGRESS:
              break;
          }
        }
        break;
    }
    return true;
  }

  /**
   * 还原成初始状态
   */
  private void reset() {
    // Returning to TAP lets the next gesture choose its mode afresh.
    isMoving = false;
    mTouchMode = TOUCH_MODE_TAP;
    System.out.println("reset");
  }

  private void removeTapCallBack() {
    if (mPendingCheckForTap != null) {
      removeCallbacks(mPendingCheckForTap);
    }
  }

  private class CheckForTap implements Runnable {
    @Override public void run() {
      // Only upgrades from TAP; once a drag has picked a mode, the runnable leaves it alone.
      if (mTouchMode == TOUCH_MODE_TAP) {
        mTouchMode = TOUCH_MODE_TAP_TIMEOUT;
      }
    }
  }

  /**
   * 快进
   *
   * @param moveX 让播放器快进多少秒
   */
  private void setForwardOrBackwardProgress(float moveX) {
    getInitSettingsValue();
    // moveX is in seconds, so a press with 10 moves the target by 10000 ms.
    long increaseTime = (long) ( moveX * 1000 );
    mForwardOrBackwardProgress = mInitProgress + increaseTime;
    // The target is clamped at 0 only; the upper end is not clamped here.
    if (mForwardOrBackwardProgress < 0) {
      mForwardOrBackwardProgress = 0;
    }
    setSeekBarProgress(mForwardOrBackwardProgress);
    setVideoProgress();
  }

  private void setFileName(String name) {
    if (name != null && !name.equals("")) {
    }
  }

  /***
   * 设置总时长和进度条的最大值
   */
  private void setTotalTime() {
    if (mPlayer != null) {
      mDuration = mPlayer.getDuration();
      mTotalTime.setText(StringUtils.generateTime(mDuration));
      // The seek bar works in whole seconds: 200500 ms gives max 200. The forward factor equals
      // total seconds under a minute and sqrt(minutes)*60 otherwise, e.g. 16 minutes gives 4*60 =
      // 240.
      float totalSeconds = (float) mDuration / 1000;
      float totalMinute = (float) mDuration / 1000 / 60;
      if (totalMinute < 1) {
        mProgressForwardFactor = (int) totalSeconds;
      } else {
        mProgressForwardFactor = (int) ( ( Math.sqrt(totalMinute) ) * 60 );
      }
      mProgress.setMax((int) totalSeconds);
      mTotalTime.setText(StringUtils.generateTime(mDuration));
    }
  }

  /**
   * 设置视屏快进退的进度
   */
  private void setVideoProgress() {
    if (mPlayer != null) {
      mPlayer.seekTo(mForwardOrBackwardProgress);
    }
  }

  /**
   * 设置本地进度条的刷新
   */
  private void setSeekBarProgress(long msec) {
    if (mIsShowing) {
      // Milliseconds become seconds to match the bar's max, e.g. 65400 gives 65.
      mProgress.setProgress((int) msec / 1000);
    }
  }

  /**
   * 刷新进度
   */
  private long updateSeekBarProgress() {
    long currentTime = 0;
    // While dragging, the bar stays where the user holds it and 0 is returned.
    if (mPlayer != null && !mIsDragging) {
      currentTime = mPlayer.getCurrentPosition();
      if (mProgress != null) {
        setSeekBarProgress(currentTime);
      }
      mCurrentTime.setText(StringUtils.generateTime(currentTime));
    }
    return currentTime;
  }

  /**
   * 调整亮度的实现，亮度的取值范围为0--255
   */
  private void setBrightness(float moveY) {
    System.out.println("adjustBrightness moveX = " + moveY);
    // A full-height drag spans 255 brightness steps, and dragging down lowers brightness; e.g.
    // height 1000 and a 200 px drag down give value 51, so brightness becomes the initial value
    // minus 51.
    float value = ( moveY * 255.0f ) / mHeight;
    System.out.println("adjustProgress value = " + value);
    mBrightnessManager.setScreenBrightness(mInitBrightness - value);
  }

  /**
   * 调整音量的实现，取值为0--mMaxVolume
   */
  private void setVolume(float moveY) {
    System.out.println("adjustVolume moveX = " + moveY);
    // The integer cast truncates: with max volume 15 and height 1000, a 200 px drag down gives 3,
    // and drags under about 67 px change nothing.
    int value = (int) ( ( moveY * mMaxVolume ) / mHeight );
    System.out.println("adjustProgress value = " + value);
    mVolumeManager.setVolume(mInitVolume - value);
  }

  /**
   * 通过判断初始滑动位置和现在的滑动距离来更改滑动的状态参数
   *
   * @param moveX x轴移动距离
   * @param moveY y轴移动距离
   */
  private void tendToMove(float moveX, float moveY) {
    // Squared distance avoids a square root; the int cast truncates it before the comparison.
    int distance = (int) ( ( moveX * moveX ) + ( moveY * moveY ) );
    isMoving = distance > ( mTouchSlop * mTouchSlop );
    if (isMoving) {
      removeTapCallBack();
      // The drag counts as horizontal when |dy| < 2|dx|, e.g. dx 30, dy 50 gives 50 < 60;
      // otherwise the side of the down point picks brightness (left half) or volume (right half).
      if (Math.abs(moveY) < Math.abs(moveX) * VALVE) {
        mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
      } else {
        mTouchMode = mDownX < mWidth / 2.0 ? TOUCH_MODE_ADJUST_BRIGHTNESS : TOUCH_MODE_ADJUST_VOLUME;
      }
    }
  }

  /**
   * Null checks let this run before onFinishInflate has found the views.
   */
  @Override public void setEnabled(boolean enabled) {
    if (mProgress != null) {
      mProgress.setEnabled(enabled);
    }
    if (mBtnPlay != null) {
      mBtnPlay.setEnabled(enabled);
    }
    super.setEnabled(enabled);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ibtn_back) {
      // setMcListener must have been called first; the listener is used without a null check.
      mMcListener.onAudioBackClick();
    } else if (id == R.id.chx_play_quick) {
      // Skips 10 seconds forward; the next branch skips 10 seconds back.
      setForwardOrBackwardProgress(10);
    } else if (id == R.id.chx_play_back) {
      setForwardOrBackwardProgress(-10);
    }
  }

  public OnAudioMediaControllerClickListener getMcListener() {
    return mMcListener;
  }

  public void setMcListener(OnAudioMediaControllerClickListener mcListener) {
    this.mMcListener = mcListener;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int id = buttonView.getId();
    if (id == R.id.chx_play_pause) {
      // Checked means play; the fade is scheduled only when playback was actually started.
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
    }
  }

  /**
   * 发送渐退消息，该方法首先会将之前已有的渐退消息删除
   */
  private void sendFadeOutMsg() {
    // remove previous fade_out msg and add a new one
    if (mHandler.hasMessages(FADE_OUT)) {
      mHandler.removeMessages(FADE_OUT);
    }
    // The fade message fires DEFAULT_TIMEOUT ms after the last call.
    mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), DEFAULT_TIMEOUT);
  }

  public boolean isShowing() {
    return mIsShowing;
  }

  // 设置拖动进度条的时候是否立即更新显示,避免进度条跳动
  public void setInstantSeeking(boolean seekWhenDragging) {
    mInstantSeeking = seekWhenDragging;
  }

  public void setControllerInfo(String name) {
    setFileName(name);
    setTotalTime();
    sendFadeOutMsg();
    // mPlayer is used without a null check, so setMediaPlayer must come first; the box is only set
    // when playing and is otherwise left as it was.
    if (mPlayer.isPlaying()) {
      setBtnPlayStatus(mPlayer.isPlaying());
    }
  }

  public void setVideoPlayer(IVideoPlayer iVideoPlayer) {
    mIVideoPlayer = iVideoPlayer;
  }

  public void forceHide() {
    mRlytBottomPanel.setVisibility(View.GONE);
    mRlytTopPanel.setVisibility(View.GONE);
    // Stops the refresh loop so no further ticks touch the hidden bar.
    mHandler.removeMessages(SHOW_PROGRESS);
    mIsShowing = false;
    if (mLlytRightPanel != null) {
      mLlytRightPanel.setVisibility(View.GONE);
    }
  }

  /**
   * 显示各个窗口
   */
  public void show() {
    // The guard keeps repeated calls from starting a second refresh chain.
    if (!mIsShowing) {
      mRlytBottomPanel.setVisibility(View.VISIBLE);
      mRlytTopPanel.setVisibility(View.VISIBLE);
      mHandler.sendEmptyMessage(SHOW_PROGRESS);
      sendFadeOutMsg();
      mIsShowing = true;
      // Requires setVideoPlayer to have been called; orientation 0 is the value that shows the
      // right-hand panel.
      int orient = mIVideoPlayer.getScreenOrien();
      if (orient == 0 && mLlytRightPanel != null) {// 横屏才显示右边的UI
        mLlytRightPanel.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Restores the system brightness changed by drag gestures and drops all pending messages and
   * callbacks so the handler does not run after teardown.
   */
  public void onDestroy() {
    mBrightnessManager.restoreSystemBrightness();
    mHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Returns the controller's own message handler in place of the View's.
   */
  @Override public Handler getHandler() {
    return mHandler;
  }

  public void lockOrientation(boolean isLock) {
    mIVideoPlayer.onLockScreen(isLock);
  }

  /**
   * Times are milliseconds, matching how mDuration and seekTo are used above.
   */
  public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();
  }
}
