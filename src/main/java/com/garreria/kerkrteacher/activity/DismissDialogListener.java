/*
 * Dialog button handler that only dismisses its own dialog; onClick never reads the stored screen
 * reference.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    DismissDialogListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
