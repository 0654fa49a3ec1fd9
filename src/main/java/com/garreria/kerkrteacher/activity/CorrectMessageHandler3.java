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
 * Routes request results by msg.what. Each case casts msg.obj to the response type sent with that
 * code, so a code and its object type must stay paired.
 */
class CorrectMessageHandler3 implements Handler.Callback {

    final CorrectActivity7 activity;

    CorrectMessageHandler3(CorrectActivity7 activity) {
        this.activity = activity;
    }

    /**
     * Returns false in every case, so the Handler's own handleMessage still runs after this
     * callback.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case 1007:
            BaseResponse submit = (BaseResponse) msg.obj;
            // Only code 1000 opens the completion dialog; any other code shows the server message
            // instead.
            if (submit.code == 1000) {
                activity.dialogBuilder = new CustomDialog.Builder(activity);
                final View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);
                final EditText input = (EditText) inflate.findViewById(R.id.et_word);

                activity.dialogBuilder.setContentView(inflate)
                        .setPositiveButton(R.string.label_complete_next, new SubmitNextClickListener(this, input))
                        .setNegativeButton(R.string.label_complete_over, new SubmitOverClickListener(this, input));
                CustomDialog dialog = activity.dialogBuilder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Sizes the dialog from the stored screen size at 80% width and 50% height. For
                // example, a 1080 x 1920 screen gives 864 x 960.
                params.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
                params.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
                dialog.getWindow().setAttributes(params);
                dialog.show();
            } else {
                CommonUtils.showToast(submit.message);
            }
            break;

        case 1008:
            ImAccount complete = (ImAccount) msg.obj;
            // Every branch below clears markRecords and marks, so no mark outlives this reply.
            if (complete.code == 1000) {
                activity.loginNim(complete.accountId, complete.token);
                // An empty photoId closes the activity. Otherwise the reply becomes workData and
                // the activity stays open, with its timer and tagged requests cancelled.
                if (CommonUtils.isNullOrEmpty(complete.photoId)) {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.finish();
                } else {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.workData = complete;
                    activity.workTimer.cancel();
                    activity.cancelTaggedRequests();
                }
            } else {
                // Codes 1002 and 1003 still log in and close the activity; other codes only show
                // the message.
                if (complete.code == 1003
                    || complete.code == 1002) {
                    activity.loginNim(complete.accountId, complete.token);
                    activity.markRecords.clear();
                    activity.marks.clear();
                    activity.finish();

                } else {
                    activity.markRecords.clear();
                    activity.marks.clear();
                    CommonUtils.showToast(complete.message);
                }
            }
            break;

        case 1009:
            BaseResponse pending = (BaseResponse) msg.obj;
            if (pending.code == 1000) {
                activity.finish();
            } else {
                CommonUtils.showToast(pending.message);
            }
            break;

        case 1010:
            BaseResponse giveUp = (BaseResponse) msg.obj;
            if (giveUp.code == 1000) {
                // While isGivingUp is set, the activity stays open even on 1000.
                if (!activity.isGivingUp) {
                    activity.finish();
                }
            } else {
                CommonUtils.showToast(giveUp.message);
            }
            break;

        case 1013:
            // Hidden before the code check, so the loading state also ends on failure.
            activity.hideLoading();
            PhotoUploadResponse uploadResponse = (PhotoUploadResponse) msg.obj;
            if (uploadResponse.code == 1000) {
                activity.showLastPhoto(uploadResponse.photoUrl);
            } else {
                CommonUtils.showToast(uploadResponse.message);
            }
            break;

        case 1014:
            PhotoRecord undo = (PhotoRecord) msg.obj;
            if (undo.code == 1000) {
                activity.workData = undo;
                activity.cancelTaggedRequests();
            } else {
                CommonUtils.showToast(undo.message);
            }
            break;

        default:
            break;
        }

        return false;
    }

}
