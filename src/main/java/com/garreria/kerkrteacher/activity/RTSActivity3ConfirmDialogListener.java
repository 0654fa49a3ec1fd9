/*
 * Dialog button handler that dismisses the dialog and then asks the activity to report the call
 * end, whichever button was pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class RTSActivity3ConfirmDialogListener implements DialogInterface.OnClickListener {

    final RTSActivity3 activity;

    RTSActivity3ConfirmDialogListener(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reportCallEnd();
    }
}
