/*
 * Completion-dialog button handler that checks the typed comment, then closes the dialog and
 * submits the comment through the owner's activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * Accepts the dialog text only when it has at least 7 characters, then passes it on with
 * commentScore 0.
 */
class OverInputListener implements DialogInterface.OnClickListener {

    final ResultMessageHandler owner;
    final EditText input;

    OverInputListener(ResultMessageHandler owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Empty text and short text get different toasts and leave the dialog open. For example, a
        // 6-character comment is refused and a 7-character one is accepted.
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else if (input.getText().toString().length() < 7) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
        } else {
            dialog.dismiss();
            // The score is set before submitComment, so that call sees 0.
            owner.activity.commentScore = 0;
            owner.activity.submitComment(input);
        }
    }
}
