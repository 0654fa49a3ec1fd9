/*
 * Closes the withdrawal password dialog when its dismissing button is pressed, without sending
 * anything.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class WithdrawPwdDismissListener implements DialogInterface.OnClickListener {

    final WithdrawPwdActivity activity;

    WithdrawPwdDismissListener(WithdrawPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
