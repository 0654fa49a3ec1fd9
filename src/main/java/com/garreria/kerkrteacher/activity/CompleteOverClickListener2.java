/*
 * Handles the "finish" button of the same completion comment dialog with the same checks as the
 * next button: toast on empty text or fewer than seven characters. Otherwise it closes the dialog,
 * records score 0 on the activity and submits the comment.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class CompleteOverClickListener2 implements DialogInterface.OnClickListener {
    final CorrectMessageHandler4 owner;
    final EditText text;

    CompleteOverClickListener2(CorrectMessageHandler4 owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNullOrEmpty(text.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString
                    (R.string.label_input_complete));
        } else if (text.getText().toString().length() < 7) {
            CommonUtils.showToast(owner.activity.getString
                    (R.string.label_input_complete_less));
        } else {
            // This button dismisses before setting the score, unlike the next button, but in both
            // the score is still written before submitComment.
            dialog.dismiss();
            // The finish button sends score 0 and the next button 1. The score is set before
            // submitting.
            owner.activity.commentScore = 0;
            owner.activity.submitComment(text);
        }
    }
}
