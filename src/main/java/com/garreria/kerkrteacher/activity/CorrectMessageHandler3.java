/*
 * Routes server replies posted to the correction screen's handler by msg.what. Code 1007 opens the
 * completion dialog, 1008 brings the next work or closes the screen, 1009 answers a return and
 * 1010 a give-up, 1013 an upload and 1014 a photo record. Each case casts msg.obj to the reply
 * type for its code and treats code 1000 as success; most failures show the reply's message as a
 * toast. Several cases change shared activity state (marks, markRecords, workData, workTimer) or
 * finish the activity.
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

class CorrectMessageHandler3 implements Handler.Callback {

    final CorrectActivity7 activity;

    CorrectMessageHandler3(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case 1007:
            // msg.obj must be a BaseResponse for this code; any other type fails the cast.
            BaseResponse response = (BaseResponse) msg.obj;
            if (response.code == 1000) {
                // A new builder replaces activity.dialogBuilder on every successful reply, so the
                // field always holds the builder of the latest completion dialog.
                activity.dialogBuilder = new CustomDialog.Builder(activity);
                final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);
                final EditText input = (EditText) view.findViewById(R.id.et_word);

                // Both buttons check the same EditText; next sets commentLevel to 1 and over sets
                // it to 0 before the text is submitted.
                activity.dialogBuilder.setContentView(view)
                        .setPositiveButton(R.string.label_complete_next, new SubmitNextClickListener(this, input))
                        .setNegativeButton(R.string.label_complete_over, new SubmitOverClickListener(this, input));
                CustomDialog dialog = activity.dialogBuilder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                // The window attributes are changed after create and before show, so the dialog
                // opens at the new size.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The dialog takes 80% of the stored screen width and 50% of its height, truncated
                // to int; for example, 1080 x 1920 gives 864 x 960.
                params.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                params.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                dialog.getWindow().setAttributes(params);
                dialog.show();
            } else {
                CommonUtils.showToast(response.message);
            }
            break;

        case 1008:
            ImAccount imAccount = (ImAccount) msg.obj;
            if (imAccount.code == 1000) {
                // A successful reply always logs into the IM service with the returned account and
                // token before deciding whether to stay open.
                activity.loginIm(imAccount.accountId, imAccount.token);
                // An empty photoId closes the activity. Otherwise the reply becomes workData and
                // the activity stays open: the countdown is stopped and the work shown anew.
                if (CommonUtils.isNullOrEmpty(imAccount.photoId)) {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.finish();
                } else {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.workData = imAccount;
                    activity.workTimer.cancel();
                    activity.showWork();
                }
            } else {
                // Codes 1003 and 1002 still log in with the reply's account and close the screen
                // without a toast; any other failure clears the marks, shows the message and keeps
                // the screen open.
                if (imAccount.code == 1003
                    || imAccount.code == 1002) {
                    activity.loginIm(imAccount.accountId, imAccount.token);
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.finish();

                } else {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    CommonUtils.showToast(imAccount.message);
                }
            }
            break;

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
                // While isGivingUp is set, a successful give-up reply leaves the activity open;
                // otherwise it closes.
                if (!activity.isGivingUp) {
                    activity.finish();
                }
            } else {
                CommonUtils.showToast(giveUpResponse.message);
            }
            break;

        case 1013:
            // Loading is hidden before the code check, so it goes away on both success and
            // failure.
            activity.hideLoading();
            PhotoUploadResponse uploadResponse = (PhotoUploadResponse) msg.obj;
            if (uploadResponse.code == 1000) {
                activity.showLastPhoto(uploadResponse.photoUrl);
            } else {
                CommonUtils.showToast(uploadResponse.message);
            }
            break;

        case 1014:
            PhotoRecord record = (PhotoRecord) msg.obj;
            if (record.code == 1000) {
                // Unlike code 1008, this replaces workData without clearing marks or markRecords
                // and without cancelling workTimer.
                activity.workData = record;
                activity.showWork();
            } else {
                CommonUtils.showToast(record.message);
            }
            break;

        default:
            break;
        }

        // Returning false tells the Handler that the message is not fully handled, so the
        // Handler's own handleMessage still runs after this callback.
        return false;
    }

}
