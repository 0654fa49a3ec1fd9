/*
 * Dialog button handler for an RTSActivity7 that dismisses the dialog and then calls
 * sendEndCallStatus, whichever button index was passed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final RTSActivity7 activity;

    ExitDialogListener2(RTSActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.sendEndCallStatus();
    }
}
