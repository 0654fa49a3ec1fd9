/*
 * Dialog click handler that dismisses the dialog and does nothing else, whichever button was
 * pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class Activity10DismissListener implements DialogInterface.OnClickListener {
    final RTSActivity10 activity;

    Activity10DismissListener(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
