/*
 * Dispatches the main screen's server replies by message code. 1019 checks the teacher's status,
 * 1006 checks for an app update, 1014 opens the correction screen for a fetched photo record, and
 * 1015 stores the teacher's profile and shows the online and task counts. Code 1000 is the success
 * reply in each case. Apart from 1006 and the 1004 status reply, other codes show the server
 * message as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.model.TeacherOverview;
import com.garreria.kerkrteacher.model.VersionResponse;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.UpdateManager;

class MainMessageHandler implements Handler.Callback{

    final MainActivity activity;

    MainMessageHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1019:
                BaseResponse statusResponse = (BaseResponse) message.obj;
                if (statusResponse.code == 1000) {
                    // The flag is keyed by the user id itself, not a PrefKey constant, so it is
                    // kept per user. userId is also assigned in the 1015 branch below.
                    activity.store.putBoolean(activity.userId, true);

                    activity.refreshUserInfo();

                } else if (statusResponse.code == 1004) {
                    // Code 1004 stores nothing and opens ModifyInfoActivity, passing true to its
                    // start intent.
                    activity.startActivity(ModifyInfoActivity.getStartIntent(activity, true));
                } else { // 异常错误
                    CommonUtils.showToast(statusResponse.message);
                }
                break;
            case 1006:
                // 加载完成
                VersionResponse versionResponse = (VersionResponse) message.obj;
                if (versionResponse.code == 1000) {
                    // The update dialog appears only when the flag is 1 and the server's
                    // versionNo differs from the installed one. Any other reply is ignored
                    // without a message.
                    if (versionResponse.notice == 1) { // 1:有更新
                        // 提醒更新
                        if (!versionResponse.versionNo.equals(MyApplication.getVersionName())) {
                            UpdateManager manager = new UpdateManager(activity);
                            manager.showUpdateDialog(versionResponse.comment, versionResponse.force, versionResponse.versionNo, versionResponse.downloadUrl);
                        }
                    }
                }
                break;
            case 1014:
                PhotoRecord photoRecord = (PhotoRecord) message.obj;
                // On success the record goes on to CorrectActivity. On failure the main screen
                // stays and shows the server message.
                if (photoRecord.code == 1000) {
                    Bundle data = new Bundle();
                    // The whole PhotoRecord travels under the key "MyData", so the receiving
                    // screen must read it back with that key. putSerializable needs PhotoRecord to
                    // be Serializable.
                    data.putSerializable("MyData", photoRecord);
                    Intent intent = CorrectActivity.createIntent(activity, data);
                    activity.startActivity(intent);
                } else {
                    CommonUtils.showToast(photoRecord.message);
                }
                break;
            case 1015:
                TeacherOverview response = (TeacherOverview) message.obj;
                if (response.code == 1000) {
                    // Profile fields are stored only when teacherId is non-empty; the counts are
                    // shown either way.
                    if (!CommonUtils.isNullOrEmpty(response.teacherId)) {
                        activity.store.putString(PrefKey.USER_HEADURL, response.headUrl);
                        // Location, subject and grade are stored as names resolved from their
                        // codes, and the subject and grade codes are stored too. Province and city
                        // codes are not stored here.
                        activity.store.putString(PrefKey.USER_LOCATION, CommonUtils.getRegionName(response.provinceCode, response.cityCode));
                        activity.store.putString(PrefKey.USER_ID, response.teacherId);
                        activity.store.putString(PrefKey.USER_NAME, response.userName);
                        activity.store.putString(PrefKey.USER_SUBJECT, CommonUtils.getSubjectName(response.subjectType, activity));
                        activity.store.putString(PrefKey.USER_GRADE, CommonUtils.getGradeName(response.grade, activity));
                        activity.store.putString(PrefKey.USER_SUBJECT_CODE, response.subjectType);
                        activity.store.putString(PrefKey.USER_GRADE_CODE, response.grade);
                        // Keeping userId equal to the stored USER_ID lets a later 1019 reply write
                        // its flag under this id.
                        activity.userId = response.teacherId;
                    }

                    activity.onlineCountView.setText(response.onlineCount);
                    activity.taskCountView.setText(response.taskCount);

                } else {
                    CommonUtils.showToast(response.message);
                }
                break;

            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
