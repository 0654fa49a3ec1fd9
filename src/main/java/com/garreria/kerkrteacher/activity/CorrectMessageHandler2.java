/*
 * Handles server replies sent to the correction screen, chosen by msg.what, with the parsed
 * response in msg.obj and code 1000 meaning success. Reply 1007 opens the completion dialog whose
 * buttons submit the comment. Reply 1008 logs into IM and then either shows the work in the reply
 * or closes the screen. Replies 1009 and 1010, the return-work and give-up replies, close the
 * screen. Reply 1013 shows an uploaded photo, and 1014 shows a fetched work. Most failures show
 * the server's message as a toast. Returning false lets the Handler's own handleMessage run as
 * well.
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
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.weight.CustomDialog;

class CorrectMessageHandler2 implements Handler.Callback {
    final CorrectActivity6 activity;

    CorrectMessageHandler2(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007:
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.code == 1000) {
                    // Each 1007 reply stores a fresh builder on the activity, replacing any
                    // earlier one.
                    activity.dialogBuilder = new CustomDialog.Builder(activity);

                    // With a null parent the layout's root params are ignored, so the window size
                    // is set below instead.
                    final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);

                    //获取界面中按钮等id
                    final EditText input = (EditText) view.findViewById(R.id.et_word);
                    // Both buttons validate and submit the same EditText. They differ only in the
                    // commentScore they set.
                    activity.dialogBuilder.setContentView(view)
                            .setPositiveButton(R.string.label_complete_next, new CompleteNextClickListener(this, input))
                            .setNegativeButton(R.string.label_complete_over, new CompleteOverClickListener(this, input));
                    CustomDialog customDialog = activity.dialogBuilder.create();
                    customDialog.setCancelable(true);
                    customDialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
                    // The dialog is 80% of the stored screen width and 50% of the stored height,
                    // truncated to int: a 1080 x 1920 screen gives 864 x 960.
                    params.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                    params.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                    customDialog.getWindow().setAttributes(params);
                    customDialog.show();
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;
            case 1008:
                ImAccount imAccount = (ImAccount) msg.obj;
                if (imAccount.code == 1000) {
                    activity.loginIm(imAccount.accountId, imAccount.token);
                    // With no photoId, the screen closes. Otherwise the reply becomes the current
                    // work: the countdown is stopped and the work shown anew.
                    if (CommonUtils.isNullOrEmpty(imAccount.photoId)) {
                        activity.workAnswers.clear();
                        activity.marks.clear();
                        activity.finish();
                    } else {
                        activity.workAnswers.clear();
                        activity.marks.clear();
                        activity.workInfo = imAccount;
                        activity.countdownTimer.cancel();
                        activity.showWork();
                    }
                } else if (imAccount.code == 1003 || imAccount.code == 1002) {
                    activity.loginIm(imAccount.accountId, imAccount.token);
                    activity.workAnswers.clear();
                    activity.marks.clear();
                    activity.finish();
                } else {
                    // Any other code clears answers and marks but keeps the screen and the current
                    // work.
                    activity.workAnswers.clear();
                    activity.marks.clear();
                    CommonUtils.showToast(imAccount.message);
                }
                break;
            case 1009:
                response = (BaseResponse) msg.obj;
                if (response.code == 1000) {
                    activity.finish();
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;
            case 1010:
                response = (BaseResponse) msg.obj;
                if (response.code == 1000) {
                    // giveUpFlag keeps the screen open after a successful give-up.
                    if (!activity.giveUpFlag) {
                        activity.finish();
                    }
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;
            case 1013:
                activity.hideLoading();
                // hideLoading runs before the code check, so loading ends on failure too.
                PhotoUploadResponse taskResponse = (PhotoUploadResponse) msg.obj;
                if (taskResponse.code == 1000) {
                    activity.showLastPhoto(taskResponse.photoUrl);
                } else {
                    CommonUtils.showToast(taskResponse.message);
                }
                break;
            case 1014:
                PhotoRecord record = (PhotoRecord) msg.obj;
                if (record.code == 1000) {
                    // The record replaces workInfo before showWork runs. Unlike reply 1008,
                    // answers and marks are not cleared here.
                    activity.workInfo = record;
                    activity.showWork();
                } else {
                    CommonUtils.showToast(record.message);
                }
                break;
        }
        return false;
    }
}
