/*
 * Stand-in for Qiniu's upload to cloud storage. The bytes are stored under their key in the upload
 * folder, which the server stand-in serves: the system property kerkr.upload.dir, by default
 * kerkr-uploads in java.io.tmpdir. The handler is told on the main thread, with the key in the
 * response, or with the error and no response.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadManager {
    public static final String UPLOAD_DIR_PROPERTY = "kerkr.upload.dir";

    public static File uploadDir() {
        return new File(System.getProperty(UPLOAD_DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "kerkr-uploads").getPath()));
    }

    /** options would change how the upload is made; none are given here. */
    public void put(byte[] data, final String key, String token, final UpCompletionHandler handler,
                    Object options) {
        // token is never checked here, so any token stores the bytes, unlike Qiniu, which refuses
        // an upload whose token is not valid.
        JSONObject response = null;
        String error = null;
        File file = new File(uploadDir(), key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            response = new JSONObject().put("key", key);
        } catch (IOException | org.json.JSONException e) {
            error = e.toString();
        }
        final JSONObject reply = response;
        final ResponseInfo info = new ResponseInfo(error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, reply);
            }
        });
    }
}
