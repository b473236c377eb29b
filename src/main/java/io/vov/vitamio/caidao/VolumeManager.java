/*
 * Shared accessor that reads and sets the music stream volume through AudioManager.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.media.AudioManager;

/**
 * Music stream volume for the player gestures.
 */
public class VolumeManager {
    private static VolumeManager mInstance;
    private final AudioManager mAudioManager;

    private VolumeManager(Context context) {
        // The application context is used, so the shared instance never holds on to an activity.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeManager getInstance(Context context) {
        // Only the first call creates the instance; the contexts passed to later calls are
        // ignored.
        if (mInstance == null) {
            mInstance = new VolumeManager(context);
        }
        return mInstance;
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the volume clamped to 0..max. */
    public void setVolume(int volume) {
        // Example: with a maximum of 15, a request of 20 sets 15 and a request of -3 sets 0. Flag
        // 0 changes the volume without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(getMaxVolume(), volume)), 0);
    }
}
