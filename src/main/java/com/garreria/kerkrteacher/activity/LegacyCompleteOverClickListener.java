/*
 * Over-button handler for a completion dialog whose owner is CorrectMessageHandler, reaching the
 * activity through owner.activity. Text that is empty or under 7 characters gets a toast and
 * nothing else.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

// listener of complete over btn
class LegacyCompleteOverClickListener implements DialogInterface.OnClickListener {
    final CorrectMessageHandler owner;
    final EditText input;

    LegacyCompleteOverClickListener(CorrectMessageHandler owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Emptiness is checked first, so the length test only sees 1 or more characters: 6
        // characters fail, and 7 pass.
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else {
            if (input.getText().toString().length() < 7) {
                CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
            } else {
                dialog.dismiss();
                // The over button here sets commentScore to 0 and then submits the input.
                owner.activity.commentScore = 0;
                owner.activity.submitComment(input);
            }
        }
    }
};
