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
                TokenResponse qtr = (TokenResponse) msg.obj;
                if (qtr.code == 1000) {
                    UploadManager um = new UploadManager();
                    activity.certKey = qtr.key;
                    um.put(ImageCompressor.bitmapToBytes(activity.photo),
                            activity.certKey, qtr.token, new UploadCompleteCallback(this),
                            null);
                } else {
                    activity.hideLoading();
                    CommonUtils.showToast(qtr.message);
                }
                break;
            case 1020:
                activity.hideLoading();
                activity.uploadResponse = (BaseResponse) msg.obj;
                CommonUtils.showToast(activity.uploadResponse.message);
                if (activity.uploadResponse.code == 1000) {
                    activity.photoUploaded = true;
                    activity.loadingImage.setVisibility(View.GONE);
                } else {
                    activity.photoUploaded = false;
                    activity.loadingImage.setVisibility(View.VISIBLE);
                }
                break;
            case 1022:
                TeacherProfile teacherInfo = (TeacherProfile) msg.obj;
                CommonUtils.showToast(teacherInfo.message);
                if (teacherInfo.code == 1000) {
                    activity.saveUserInfo(teacherInfo);
                    activity.startActivity(MainActivity.createIntent(activity));
                    activity.finish();
                }
                break;
        }
        return false;
    }
}
