package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * Same rules as the score-0 handler, but submits with comment score 1.
 */
class CompleteModeOneSubmitListener implements DialogInterface.OnClickListener {
    final CompleteMessageHandler owner;
    final EditText input;

    CompleteModeOneSubmitListener(CompleteMessageHandler owner, EditText editText) {
        this.owner = owner;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        // An empty or too-short input shows a toast and keeps the dialog open; only input of 7 or
        // more chars submits.
        if (CommonUtils.isNullOrEmpty(this.input.getText().toString())) {
            CommonUtils.showToast(this.owner.activity.getString(R.string.label_input_complete));
        } else if (this.input.getText().toString().length() < 7) {
            CommonUtils.showToast(this.owner.activity.getString(R.string.label_input_complete_less));
        } else {
            // The score is set before submitComment so the submit sees 1, not a previous value.
            this.owner.activity.commentIndex = 1;
            dlg.dismiss();
            this.owner.activity.submitComment(this.input);
        }
    }
}
