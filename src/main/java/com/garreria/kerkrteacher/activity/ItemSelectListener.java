/*
 * Takes the text confirmed in the error-tag popup as wrongAnswerText and then marks the answer
 * wrong.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class ItemSelectListener implements ErrorTagPopup.OnConfirmListener {
	final CorrectActivity5 activity;

	ItemSelectListener(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(String text) {
		activity.wrongAnswerText = text;
		activity.markWrong();
	}
}
