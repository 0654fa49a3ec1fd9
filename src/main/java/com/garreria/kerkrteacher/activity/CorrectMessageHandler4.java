/*
 * Routes network replies for CorrectActivity2 by message code, with msg.obj cast to the response
 * type that each code carries. Code 1008 loads the next work item, 1009 and 1010 close the
 * activity after a successful return or give-up, and 1007 opens the completion comment dialog.
 * That dialog's two buttons are handled by CompleteNextClickListener2 and
 * CompleteOverClickListener2. Code 1013 shows an uploaded photo and 1014 shows a fetched record.
 * Within each case, response code 1000 means success, and most other codes show the server message
 * as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.ImAccount;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.model.PhotoUploadResponse;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CustomDialog;

class CorrectMessageHandler4 implements Handler.Callback {
    final CorrectActivity2 activity;

    CorrectMessageHandler4(CorrectActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 获取作业信息
            case 1008:
                // Every branch of this case clears markList and labelList, so marks and labels
                // never carry over to the next item.
                ImAccount photoResponse = (ImAccount) msg.obj;
                if (photoResponse.code == 1000) {
                    // With no photoUrl there is nothing to display, so the activity closes instead
                    // of calling showWork.
                    activity.loginIm(photoResponse.accountId, photoResponse.token);
                    if (CommonUtils.isNullOrEmpty(photoResponse.photoUrl)) {
                        activity.markList.clear();
                        activity.labelList.clear();
                        activity.finish();
                    } else {
                        activity.markList.clear();
                        activity.labelList.clear();
                        activity.workData = photoResponse;
                        // workData is set before showWork, and the work timer is cancelled once an
                        // item with a photo arrives.
                        activity.workTimer.cancel();
                        activity.showWork();
                    }
                } else if (photoResponse.code == 1003 || photoResponse.code == 1002) {
                    activity.loginIm(photoResponse.accountId, photoResponse.token);
                    activity.markList.clear();
                    activity.labelList.clear();
                    activity.finish();
                } else {
                    // Any other code keeps the activity open and only shows the server message.
                    activity.markList.clear();
                    activity.labelList.clear();
                    CommonUtils.showToast(photoResponse.message);
                }
                break;

            // 退回
            case 1009:
                BaseResponse returnResponse = (BaseResponse) msg.obj;
                if (returnResponse.code == 1000) {
                    activity.finish();
                } else {
                    CommonUtils.showToast(returnResponse.message);
                }
                break;

            case 1010:
                BaseResponse giveUpResponse = (BaseResponse) msg.obj;
                if (giveUpResponse.code == 1000) {
                    // With giveUpFlag set, a successful give-up leaves the activity open.
                    if (!activity.giveUpFlag)
                        activity.finish();
                } else {
                    CommonUtils.showToast(giveUpResponse.message);
                }
                break;

            //批改完成
            case 1007:
                BaseResponse completeResponse = (BaseResponse) msg.obj;
                if (completeResponse.code == 1000) {
                    // The builder is kept on the activity, and the dialog is sized from screen
                    // dimensions stored in preferences.
                    activity.dialogBuilder = new CustomDialog.Builder(activity);
                    View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);
                    // The same EditText goes to both button listeners, which read its text only
                    // when clicked.
                    final EditText wordEdit = ((EditText) customView.findViewById(R.id.et_word));
                    activity.dialogBuilder.setContentView(customView)
                            .setPositiveButton(R.string.label_complete_next,
                                    new CompleteNextClickListener2(this, wordEdit))
                            .setNegativeButton(R.string.label_complete_over,
                                    new CompleteOverClickListener2(this, wordEdit));
                    CustomDialog completeDialog = activity.dialogBuilder.create();
                    completeDialog.setCancelable(true);
                    completeDialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams dialogParams = completeDialog.getWindow().getAttributes();
                    // Example: a 1080 by 1920 screen gives an 864 by 960 dialog; the int cast
                    // truncates any fraction.
                    dialogParams.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                    dialogParams.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                    completeDialog.getWindow().setAttributes(dialogParams);
                    completeDialog.show();
                } else {
                    CommonUtils.showToast(completeResponse.message);
                }
                break;

            case 1013:
                // Loading is hidden before the code check, so it also closes on failure.
                activity.hideLoading();
                PhotoUploadResponse response = (PhotoUploadResponse) msg.obj;
                if (response.code == 1000) {
                    activity.showLastPhoto(response.photoUrl);
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;

            case 1014:
                PhotoRecord record = (PhotoRecord) msg.obj;
                if (record.code == 1000) {
                    // A PhotoRecord goes into workData, the same field that case 1008 fills with
                    // an ImAccount.
                    activity.workData = record;
                    activity.showWork();
                } else {
                    CommonUtils.showToast(record.message);
                }
                break;
        }
        // Returning false tells Handler the message was not consumed, so the Handler's own
        // handleMessage still runs afterwards.
        return false;
    }
}
