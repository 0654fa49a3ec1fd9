/*
 * Handles reply messages for the correction screen, switching on msg.what, which the request
 * senders choose. The numbers are 1014 record load, 1008 next work, 1013 photo upload, 1009
 * return, 1010 give up and 1007 completion. A reply code of 1000 means success; for most other
 * codes the server message is shown as a toast.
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

class MessageHandler implements Handler.Callback {
	final CorrectActivity5 activity;

	MessageHandler(final CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1014:
				// Each case casts msg.obj to the response type its sender expects; a mismatched
				// what would throw ClassCastException.
				PhotoRecord photoRecord = (PhotoRecord) msg.obj;
				if (photoRecord.code == 1000) {
					activity.workRecord = photoRecord;
					activity.showWork();
				} else {
					CommonUtils.showToast(photoRecord.message);
				}
				break;
			// Success without photoId clears the marks and closes. Success with photoId keeps the
			// screen open, loads the new record and stops the countdown.
			case 1008:
				ImAccount imAccount = (ImAccount) msg.obj;
				if (imAccount.code == 1000) {
					activity.loginIm(imAccount.accountId, imAccount.token);
					if (CommonUtils.isNullOrEmpty(imAccount.photoId)) {
						activity.correctionRecords.clear();
						activity.marks.clear();
						activity.finish();
					} else {
						activity.correctionRecords.clear();
						activity.marks.clear();
						activity.workRecord = imAccount;
						activity.countdownTimer.cancel();
						activity.showWork();
					}
				} else if (imAccount.code == 1003 || imAccount.code == 1002) {
					activity.loginIm(imAccount.accountId, imAccount.token);
					activity.correctionRecords.clear();
					activity.marks.clear();
					activity.finish();
				} else {
					activity.correctionRecords.clear();
					activity.marks.clear();
					CommonUtils.showToast(imAccount.message);
				}
				break;
			case 1013:
				// The loading indicator is hidden before the code is checked, so it closes on
				// failure too.
				activity.hideLoading();
				PhotoUploadResponse response = (PhotoUploadResponse) msg.obj;
				if (response.code == 1000) {
					activity.showLastPhoto(response.photoUrl);
				} else {
					CommonUtils.showToast(response.message);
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
					// With keepOpen set, a successful give-up leaves the screen open.
					if (!activity.keepOpen) {
						activity.finish();
					}
				} else {
					CommonUtils.showToast(giveUpResponse.message);
				}
				break;
			case 1007:
				BaseResponse completeResponse = (BaseResponse) msg.obj;
				if (completeResponse.code == 1000) {
					// Both buttons validate the same EditText. Next sets commentScore 1 and Over sets
					// commentScore 0.
					activity.dialogBuilder = new CustomDialog.Builder(activity);
					View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_complete, null);
					final EditText input = (EditText) layout.findViewById(R.id.et_word);
					activity.dialogBuilder.setContentView(layout).setPositiveButton(R.string.label_complete_next, new NextInputClickListener(this, input))
							.setNegativeButton(R.string.label_complete_over, new OverInputClickListener(this, input));
					CustomDialog cDialog = activity.dialogBuilder.create();
					cDialog.setCancelable(true);
					cDialog.setCanceledOnTouchOutside(true);
					WindowManager.LayoutParams params = cDialog.getWindow().getAttributes();
					// The dialog is sized to 80% of the stored screen width and 50% of its height.
					params.width = (int) (activity.store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
					params.height = (int) (activity.store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
					cDialog.getWindow().setAttributes(params);
					cDialog.show();
				} else {
					CommonUtils.showToast(completeResponse.message);
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
