package io.vov.vitamio.caidao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness for the player gestures, 0-255. It changes only the brightness of the
 * activity's window; the level the user picked is kept in preferences for the next player.
 */
public class BrightnessManager {
    private static final String PREF_NAME = "vitamio_brightness";
    private static final String KEY_BRIGHTNESS = "user_brightness";
    private final Context mContext;
    private int mBrightness;

    public BrightnessManager(Context context) {
        mContext = context;
        int system = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        mBrightness = prefs().getInt(KEY_BRIGHTNESS, system);
    }

    /** The brightness last set or kept, 0-255. */
    public int getUserBrightness() {
        return mBrightness;
    }

    /** Sets the window brightness to the value clamped to 1-255. */
    public void setScreenBrightness(float value) {
        mBrightness = Math.max(1, Math.min(255, (int) value));
        setWindowBrightness(mBrightness / 255f);
    }

    public void saveUserScreenBrightness() {
        prefs().edit().putInt(KEY_BRIGHTNESS, mBrightness).apply();
    }

    /** Gives the window back the system brightness. */
    public void restoreSystemBrightness() {
        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private void setWindowBrightness(float brightness) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
