// Stands in for Vitamio's io.vov.vitamio.Vitamio (VitamioBundle 4.x): there is no native library to
// unpack, since playback is handed on to android.media.MediaPlayer (see MediaPlayer here).
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    private static boolean sInitialized;

    public static boolean isInitialized(Context ctx) {
        return sInitialized;
    }

    public static boolean initialize(Context ctx, int rawLibsId) {
        sInitialized = true;
        return true;
    }
}
