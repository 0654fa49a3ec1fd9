package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * 确认完成
 *
 */
class NextInputListener implements DialogInterface.OnClickListener {
    final ResultMessageHandler owner;
    final EditText input;

    NextInputListener(ResultMessageHandler owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    /**
     * Same 7-character rule as OverInputListener. Empty or short input only shows a toast and
     * keeps the dialog open.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete));
        } else if (input.getText().toString().length() < 7) {
            CommonUtils.showToast(owner.activity.getString(R.string.label_input_complete_less));
        } else {
            // 1 sets this path apart from OverInputListener, which sets 0 before the same
            // submitComment call.
            owner.activity.commentScore = 1;
            dialog.dismiss();
            owner.activity.submitComment(input);
        }
    }
}
