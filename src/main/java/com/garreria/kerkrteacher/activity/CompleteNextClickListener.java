/*
 * Positive-button handler of the completion dialog that reply 1007 builds. It validates the typed
 * comment and, when the comment passes, sets commentScore to 1, closes the dialog and submits the
 * text.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

// listener of complete next btn
class CompleteNextClickListener implements DialogInterface.OnClickListener {
    final CorrectMessageHandler2 owner;
    final EditText input;

    CompleteNextClickListener(CorrectMessageHandler2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty text only shows a prompt toast. Dismiss and submit happen only when both checks
        // pass.
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else {
            // At least 7 characters are needed: 6 characters show the too-short toast, and 7 pass.
            if (input.getText().toString().length() < 7) {
                CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
            } else {
                // Score 1 marks the next button; the over button sets 0, then both call
                // submitComment.
                owner.activity.commentScore = 1;
                dialog.dismiss();
                owner.activity.submitComment(input);
            }
        }
    }
}
