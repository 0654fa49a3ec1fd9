package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final RTSActivity5 activity;

    ConfirmDismissListener(RTSActivity5 rtsActivity) {
        this.activity = rtsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // countdown is null when no countdown was started, so it is resumed only if present.
        if (activity.countdown != null) {
            activity.countdown.resume();
        }
    }
}
