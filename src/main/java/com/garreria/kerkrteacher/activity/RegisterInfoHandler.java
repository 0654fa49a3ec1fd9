/*
 * Drives the certificate photo upload and the profile submission on the registration screen.
 * Message 1004 brings an upload token; on success the photo is compressed to bytes and put to
 * Qiniu storage under the returned key. UploadCompleteCallback then sends the completion request,
 * whose reply returns as message 1020. Message 1020 hides the loading indicator and records
 * whether the upload succeeded. Message 1022 carries the saved profile, which on success is stored
 * before the main screen opens and this one finishes.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.model.TokenResponse;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.qiniu.android.storage.UploadManager;

/** 填写注册信息消息处理器 */
class RegisterInfoHandler implements Handler.Callback {
    final RegisterInfoActivity activity;

    RegisterInfoHandler(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                TokenResponse tokenResponse = (TokenResponse) msg.obj;
                if (tokenResponse.code == 1000) {
                    UploadManager uploadManager = new UploadManager();
                    // certKey is set before put starts, so the activity holds the key of the
                    // latest upload even while that upload is still running.
                    activity.certKey = tokenResponse.key;
                    uploadManager.put(ImageCompressor.bitmapToBytes(activity.photo),
                            activity.certKey, tokenResponse.token, new UploadCompleteCallback(this),
                            null);
                } else {
                    // A failed token request ends the flow here, so the loading indicator must be
                    // hidden now.
                    activity.hideLoading();
                    CommonUtils.showToast(tokenResponse.message);
                }
                break;
            case 1020:
                activity.hideLoading();
                activity.uploadResponse = (BaseResponse) msg.obj;
                CommonUtils.showToast(activity.uploadResponse.message);
                if (activity.uploadResponse.code == 1000) {
                    // photoUploaded and loadingImage follow the reply: success hides the image,
                    // and failure shows it again.
                    activity.photoUploaded = true;
                    activity.loadingImage.setVisibility(View.GONE);
                } else {
                    activity.photoUploaded = false;
                    activity.loadingImage.setVisibility(View.VISIBLE);
                }
                break;
            case 1022:
                TeacherProfile profile = (TeacherProfile) msg.obj;
                CommonUtils.showToast(profile.message);
                // On a failed code only the toast is shown and the user stays on this screen.
                if (profile.code == 1000) {
                    activity.saveUserInfo(profile);
                    activity.startActivity(MainActivity.createIntent(activity));
                    activity.finish();
                }
                break;
        }
        return false;
    }
}
