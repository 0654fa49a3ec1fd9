/* Stand-in for Qiniu's outcome of an upload: error is null when the bytes were stored. */
package com.qiniu.android.http;

public class ResponseInfo {
    public final String error;

    public ResponseInfo(String error) {
        this.error = error;
    }

    public boolean isOK() {
        return error == null;
    }
}
