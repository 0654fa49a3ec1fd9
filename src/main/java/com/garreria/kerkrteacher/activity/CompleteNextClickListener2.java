/*
 * Handles the "next" button of the completion comment dialog. It checks the comment typed into the
 * dialog's EditText and shows a toast when the comment is empty or shorter than seven characters.
 * Otherwise it records score 1 on the owning handler's activity, closes the dialog and submits the
 * comment.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class CompleteNextClickListener2 implements DialogInterface.OnClickListener {
    final CorrectMessageHandler4 owner;
    final EditText text;

    CompleteNextClickListener2(CorrectMessageHandler4 owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input gets its own message, so the length check below only ever sees non-empty
        // text.
        if (CommonUtils.isNullOrEmpty(text.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString
                    (R.string.label_input_complete));
        } else if (text.getText().toString().length() < 7) {
            // Text of 1 to 6 characters lands here; for example, six characters fail and exactly
            // seven pass.
            CommonUtils.showToast(owner.activity.getString
                    (R.string.label_input_complete_less));
        } else {
            // The next button sends score 1. It must be set before submitComment runs.
            owner.activity.commentScore = 1;
            dialog.dismiss();
            owner.activity.submitComment(text);
        }
    }
}
