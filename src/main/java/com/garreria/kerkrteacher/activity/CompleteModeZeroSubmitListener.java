package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * Dialog button handler that submits the typed comment with comment score 0, but only when the
 * input is at least 7 characters long.
 */
class CompleteModeZeroSubmitListener implements DialogInterface.OnClickListener {
    final CompleteMessageHandler owner;
    final EditText input;

    CompleteModeZeroSubmitListener(CompleteMessageHandler owner, EditText editText) {
        this.owner = owner;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        // An empty or too-short input shows a toast and leaves the dialog open; only input of 7 or
        // more UTF-16 chars closes it.
        if (CommonUtils.isNullOrEmpty(this.input.getText().toString())) {
            CommonUtils.showToast(this.owner.activity.getString(R.string.label_input_complete));
        } else if (this.input.getText().toString().length() < 7) {
            CommonUtils.showToast(this.owner.activity.getString(R.string.label_input_complete_less));
        } else {
            dlg.dismiss();
            // The score must be set before submitComment, which runs next with this input.
            this.owner.activity.commentIndex = 0;
            this.owner.activity.submitComment(this.input);
        }
    }
}
