/*
 * Dialog button handler that closes the dialog and then finishes the CorrectActivity4 it was built
 * with, so one click leaves the screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {

    final CorrectActivity4 activity;

    ExitActivityListener(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
