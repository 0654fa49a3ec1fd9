/*
 * Handles server replies posted to the correcting screen's handler, choosing the branch by
 * msg.what. Each reply object carries a code, where 1000 means success; on any other code its
 * message is usually shown as a toast. A completion reply opens a dialog that offers the next task
 * or an end to the session, and finish or give-up replies close the screen. A new-account reply
 * logs in to IM and then either shows the next task or closes the screen. Photo-upload and
 * new-record replies refresh what is shown, and answerList and markList are cleared before a new
 * task or a close so the previous task's marks do not carry over.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.ImAccount;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.model.PhotoUploadResponse;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CustomDialog;

class CompleteMessageHandler implements Handler.Callback {
    final CorrectActivity3 activity;

    CompleteMessageHandler(CorrectActivity3 activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Completion reply: on success both dialog buttons get the same word field, and each
            // listener reads it when its button is pressed.
            case 1007: {
                BaseResponse completeResponse = (BaseResponse) msg.obj;
                if (completeResponse.code == 1000) {
                    //批改完成后的选择对话框
                    this.activity.dialogBuilder = new CustomDialog.Builder(this.activity);
                    View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_complete, null);
                    EditText wordEdit = (EditText) view.findViewById(R.id.et_word);
                    this.activity.dialogBuilder.setContentView(view)
                            .setPositiveButton(R.string.label_complete_next, new CompleteModeOneSubmitListener(this, wordEdit))
                            .setNegativeButton(R.string.label_complete_over, new CompleteModeZeroSubmitListener(this, wordEdit));
                    CustomDialog dialog = this.activity.dialogBuilder.create();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // The dialog is sized from the stored screen size, for example 1080 by 1920
                    // gives 864 by 960 pixels.
                    attributes.width = (int) (this.activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                    attributes.height = (int) (this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                    dialog.getWindow().setAttributes(attributes);
                    dialog.show();
                    break;
                }
                CommonUtils.showToast(completeResponse.message);
                break;
            }
            case 1009: {
                BaseResponse finishResponse = (BaseResponse) msg.obj;
                if (finishResponse.code == 1000) {
                    this.activity.finish();
                    break;
                }
                CommonUtils.showToast(finishResponse.message);
                break;
            }
            // Give-up reply: on success the screen closes only while giveUpPending is false, and
            // otherwise it stays open. On failure the message is toasted.
            case 1010:
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.code == 1000) {
                    if (!this.activity.giveUpPending) {
                        this.activity.finish();
                        break;
                    }
                } else {
                    CommonUtils.showToast(response.message);
                    break;
                }
                break;
            case 1008:
                ImAccount workData = (ImAccount) msg.obj;
                // IM login runs first. A non-empty photoId starts the new task, and an empty one
                // closes the screen.
                if (workData.code == 1000) {
                    this.activity.loginIm(workData.accountId, workData.token);
                    if (!CommonUtils.isNullOrEmpty(workData.photoId)) {
                        this.activity.answerList.clear();
                        this.activity.markList.clear();
                        this.activity.workData = workData;
                        this.activity.countdownTimer.cancel();
                        this.activity.showWork();
                        break;
                    }
                    this.activity.answerList.clear();
                    this.activity.markList.clear();
                    this.activity.finish();
                    break;
                } else if (workData.code == 1003 || workData.code == 1002) {
                this.activity.loginIm(workData.accountId, workData.token);
                this.activity.answerList.clear();
                this.activity.markList.clear();
                this.activity.finish();
                break;
            } else {
                	this.activity.answerList.clear();
                	this.activity.markList.clear();
                	CommonUtils.showToast(workData.message);
                break;
                	}
            case 1013:
                // The loading indicator is hidden before the result is checked, so it also goes
                // away when the upload fails.
                this.activity.hideLoading();
                PhotoUploadResponse photoResult = (PhotoUploadResponse) msg.obj;
                if (photoResult.code == 1000) {
                    this.activity.showLastPhoto(photoResult.photoUrl);
                    break;
                }
                CommonUtils.showToast(photoResult.message);
                break;
            case 1014:
                //获取新的批改任务
                PhotoRecord data = (PhotoRecord) msg.obj;
                // The new record replaces workData before showWork runs.
                if (data.code == 1000) {
                    this.activity.workData = data;
                    this.activity.showWork();
                    break;
                }
                CommonUtils.showToast(data.message);
                break;
            default:
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
