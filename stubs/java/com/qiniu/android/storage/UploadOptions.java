// Stands in for Qiniu's com.qiniu.android.storage.UploadOptions (cloud storage SDK): only the "x:"
// params are used; the progress and cancel handlers the caller passes are always null.
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {
    final Map<String, String> params;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
            Object progressHandler, Object cancellationSignal) {
        this.params = params;
    }
}
