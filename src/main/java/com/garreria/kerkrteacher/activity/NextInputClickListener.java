/*
 * Validates the completion comment for the Next button and submits it with commentScore 1. Empty
 * text and text shorter than 7 characters each show a different toast and leave the dialog open.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class NextInputClickListener implements DialogInterface.OnClickListener {
	final MessageHandler handler;
	final EditText input;

	NextInputClickListener(MessageHandler handler, EditText input) {
		this.handler = handler;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (CommonUtils.isNullOrEmpty(input.getText().toString())) {
			CommonUtils.showToast(handler.activity.getString(R.string.label_input_complete));
		} else if (input.getText().toString().length() < 7) {
			CommonUtils.showToast(handler.activity.getString(R.string.label_input_complete_less));
		} else {
			// commentScore 1 marks the Next choice, set before the comment is checked.
			handler.activity.commentScore = 1;
			dialog.dismiss();
			handler.activity.submitComment(input);
		}
	}
}
