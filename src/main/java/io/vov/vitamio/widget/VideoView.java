package io.vov.vitamio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.caidao.MediaController;
import io.vov.vitamio.utils.Log;

/**
 * Plays one video path on a MediaPlayer and drives the caidao MediaController: once prepared it
 * starts (if allowed by setCanPlay), fills in the controller and shows it; on completion the play
 * button is reset and the completion listener is told. A path that cannot be opened counts as
 * completed, so the caller closes the player.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private static final String TAG = "VideoView";
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private SurfaceHolder mSurfaceHolder;
    private String mPath;
    private boolean mPrepared;
    private boolean mCanPlay;
    private int mBufferPercentage;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setEnabled(mPrepared);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /** False keeps a video that is still preparing from starting, e.g. after the user left the player. */
    public void setCanPlay(boolean canPlay) {
        mCanPlay = canPlay;
    }

    /** Nothing to set: android's player picks its own buffer. */
    public void setBufferSize(int bufSize) {
    }

    /** The app asks only for mode 3 (zoom): the picture fills this view as laid out. */
    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }

    /** Releases the current video and opens path; an empty path only releases. */
    public void setVideoPath(String path) {
        release();
        mPath = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mMediaPlayer = new MediaPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.d(TAG, "Unable to open " + path + ": " + e);
            MediaPlayer mp = mMediaPlayer;
            release();
            onCompletion(mp);
        }
    }

    private void onPrepared() {
        mPrepared = true;
        if (mCanPlay) {
            mMediaPlayer.start();
        }
        if (mMediaController != null) {
            mMediaController.setEnabled(true);
            mMediaController.setControllerInfo(mPath);
            mMediaController.show();
        }
    }

    private void onCompletion(MediaPlayer mp) {
        if (mMediaController != null) {
            mMediaController.setBtnPlayStatus(false);
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    public void stopPlayback() {
        release();
        if (mMediaController != null) {
            mMediaController.setBtnPlayStatus(false);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
        if (mMediaController != null) {
            mMediaController.setEnabled(false);
        }
    }

    @Override
    public void start() {
        if (mPrepared && mCanPlay) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (mPrepared) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }
}
