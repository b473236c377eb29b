/*
 * Keeps at most one MediaPlayer and lets the controller drive it through the MediaPlayerControl
 * calls. setVideoPath always releases the old player before preparing a new one asynchronously.
 * Until onPrepared sets mPrepared, start, seekTo and pause do nothing and the time queries return
 * 0. release clears that flag and the buffer figure, and disables the controller, so the
 * controller is enabled only while a prepared player exists.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.caidao.AudioMediaController;
import io.vov.vitamio.utils.Log;

/**
 * Plays one audio path on a MediaPlayer and drives the AudioMediaController, the way VideoView
 * does for video: once prepared it starts, fills in the controller and shows it; on completion the
 * play button is reset and the completion listener is told. A path that cannot be opened counts as
 * completed.
 */
public class AudioView extends View implements AudioMediaController.MediaPlayerControl {
    private static final String TAG = "AudioView";
    private MediaPlayer mMediaPlayer;
    private AudioMediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private String mPath;
    /**
     * True only from onPrepared until the next release; each call into mMediaPlayer below checks
     * it, because the player is null or not yet ready otherwise.
     */
    private boolean mPrepared;
    private int mBufferPercentage;

    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMediaController(AudioMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        // A controller attached after preparation is enabled at once; one attached earlier stays
        // disabled until onPrepared enables it.
        controller.setEnabled(mPrepared);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /** Nothing to set: android's player picks its own buffer. */
    public void setBufferSize(int bufSize) {
    }

    /** Releases the current audio and opens path; an empty path only releases. */
    public void setVideoPath(String path) {
        // Releasing first also disables the controller, so an empty path leaves no player and a
        // disabled controller.
        release();
        mPath = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mMediaPlayer = new MediaPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.d(TAG, "Unable to open " + path + ": " + e);
            // Kept in a local because release nulls the field, so the completion listener still
            // receives the player that failed to open.
            MediaPlayer mp = mMediaPlayer;
            release();
            onCompletion(mp);
        }
    }

    private void onPrepared() {
        mPrepared = true;
        mMediaPlayer.start();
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
        // Unlike release alone, stopping also puts the play button back to its not-playing state.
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
        if (mPrepared) {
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
        // False before preparation, so pause is ignored until the player is ready.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }
}
