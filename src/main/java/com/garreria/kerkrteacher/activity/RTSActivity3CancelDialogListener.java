/*
 * Dialog button handler that dismisses the dialog and resumes the activity's countdown; when no
 * countdown exists, only the dismiss happens.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class RTSActivity3CancelDialogListener implements DialogInterface.OnClickListener {

    final RTSActivity3 activity;

    RTSActivity3CancelDialogListener(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.countdown != null) {
            activity.countdown.resume();
        }
    }
}
