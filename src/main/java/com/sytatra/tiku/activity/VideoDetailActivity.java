/*
 * Shows one broadcast video with its introduction and a list of recommended videos. On create it
 * checks the network, adds the introduction header to the list, sets up the player and sensors,
 * requests the video details and a category list, and wires click listeners. The results come back
 * through the two onEventMainThread handlers: the detail message fills mVideo and the header, and
 * the list message appends recommendations to the adapter. Playback begins only when the big play
 * button is tapped and the loaded video has a URL. Orientation is shared state between three
 * paths: the controller callbacks (orientation button, lock, back), the gravity or accelerometer
 * listener registered between onResume and onPause, and onConfigurationChanged, which switches the
 * layout mode and the fullscreen flag.
 */
package com.sytatra.tiku.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Video;
import com.sytatra.tiku.logic.UserLogic;
import com.sytatra.tiku.logic.VideoLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.LogicMessage;
import com.sytatra.tiku.message.LogicType;
import com.sytatra.tiku.ui.VitamioLayout;
import com.sytatra.tiku.ui.adapter.HotVideoAdapter;
import com.sytatra.tiku.util.ActivityUtils;
import com.sytatra.tiku.util.GlobalUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.caidao.IVideoPlayer;
import io.vov.vitamio.caidao.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, layout size changes, player controller callbacks,
 * sensor events and list clicks; the child-click, focus, collect and next callbacks have empty
 * bodies here.
 */
