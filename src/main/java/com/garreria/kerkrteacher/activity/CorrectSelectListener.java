/*
 * Receives the confirmed tag text from ErrorTagPopup and marks the answer wrong with it.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.ErrorTagPopup;

/**
 * 错误标注点击监听
 */
class CorrectSelectListener implements ErrorTagPopup.OnConfirmListener {
    final CorrectActivity activity;

    CorrectSelectListener (CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        // Same order as CorrectItemClickListener: the text is set first, then markWrong runs.
        activity.wrongText = text;
        activity.markWrong();
    }
}
