package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {
    final RTSActivity7 activity;

    CancelDialogListener4(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The session goes on: the timer paused for the dialog resumes. It may never have been
        // created, so null is tolerated.
        if (this.activity.countdownTimer != null) {
            this.activity.countdownTimer.resume();
        }
    }
}
