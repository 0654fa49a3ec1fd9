/*
 * Confirm handler for the error tag popup; it stores the confirmed text as the wrong-mark label
 * before it calls markWrong.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class TextSelectedListener implements ErrorTagPopup.OnConfirmListener {

    final CorrectActivity4 activity;

    TextSelectedListener(CorrectActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        activity.wrongLabel = text;
        activity.markWrong();
    }
}
