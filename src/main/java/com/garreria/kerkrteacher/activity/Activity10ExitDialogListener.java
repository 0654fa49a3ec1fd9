/*
 * Dialog click handler that, for any button, dismisses the dialog first and then calls
 * RTSActivity10.reportCallEnd(). The dialog is therefore gone before the call-end report starts.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class Activity10ExitDialogListener implements DialogInterface.OnClickListener {
    final RTSActivity10 activity;

    Activity10ExitDialogListener(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.reportCallEnd();
    }
}