public class VideoDetailActivity extends TiKuBaseActivity implements View.OnClickListener,
        VitamioLayout.OnSizeChangeListener, IVideoPlayer, SensorEventListener,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        MediaController.OnMediaControllerClickListener, View.OnFocusChangeListener {
    /**
     * 视频播放widget
     */
    private VideoView mVideoView;

    /**
     * VideoView的切换layout
     */
    private VitamioLayout mVitamioLayout;

    /**
     * Bound to mVideoView and given this activity as its IVideoPlayer, so the controller's
     * orientation, lock, praise and back buttons call back into the methods below.
     */
    private MediaController mMediaController;

    /**
     * 视频显示框架
     */
    @ViewId(R.id.flyt_video_detail_change_content)
    private FrameLayout mChangeFrame;

    /**
     * 播放按钮
     */
    @ViewId(R.id.ibtn_video_detail_big_pause)
    private ImageButton mIbtnBigPause;

    /**
     * 视频简介
     */
    @ViewId(R.id.tv_video_detail_brief_introduction)
    private TextView mTvBrief;

    /**
     * 收缩简介图标
     */
    @ViewId(R.id.chk_video_detail_collapse_expand_introduction)
    private CheckBox mChxCollapseIcon;

    /**
     * 收缩简介委托
     */
    @ViewId(R.id.view_video_detail_brief_introduction_delegate)
    private View mBriefDelegate;

    /**
     * Position 0 of this list is the introduction header, so item positions are one ahead of
     * indexes into mRecommendVideos.
     */
    @ViewId(R.id.lv_video_detail_recommend)
    private ListView mRecommendVideoLv;

    /**
     * Backing list for the adapter; refreshAdapter only appends to it, so each list message adds
     * to what is already shown.
     */
    private List<Video> mRecommendVideos = new ArrayList<Video>();

    /**
     * Created lazily on the first call to refreshAdapter.
     */
    private HotVideoAdapter mHotVideoAdapter;

    // header
    private View mIntroductionHeader;

    /**
     * Set from the ON_SUBNAME_GOT reply, falling back to the category id when the name is empty.
     */
    @ViewId(R.id.tv_video_detail_brief_name)
    private TextView mTvVideoSubject;

    @ViewId(R.id.tv_video_detail_brief_teacher)
    private TextView mTvVideoTeacher;

    @ViewId(R.id.tv_video_detail_brief_date)
    private TextView mTvVideoDate;

    /**
     * Passed to setVideoLayout on every size change; set to 3 in initVitamio and not changed
     * elsewhere in this class.
     */
    private int mVideoAspectMode;

    /**
     * Read from the intent in getData; also sent with the praise request.
     */
    private String mBroadcastId;

    /**
     * Read from the intent in getData and used to request the recommendation list.
     */
    private String mcategoryId;

    /**
     * 网络异常显示页面
     */
    @ViewId(R.id.llyt_error_page)
    private LinearLayout mNoNetPage;

    @ViewId(R.id.tv_video_detail_introduction)
    private CheckedTextView mIntroCtv;

    /**
     * 视频
     */
    private Video mVideo;

    /**
     * 手动调整了竖屏或横屏
     */
    private boolean mManulChangeScreenOrin;

    /**
     * Last orientation requested by a manual change; the sensor handler compares it with
     * SCREEN_ORIENTATION_SENSOR so rotation is released once and then left alone.
     */
    private int mActivityOrien;

    /**
     * 是不是锁屏状态 true:锁屏
     */
    private boolean mScreenLock;

    /**
     * 屏幕的方向,横屏或者竖屏
     */
    private int mScreenOrien = -1;

    /**
     * Gravity sensor, or null when the device has none.
     */
    private Sensor mSensor;

    /**
     * Looked up only when no gravity sensor exists; onResume and onPause register whichever of the
     * two applies.
     */
    private Sensor mAccSensor;

    private SensorManager mSM;

    /**
     * Baseline x, y, z reading, captured from the first sensor event after a manual orientation
     * change.
     */
    private float[] mSensorValues;

    /**
     * When true, onDestroy posts a cancel-collect message carrying the video id.
     */
    private boolean mCancelCollectFlag;
    
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.act_hot_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @ViewId fields are read right after this call, so it must come first.
        super.onCreate(savedInstanceState);
        // Offline, only the error page is shown; the player, sensors, requests and listeners are
        // not set up, so mSM, mVideoView and mMediaController stay null and the lifecycle methods
        // skip them.
        if (!Network.isNetConnected(VideoDetailActivity.this)) {
            mNoNetPage.setVisibility(View.VISIBLE);
        } else {
            // The header is added only once, and Injector.inject is then given the inflated header
            // so its views (subject, teacher, date, brief) can be bound to their @ViewId fields.
            if (mRecommendVideoLv.getHeaderViewsCount() == 0) {
                mIntroductionHeader = View.inflate(this, R.layout.header_video_detail_introduction,
                        null);
                mRecommendVideoLv.addHeaderView(mIntroductionHeader);
                Injector.inject(VideoDetailActivity.this, mIntroductionHeader);
            }

            // initVitamio creates mSM, which onResume registers the sensor listener with.
            initVitamio();
            getData();
            setListeners();
        }
    }

    /**
     * Both extras must be non-empty and the network up; otherwise nothing is requested and the
     * header and list stay empty. The replies arrive later as CommonDataLoadMessage events.
     */
    private void getData() {
        Intent intent = getIntent();
        mBroadcastId = intent.getStringExtra("broadcastId");
        mcategoryId = intent.getStringExtra("categoryid");
        if (StringUtils.isNotEmpty(mBroadcastId)
                && StringUtils.isNotEmpty(mcategoryId)
                && Network.isNetConnected(this)) {
            VideoLogic.g().getVideoDetails(this, mBroadcastId);
            VideoLogic.g().getCategoryVideoList(this, mcategoryId, "1",
                    "10", "0", false, false);
        }
    }

    /**
     * Handles the reply to the ON_VIDEO_NEED_SUBNAME request posted by initIntroductionHeader.
     */
    public void onEventMainThread(LogicMessage msg) {
        switch (msg.type) {
            case ON_SUBNAME_GOT:
                Map<String, Object> ps = msg.ps;
                String subName = (String)ps.get("sub_name");
                if (StringUtils.isNotEmpty(subName)) {
                    mTvVideoSubject.setText(subName);
                } else {
                    mTvVideoSubject.setText(mVideo.getCategoryId());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs once the detail message has set mVideo. The subject name is not set here; it is
     * requested over the common event bus and filled in by onEventMainThread(LogicMessage).
     */
    private void initIntroductionHeader() {
        if (null != mVideo) {
            // 请求科目名称
            LogicMessage msg = LogicMessage.newMessage(LogicType.ON_VIDEO_NEED_SUBNAME);
            msg.put("categoty_id", mVideo.getCategoryId());
            TiKuApplication.getCommonEventBus().post(msg);

            String teacherName = mVideo.getTeacherName();
            if (StringUtils.isNotEmpty(teacherName)) {
                mTvVideoTeacher.setText("讲师：" + teacherName);
            }

            String createdTime = mVideo.getCreatedTime();
            if (!TextUtils.isEmpty(createdTime)) {
                // createdTime is read as a numeric string, parsed to a long and formatted by
                // GlobalUtils.dayFromTime.
                mTvVideoDate.setText(GlobalUtils.dayFromTime(Long.parseLong(createdTime)));
            }

            String subscript = mVideo.getDescription();
            if (StringUtils.isNotEmpty(subscript)) {
                mTvBrief.setText(subscript);
            }
            
            // When the brief fits on one line the expand icon is hidden and bottom padding of
            // dp_17 takes its place.
            if (mTvBrief.getLineCount() <= 1) {
                mChxCollapseIcon.setVisibility(View.GONE);
                mTvBrief.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.dp_17));
            }
        }
    }

    /**
     * Only these three views are wired here; the media controller's listener is set in
     * initVitamio.
     */
    private void setListeners() {
        mBriefDelegate.setOnClickListener(this);
        mIbtnBigPause.setOnClickListener(this);
        mRecommendVideoLv.setOnItemClickListener(this);
    }

    /**
     * If Vitamio is not initialized yet, the native library from R.raw.libarm is loaded on a
     * background task; the views below are looked up and configured at once without waiting for
     * it.
     */
    private void initVitamio() {
        if (!Vitamio.isInitialized(this)) {
            new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    return Vitamio.initialize(VideoDetailActivity.this, R.raw.libarm);
                }

                @Override
                protected void onPostExecute(Boolean inited) {
                }
            }.execute();
        }

        mVitamioLayout = (VitamioLayout)findViewById(R.id.vitamioLayout_video_detail);
        mMediaController = (MediaController)findViewById(R.id.media_controller_video_detail);
        mVideoView = (VideoView)findViewById(R.id.videoview_video_detail);

        mActivityOrien = getRequestedOrientation();

        mSensorValues = new float[3];
        // 传感器管理器
        mSM = (SensorManager)getSystemService(SENSOR_SERVICE);

        // 优先使用重力传感器,没有时使用加速度传感器
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // The accelerometer is only a fallback and is looked up only when no gravity sensor is
        // found.
        if (null == mSensor) {
            mAccSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        mMediaController.setVideoPlayer(this);
        // Mode 1 is the portrait layout and mode 0 the landscape one, matching how
        // onConfigurationChanged uses them.
        mVitamioLayout.setMode(1);
        mVitamioLayout.setOnSizeChangeListener(this);
        mVideoView.setMediaController(mMediaController);
        mVideoAspectMode = 3;
        // Buffer of 1024 * 1024 = 1,048,576 bytes.
        mVideoView.setBufferSize(1024 * 1024);

        // The controller starts hidden and with orientation locked; only the play button unlocks
        // it.
        mMediaController.hide();
        // 不许横竖屏切换
        mMediaController.lockOrientation(true);
        mMediaController.setMcListener(this);
        
    }

    @Override
    public void onClick(View v) {
        L.d(VideoDetailActivity.this, v.toString());
        switch (v.getId()) {
            // Nothing happens until the detail has loaded and its URL is non-empty; only then is
            // the big button hidden, rotation unlocked and the path handed to the player.
            case R.id.ibtn_video_detail_big_pause:
                if (null != mVideo) {
                    String videoUrl = mVideo.getVideoUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // 可以横竖屏切换
                        mMediaController.lockOrientation(false);
                        mIbtnBigPause.setVisibility(View.GONE);
                        // 可以播放
                        mVideoView.setCanPlay(true);
                        mVideoView.setVideoPath(videoUrl);
                    }
                }
                break;

            case R.id.view_video_detail_brief_introduction_delegate:
                // The tag holds the expanded state: null or false means collapsed, so the first
                // tap removes the line limit and the next tap restores 4 lines.
                Object tag = mTvBrief.getTag();
                if (tag != null && (Boolean)tag) {
                    mTvBrief.setMaxLines(4);
                    mTvBrief.setTag(false);
                    mChxCollapseIcon.setChecked(false);
                } else {
                    mTvBrief.setMaxLines(Integer.MAX_VALUE);
                    mTvBrief.setTag(true);
                    mChxCollapseIcon.setChecked(true);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mSM is null when onCreate found no network. Exactly one sensor is registered, the same
        // one onPause unregisters.
        if (null != mSM) {
            if (mSensor != null) {
                mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                mSM.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mSM) {
            if (mSensor != null) {
                mSM.unregisterListener(this, mSensor);
            } else {
                mSM.unregisterListener(this, mAccSensor);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (null != mMediaController) {
            mMediaController.onDestroy();
        }
        
        // Posted after playback is stopped and the controller destroyed.
        if (mCancelCollectFlag) {
            LogicMessage msg = LogicMessage.newMessage(LogicType.ON_CALCEL_COLLECT);
            msg.put("videoId", mVideo.getId());
            TiKuApplication.getCommonEventBus().post(msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mMediaController) {
            // The controller's queued fade-out is dropped and the controller is hidden before the
            // layout switches mode.
            mMediaController.getHandler().removeMessages(MediaController.FADE_OUT);
            mMediaController.hide();
        }

        // mScreenOrien records the new orientation for onLockScreen and getScreenOrien, and the
        // controller's expand button is checked only in landscape.
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mVitamioLayout.setMode(1);
                setFullScreen(false);
                mScreenOrien = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                if (null != mMediaController) {
                    mMediaController.getBtnExpand().setChecked(false);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mVitamioLayout.setMode(0);
                setFullScreen(true);
                mScreenOrien = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                if (null != mMediaController) {
                    mMediaController.getBtnExpand().setChecked(true);
                }
                break;
            default:
                break;
        }
        System.out.println("---------onConfigurationChanged-------\n" + " orientation = "
                        + orientation);
        super.onConfigurationChanged(newConfig);
    }

    // 全屏显示
    private void setFullScreen(boolean full) {
        // Only the FLAG_FULLSCREEN bit (0x400) is changed and other window flags are kept; for
        // example flags 0x480 become 0x080 when fullscreen is turned off.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (full) {
            wl.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            wl.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(wl);
    }

    /**
     * After a manual change the first reading becomes the baseline. While not locked and not
     * already in sensor mode, a change of 8 or more on any axis releases rotation to the sensor.
     * Example: a baseline of (0, 9.8, 0) held upright, then turned on its side to about (9.8, 0,
     * 0), gives an x difference of 9.8 >= 8, so SCREEN_ORIENTATION_SENSOR is requested.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == mSensor || event.sensor == mAccSensor) {
            float[] values = event.values;
            if (mManulChangeScreenOrin) {
                mSensorValues[0] = values[0];
                mSensorValues[1] = values[1];
                mSensorValues[2] = values[2];
                mManulChangeScreenOrin = false;
            }

            if (!mScreenLock) {
                if (mActivityOrien != ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        && (Math.abs(mSensorValues[0] - values[0]) >= 8
                                || Math.abs(mSensorValues[1] - values[1]) >= 8 || Math
                                .abs(mSensorValues[2] - values[2]) >= 8)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Orientations other than portrait or landscape are not requested, but the manual flag and
     * mActivityOrien are still updated, so the next sensor reading becomes the new baseline.
     */
    @Override
    public void onChangeOrientation(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(orientation);
        }

        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(orientation);
        }
        mManulChangeScreenOrin = true;
        mActivityOrien = getRequestedOrientation();
    }

    /**
     * Locking pins the orientation last recorded by onConfigurationChanged or getScreenOrien;
     * unlocking hands rotation back to the sensor.
     */
    @Override
    public void onLockScreen(boolean lock) {
        mScreenLock = lock;
        if (lock) {
            setRequestedOrientation(mScreenOrien);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Reapplies mVideoAspectMode whenever VitamioLayout reports a size change.
     */
    @Override
    public void onSizeChange() {
        mVideoView.setVideoLayout(mVideoAspectMode, 0);
        L.d(this, "--- videoceshi mVideoAspectMode:" + mVideoAspectMode);
    }

    /**
     * The initial value -1 is reported as portrait and stored, so later locks use portrait until a
     * configuration change records otherwise.
     */
    @Override
    public int getScreenOrien() {
        if (mScreenOrien == -1) {
            mScreenOrien = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return mScreenOrien;
    }

    /**
     * Only a logged-in user can praise; the box is checked here and the request sent with
     * mBroadcastId. When no user is logged in, nothing changes.
     */
    @Override
    public void onPraiseClick(CheckBox chk) {
        if (null != UserLogic.getInstance().getLoginUser()) {
            chk.setChecked(true);
            VideoLogic.g().putPraiseVideo(this, mBroadcastId);
        }
    }

    @Override
    public void onCollectClick(CheckBox chk) {
    }

    @Override
    public void onNextChecked(boolean isCheck) {
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {

    }

    /**
     * Creates the adapter on the first call, appends any new videos to mRecommendVideos and sets
     * the adapter on the list again.
     */
    private void refreshAdapter(boolean returnTop, List<Video> questions) {
        if (null == mHotVideoAdapter) {
            mHotVideoAdapter = new HotVideoAdapter(this, mRecommendVideos);
        }

        if (null != questions) {
            mRecommendVideos.addAll(questions);
        }

        mHotVideoAdapter.setData(mRecommendVideos);
        mRecommendVideoLv.setAdapter(mHotVideoAdapter);
    }

    /**
     * In landscape, back first returns to portrait and marks a manual change, as
     * onChangeOrientation does; only in portrait does it close the screen. onBackPressed does the
     * same for the system back key.
     */
    @Override
    public void onBackClick() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mManulChangeScreenOrin = true;
            mActivityOrien = getRequestedOrientation();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mManulChangeScreenOrin = true;
            mActivityOrien = getRequestedOrientation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The list message is appended only when non-empty, the detail message sets mVideo before the
     * header is filled, and the start and finish messages show and dismiss the loading dialog.
     */
    @Override
    public void onEventMainThread(CommonDataLoadMessage message) {
        switch (message.type) {
            case KEY_DATA_LOADED_VIDEO_LIST_BY_CATEGORY:
                List<Video> videos = (List<Video>)message
                        .get(CommonDataLoadMessage.DATA_KEY);
                if (!Iterables.isEmpty(videos)) {
                    refreshAdapter(true, videos);
                }
                break;

            case KEY_DATA_LOADED_VIDEO_DETAIL:
                mVideo = (Video) message.get(CommonDataLoadMessage.DATA_KEY);
                initIntroductionHeader();
                break;

            case KEY_DATA_LOAD_START_HOT_VIDEO:
                mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;

            case KEY_DATA_LOAD_FINISH_HOT_VIDEO:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is skipped, so tapping position 1 opens mRecommendVideos
        // index 0 as a new detail screen with that video's id and category.
        if (mRecommendVideos != null && mRecommendVideos.size() > 0 && position > 0) {
            Video video = mRecommendVideos.get(position - 1);
            ActivityUtils.toVideoDetailAct(VideoDetailActivity.this, video.getId(), video.getCategoryId(), true);
        }
    }
}
