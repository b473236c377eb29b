package com.sytatra.tiku.util;

import android.os.Environment;

import java.io.File;

public class FileDownloadUtil {

    /**
     * External storage root plus subPath, created if missing, with a trailing "/".
     */
    public static String getDefaultLocalDir(String subPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), subPath);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
