/*
 * Validates the withdrawal amount after every edit, setting canWithdraw and the error text to
 * match. An amount below 10 or a lone decimal point is rejected with label_withdraw_10. An amount
 * above the balance is rejected with label_withdraw_out. Anything else is allowed.
 */
package com.garreria.kerkrteacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

/** 提现输入监听 */
class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawActivity activity;

    WithdrawAmountWatcher(WithdrawActivity activity) {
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
        activity.errorText.setText("");
        // A missing balance counts as "0", so any amount of 10 or more then exceeds it.
        if (CommonUtils.isNullOrEmpty(activity.balance)) {
            activity.balance = "0";
        }
        // An empty field only clears the error text and leaves canWithdraw as it was.
        if (!CommonUtils.isNullOrEmpty(s.toString())) {
            // A decimal point alone, as typed before the digits, is no amount yet.
            if (".".equals(s.toString()) || Double.valueOf(s.toString()) < 10) {
                activity.canWithdraw = false;
                activity.errorText.setText(R.string.label_withdraw_10);
            } else if (Double.valueOf(s.toString()) > Double.valueOf(activity.balance)) {
                activity.canWithdraw = false;
                activity.errorText.setText(R.string.label_withdraw_out);
            } else {
                activity.canWithdraw = true;
                activity.errorText.setText("");
            }
        }
    }
}
