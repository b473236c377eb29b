// Stands in for Qiniu's com.qiniu.android.storage.UploadManager (cloud storage SDK): the cloud
// storage can't be had, so put() POSTs the file's bytes to the replacement server,
// http://<tiku.server>/upload?token=..., which answers {"hash","key"}. As a Qiniu bucket does with
// its return body, the "x:" params of the options come back in the reply.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class UploadManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Uploads on a background thread; complete() runs on the main thread. key is the given one. */
    public void put(final String filePath, final String key, final String token,
            final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(() -> {
            int status = -1;
            JSONObject reply = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL("http://" + System.getProperty("tiku.server")
                        + "/upload?token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                try (InputStream in = new FileInputStream(filePath); OutputStream out = conn.getOutputStream()) {
                    copy(in, out);
                }
                status = conn.getResponseCode();
                if (status == 200) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        copy(in, body);
                    }
                    reply = new JSONObject(body.toString("UTF-8"));
                    if (options != null && options.params != null) {
                        for (Map.Entry<String, String> e : options.params.entrySet()) {
                            reply.put(e.getKey(), e.getValue());
                        }
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                status = -1;
                reply = null;
            }
            final ResponseInfo info = new ResponseInfo(status);
            final JSONObject response = reply;
            mHandler.post(() -> completionHandler.complete(key, info, response));
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
