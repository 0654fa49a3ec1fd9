/*
 * Over button handler for the completion dialog built in CorrectMessageHandler3. Text that is
 * empty or shorter than seven characters gets a toast and the dialog stays open; otherwise the
 * dialog is dismissed, commentLevel is set to 0 and the text is submitted.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class SubmitOverClickListener implements DialogInterface.OnClickListener {

    final CorrectMessageHandler3 owner;

    final EditText input;

    SubmitOverClickListener(CorrectMessageHandler3 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else if (input.getText().toString().length() < 7) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
        } else {
            dialog.dismiss();
            // Here dismissal comes before commentLevel is set, the reverse of the next button;
            // both set the level before submitComment.
            owner.activity.commentLevel = 0;
            owner.activity.submitComment(input);
        }
    }

}
