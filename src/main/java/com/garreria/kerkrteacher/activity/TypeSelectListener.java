/*
 * Takes the error type confirmed in the tag popup as wrongAnswer and runs markWrong, the same path
 * that error-list clicks take.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class TypeSelectListener implements ErrorTagPopup.OnConfirmListener {
    final CorrectActivity2 activity;

    TypeSelectListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onConfirm(String text) {
        this.activity.wrongAnswer = text;
        this.activity.markWrong();
    }
}
