// Stands in for Qiniu's com.qiniu.android.http.ResponseInfo (cloud storage SDK): the HTTP status of
// an upload to the replacement server.
package com.qiniu.android.http;

public class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "status:" + statusCode;
    }
}
