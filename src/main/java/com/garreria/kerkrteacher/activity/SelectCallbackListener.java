/*
 * Confirm handler for the error tag popup: the chosen text becomes the activity's wrongText, then
 * markWrong runs to apply it.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

class SelectCallbackListener implements ErrorTagPopup.OnConfirmListener {

    final CorrectActivity7 activity;

    SelectCallbackListener(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String selectedGrade) {
        activity.wrongText = (selectedGrade);
        activity.markWrong();
    }

}
