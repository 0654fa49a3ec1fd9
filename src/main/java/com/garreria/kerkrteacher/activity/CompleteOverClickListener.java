/*
 * Negative-button handler of the completion dialog. It makes the same empty and 7-character checks
 * as the next button, then dismisses the dialog, sets commentScore to 0 and submits the text.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

// listener of complete over btn
class CompleteOverClickListener implements DialogInterface.OnClickListener {
    final CorrectMessageHandler2 owner;
    final EditText input;

    CompleteOverClickListener(CorrectMessageHandler2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else {
            if (input.getText().toString().length() < 7) {
                CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
            } else {
                // Here dismiss runs before the score is set, the reverse of the next button. In
                // both handlers submitComment is called last.
                dialog.dismiss();
                owner.activity.commentScore = 0;
                owner.activity.submitComment(input);
            }
        }
    }
};
