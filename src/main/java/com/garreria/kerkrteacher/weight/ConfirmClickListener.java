/*
 * Confirm-button handler for ErrorTagPopup: empty input keeps the popup open and shows a hint
 * toast, while any other input closes the popup and hands the text to the callback.
 */
package com.garreria.kerkrteacher.weight;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class ConfirmClickListener implements View.OnClickListener {
    final ErrorTagPopup popup;
    final EditText input;
    final Activity activity;
    final ErrorTagPopup.OnConfirmListener callback;

    ConfirmClickListener(ErrorTagPopup popup, EditText input, Activity activity, ErrorTagPopup.OnConfirmListener callback) {
        this.popup = popup;
        this.input = input;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(activity.getString(R.string.label_error_hint));
        } else {
            // The popup is dismissed before the callback runs, so the callback sees it already
            // closed; the text is read from the field a second time for the callback.
            popup.dismiss();
            callback.onConfirm(input.getText().toString());
        }
    }
}
