/*
 * Confirm handler of the error-tag popup: the confirmed text becomes wrongReason, and markWrong is
 * called to apply it.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class TextSelectListener implements ErrorTagPopup.OnConfirmListener {
    final CorrectActivity6 activity;

    TextSelectListener(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String popupText) {
        activity.wrongReason = popupText;
        activity.markWrong();
    }
}
