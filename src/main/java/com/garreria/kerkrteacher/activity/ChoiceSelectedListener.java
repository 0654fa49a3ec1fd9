/*
 * Takes the text confirmed in the error-tag popup as the wrong-answer label, then calls markWrong
 * on the correction activity.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class ChoiceSelectedListener implements ErrorTagPopup.OnConfirmListener {


    final CorrectActivity3 activity;

    ChoiceSelectedListener(CorrectActivity3 activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm(String text) {
        this.activity.wrongLabel = text;
        this.activity.markWrong();
    }
}
