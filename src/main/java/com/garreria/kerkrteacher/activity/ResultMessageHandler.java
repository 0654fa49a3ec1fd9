/*
 * Handler callback for CorrectActivity4 that turns server replies, keyed by msg.what, into UI
 * steps. Each case casts msg.obj to that request's reply type and treats code 1000 as success,
 * while most failures show the server message as a toast. 1007 opens the completion dialog, 1008
 * logs into IM and then loads the next work or closes, 1009 and 1010 close after a return or
 * give-up, 1013 shows an uploaded photo, and 1014 loads work data. It returns false for every
 * message.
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

class ResultMessageHandler implements Handler.Callback {


    final CorrectActivity4 activity;

    ResultMessageHandler(CorrectActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007:
                BaseResponse response = (BaseResponse) msg.obj;
                // On success a dialog with a text field is built. Both buttons get the same
                // EditText, so each reads what was typed.
                if (response.code == 1000) {
                    this.activity.dialog = new CustomDialog.Builder(this.activity);
                    View v = LayoutInflater.from(this.activity).inflate(R.layout.dialog_complete, null);
                    EditText etWord = (EditText) v.findViewById(R.id.et_word);

                    this.activity.dialog.setContentView(v).setPositiveButton(R.string.label_complete_next, new NextInputListener(this,etWord)).setNegativeButton(R.string.label_complete_over, new OverInputListener(this,etWord));
                    CustomDialog alert = this.activity.dialog.create();
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
                    // The dialog is 80% of the stored screen width and 50% of its height; e.g.
                    // 1080×1920 gives 864×960.
                    lp.width = (int) (this.activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8d);
                    lp.height = (int) (this.activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5d);
                    alert.getWindow().setAttributes(lp);
                    alert.show();
                    // break skips the toast below, so only failing codes reach it.
                    break;
                }
                CommonUtils.showToast(response.message);
                break;
            case 1008:
                ImAccount imAccount = (ImAccount) msg.obj;
                // IM login happens for codes 1000, 1002 and 1003. Every branch of this case clears
                // the marks and mark points.
                if (imAccount.code == 1000) {
                    this.activity.loginIm(imAccount.accountId, imAccount.token);
                    // A non-empty photoId keeps the page open with new work; marks are cleared,
                    // the countdown is stopped, and the new work is shown.
                    if (!CommonUtils.isNullOrEmpty(imAccount.photoId)) {
                        this.activity.markList.clear();
                        this.activity.markPoints.clear();
                        this.activity.workData = imAccount;
                        this.activity.countdownTimer.cancel();
                        this.activity.showWork();
                        break;
                    }
                    // Success with no next work clears the marks and leaves the page.
                    this.activity.markList.clear();
                    this.activity.markPoints.clear();
                    this.activity.finish();
                    break;
                } else if (imAccount.code == 1003 || imAccount.code == 1002) {
                    this.activity.loginIm(imAccount.accountId, imAccount.token);
                    this.activity.markList.clear();
                    this.activity.markPoints.clear();
                    this.activity.finish();
                    break;
                } else {
                    // Other codes keep the page open with its marks wiped and show the server
                    // message.
                    this.activity.markList.clear();
                    this.activity.markPoints.clear();
                    CommonUtils.showToast(imAccount.message);
                    break;
                }
            case 1009:
                BaseResponse fuzzyResponse = (BaseResponse) msg.obj;
                if (fuzzyResponse.code == 1000) {
                    this.activity.finish();
                    break;
                }
                CommonUtils.showToast(fuzzyResponse.message);
                break;
            case 1010:
                BaseResponse giveUpResponse = (BaseResponse) msg.obj;
                if (giveUpResponse.code == 1000) {
                    // When giveUpPending is true the page stays open after a successful give-up;
                    // when false it finishes.
                    if (!this.activity.giveUpPending) {
                        this.activity.finish();
                        break;
                    }
                    break;
                } else {
                    CommonUtils.showToast(giveUpResponse.message);
                    break;
                }
            case 1013:
                // The loading indicator is hidden before the code check, so it also closes on
                // failure.
                this.activity.hideLoading();
                PhotoUploadResponse photoUploadResponse = (PhotoUploadResponse) msg.obj;
                if (photoUploadResponse.code == 1000) {
                    this.activity.showLastPhoto(photoUploadResponse.photoUrl);
                    break;
                }
                CommonUtils.showToast(photoUploadResponse.message);
                break;
            case 1014:
                PhotoRecord photoRecord = (PhotoRecord) msg.obj;
                if (photoRecord.code == 1000) {
                    // Same display path as 1008, but no marks are cleared and no countdown is
                    // cancelled first.
                    this.activity.workData = photoRecord;
                    this.activity.showWork();
                    break;
                }
                CommonUtils.showToast(photoRecord.message);
                break;
        }
        return false;
    }
}
