/*
 * Dismisses the dialog first and then finishes the owning correcting screen, without sending any
 * request to the server.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    ExitDialogListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
