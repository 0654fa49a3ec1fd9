/*
 * Next button handler for the completion dialog built in CorrectMessageHandler3. It rejects empty
 * text and text shorter than seven characters with separate toasts and leaves the dialog open.
 * Otherwise it sets commentLevel to 1, dismisses the dialog and submits the text.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class SubmitNextClickListener implements DialogInterface.OnClickListener {

    final CorrectMessageHandler3 owner;

    final EditText input;

    SubmitNextClickListener(CorrectMessageHandler3 owner, EditText input) {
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
            owner.activity.commentLevel = 1;
            dialog.dismiss();
            owner.activity.submitComment(input);
        }
    }

}
