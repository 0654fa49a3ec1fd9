/*
 * Checks the comment typed into a dialog's text field and, once it has at least seven characters,
 * sets the activity's score flag, closes the dialog and submits the text through the activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * Next button variant owned by CorrectMessageHandler. It sets commentScore, not commentLevel, to 1.
 */
class CorrectLegacySubmitNextListener implements DialogInterface.OnClickListener {

    final CorrectMessageHandler owner;

    final EditText input;

    CorrectLegacySubmitNextListener(CorrectMessageHandler owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty text and text shorter than seven characters each get their own toast and leave the
        // dialog open, so six characters is rejected and seven passes.
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else if (input.getText().toString().length() < 7) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
        } else {
            owner.activity.commentScore = 1;
            // The dialog is dismissed before submitComment runs, so it is gone by the time the
            // submission starts.
            dialog.dismiss();
            owner.activity.submitComment(input);
        }
    }

}
