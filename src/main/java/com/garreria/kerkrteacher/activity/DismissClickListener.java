/*
 * Dialog button handler that dismisses the dialog and also cancels RTSActivity4's countdown timer
 * when one exists, so a dismissed dialog stops the countdown.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final RTSActivity4 activity;

    DismissClickListener(RTSActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.countdownTimer != null) activity.countdownTimer.cancel();
    }
}
