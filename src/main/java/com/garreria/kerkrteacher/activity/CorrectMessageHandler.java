/*
 * Routes network replies for CorrectActivity by the message's what code, casting msg.obj to the
 * reply type that code carries. A reply code of 1000 takes the success path; most other codes show
 * the reply's message as a toast and keep the screen. In the 1008 reply, 1002 and 1003 instead log
 * in and close. Replies act directly on the activity's shared state: the step and label lists,
 * workRecord, workTimer and dialogBuilder. The 1007 success path builds the completion dialog and
 * hands this handler and its text field to both buttons.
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

/**
 * 请求回调
 *
 */
class CorrectMessageHandler implements Handler.Callback {
    CorrectMessageHandler(CorrectActivity activity) {
        this.activity = activity;

    }

    /**
     * Activity that every reply reads and changes; it is set once at construction.
     */
    final CorrectActivity activity;

    @Override
    public boolean handleMessage(Message msg) {
        // Each case casts msg.obj to one reply type, so the sender must pair that what code with
        // that object type; unknown codes are ignored.
        switch (msg.what) {
            case 1009:

                BaseResponse reportWorkResponse = (BaseResponse) msg.obj;
                // 1009 reply: success closes the screen, and failure shows the server message and
                // leaves the screen open.
                if (reportWorkResponse.code == 1000) {
                    activity.finish();
                } else {
                    CommonUtils.showToast(reportWorkResponse.message);

                }

                break;
            case 1010:
                BaseResponse giveUpResponse = (BaseResponse) msg.obj;
                if (giveUpResponse.code == 1000) {
                    // With keepOpen set, a successful 1010 reply leaves the screen open instead of
                    // finishing it.
                    if (!activity.keepOpen) {
                        activity.finish();
                    }
                } else {
                    CommonUtils.showToast(giveUpResponse.message);

                }

                break;


            // The 1008 reply carries the next record as an ImAccount, and the IM login runs before
            // the branches below decide whether to stay.
            case 1008:
                ImAccount curRecord = (ImAccount) msg.obj;
                // Success always logs in. With a photoId the screen continues on the new record,
                // stops the timer and shows the new task. Without a photoId it closes.
                if (curRecord.code == 1000) {
                    //登录
                    activity.loginIm(curRecord.accountId, curRecord.token);
                    if (CommonUtils.isNullOrEmpty(curRecord.photoId)) {
                        activity.stepRecords.clear();
                        activity.labelList.clear();
                        activity.finish();

                    } else {
                        activity.stepRecords.clear();
                        activity.labelList.clear();
                        // The reply object becomes the current record, which showWork then
                        // displays.
                        activity.workRecord = curRecord;
                        activity.workTimer.cancel();
                        activity.showWork();
                    }

                } else if (curRecord.code == 1003 || curRecord.code == 1002) {
                    //登录
                    activity.loginIm(curRecord.accountId, curRecord.token);
                    // 1002 and 1003 also log in, but they always clear both lists and close, with
                    // no toast.
                    activity.stepRecords.clear();
                    activity.labelList.clear();
                    activity.finish();
                } else {
                    // Any other code clears the lists as well, but it keeps the screen open and
                    // only shows the message.
                    activity.stepRecords.clear();
                    activity.labelList.clear();
                    CommonUtils.showToast(curRecord.message);

                }

                break;
            case 1013:
                // The loading indicator is hidden before the code check, so it clears on both
                // success and failure.
                activity.hideLoading();
                PhotoUploadResponse uploadResult = (PhotoUploadResponse) msg.obj;
                if (uploadResult.code == 1000) {
                    activity.showLastPhoto(uploadResult.photoUrl);
                } else {
                    CommonUtils.showToast(uploadResult.message);

                }

                break;
            case 1014:
                // 1014 reply: a PhotoRecord becomes the current record and is shown; unlike 1008,
                // the lists and the timer are left as they are.
                PhotoRecord stuRecord = (PhotoRecord) msg.obj;
                if (stuRecord.code == 1000) {
                    activity.workRecord = stuRecord;
                    activity.showWork();
                } else {
                    CommonUtils.showToast(stuRecord.message);

                }

                break;
            case 1007:
                BaseResponse subRes = (BaseResponse) msg.obj;
                if (subRes.code == 1000) {




                    // A fresh builder replaces any earlier one the activity held.
                    activity.dialogBuilder = new CustomDialog.Builder(activity);
                    View layoutView = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);
                    // The same text field is passed to both buttons, so either one reads what was
                    // typed.
                    EditText etWord = layoutView.findViewById(R.id.et_word);

                    activity.dialogBuilder.setContentView(layoutView).
                            setPositiveButton(R.string.label_complete_next, new CorrectLegacySubmitNextListener(this, etWord)).
                            setNegativeButton(R.string.label_complete_over, new LegacyCompleteOverClickListener(this, etWord));
                    CustomDialog cusdialog = activity.dialogBuilder.create();
                    // Back press or an outside touch can drop the dialog without either button
                    // running.
                    cusdialog.setCancelable(true);
                    cusdialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams params = cusdialog.getWindow().getAttributes();
                    // The size is 80% of the stored screen width and 50% of the stored height,
                    // truncated to whole pixels. For example, 1080 by 1920 gives 864 by 960.
                    params.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                    params.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                    cusdialog.getWindow().setAttributes(params);
                    cusdialog.show();
                } else {
                    CommonUtils.showToast(subRes.message);

                }

                break;


            default:
                break;
        }
        // Returning false tells the Handler that the message was not consumed, so the Handler's
        // own handleMessage still runs after this.
        return false;
    }
}
