/*
 * Attached to the withdraw password input of WithdrawPwdActivity; any edit, deletions too, empties
 * its errorView.
 */
package com.garreria.kerkrteacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 提现密码输入监听: typing clears the dialog's error text. */
class PwdTextWatcher implements TextWatcher {
    final WithdrawPwdActivity activity;

    PwdTextWatcher(WithdrawPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts; the other two are left empty.
        activity.errorView.setText("");
    }
}
