/*
 * Shows audio playback status by swapping this ImageView's drawable resources and recording the
 * matching STATE_ constant, which callers read back through getState; callers drive it by calling
 * setLoading, setPlaying or play, pause and playCompleted.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sytatra.tiku.architect.R;

public class AudioButton extends ImageView {

	private int mLoadingDrawable = R.drawable.anim_common_audio_loading;
	private int mPlayingDrawable = R.drawable.anim_common_audio;
	private int mPlayCompleted = com.edu.android.common.R.drawable.audio_load_last;
	private int mBgPlaying = com.edu.android.common.R.drawable.audio_load_complete;
	/**
	 * Defaults to 0, which is STATE_INIT, until one of the setters runs.
	 */
	private int mState;

	public static final int STATE_INIT = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSE = 3;
	public static final int STATE_PLAY_COMPLETE = 4;

	public AudioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AudioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioButton(Context context) {
		super(context);
	}

	public void setPlaying() {
		setImageResource(mPlayingDrawable);
		// Only setPlaying sets the background; play swaps just the image.
		setBackgroundResource(mBgPlaying);
		mState = STATE_PLAYING;
	}

	public void setLoading() {
		setImageResource(mLoadingDrawable);
		mState = STATE_LOADING;
	}

	public void pause() {
		setImageResource(mPlayCompleted);
		mState = STATE_PAUSE;
	}

	public void play() {
		setImageResource(mPlayingDrawable);
		mState = STATE_PLAYING;
	}

	/**
	 * Shows the same image as pause but leaves mState unchanged, so getState still reports the
	 * earlier state.
	 */
	public void playCompleted() {
		setImageResource(mPlayCompleted);
	}

	public int getState() {
		return mState;
	}
}
