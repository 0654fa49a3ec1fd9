/*
 * Handles the profile screen's server replies. A certificate upload runs in two steps. First, a
 * 1004 reply with a token and key starts an upload of the compressed activity.photoBitmap. Then
 * UploadCertCallback reports the stored key, and the server's answer comes back as 1020, which
 * ends the loading state. 1021 answers a profile save, and 1019 answers a status check that
 * decides whether loadingView is shown.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.TeacherDetailResponse;
import com.garreria.kerkrteacher.model.TokenResponse;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageCompressor;

class ModifyInfoMessageHandler implements Handler.Callback{

    final ModifyInfoActivity activity;

    ModifyInfoMessageHandler(ModifyInfoActivity modifyInfoActivity) {
        this.activity = modifyInfoActivity;
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 1004:
                TokenResponse tokenResponse = (TokenResponse) message.obj;
                if (tokenResponse.code == 1000) {
                    // 上传图片
                    com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager();
                    byte[] data = ImageCompressor.bitmapToBytes(activity.photoBitmap);
                    // photoBitmap is read when the token arrives, so it must hold the picture by
                    // then. This handler is passed to the callback so the callback can reach the
                    // activity.
                    uploadManager.put(data, tokenResponse.key, tokenResponse.token, new UploadCertCallback(this), null);
                } else {
                    // 标示上传失败
                    activity.hideLoading();
                    // With no token no upload starts, so the loading state is ended here.
                    CommonUtils.showToast(tokenResponse.message);
                }
                break;
            case 1020:
                // 提交认证图片
                activity.hideLoading();
                BaseResponse uploadResponse = (BaseResponse) message.obj;
                // The server message is shown whatever the code. loadingView is hidden only on
                // success and shown on failure.
                CommonUtils.showToast(uploadResponse.message);
                if (uploadResponse.code == 1000) {
                    activity.loadingView.setVisibility(View.GONE);
                } else {
                    activity.loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 1021:
                TeacherDetailResponse detailResponse = (TeacherDetailResponse) message.obj;
                // The toast appears for every reply, whether or not it succeeded.
                CommonUtils.showToast(detailResponse.message);

                // Only code 1000 saves the profile and closes the screen. Region, subject and
                // grade are stored by name and code.
                if (detailResponse.code == 1000) {
                    activity.store.putString(PrefKey.USER_NAME, detailResponse.userName);
                    activity.store.putString(PrefKey.USER_LOCATION, CommonUtils.getRegionName(detailResponse.provinceCode, detailResponse.cityCode));
                    activity.store.putString(PrefKey.USER_GRADE, CommonUtils.getGradeName(detailResponse.grade, activity));
                    activity.store.putString(PrefKey.USER_SUBJECT, CommonUtils.getSubjectName(detailResponse.subjectType, activity));
                    activity.store.putString(PrefKey.USER_SUBJECT_CODE, detailResponse.subjectType);
                    activity.store.putString(PrefKey.USER_GRADE_CODE, detailResponse.grade);
                    activity.store.putString(PrefKey.PROVINCE_CODE, detailResponse.provinceCode);
                    activity.store.putString(PrefKey.CITY_CODE, detailResponse.cityCode);
                    activity.finish();
                }
                break;
            case 1019:
                BaseResponse statusResponse = (BaseResponse) message.obj;
                // Here code 1004, not 1000, sets the per-user flag and shows loadingView, and
                // every other code hides it. The flag is keyed by the user id, as in
                // MainMessageHandler's 1019 case.
                if (statusResponse.code == 1004) {
                    activity.store.putBoolean(activity.getUserSession().getUserId(), true);
                    activity.loadingView.setVisibility(View.VISIBLE);
                } else {

                    activity.loadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
