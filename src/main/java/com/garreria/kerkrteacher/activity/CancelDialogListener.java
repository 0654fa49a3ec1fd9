/*
 * Dialog button handler that only dismisses its own dialog; onClick never reads the stored screen
 * reference.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

//取消不做
class CancelDialogListener implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    CancelDialogListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
