/*
 * Dialog button handler that closes the dialog and then has the RTS activity send its finish
 * status.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissAndExitListener implements DialogInterface.OnClickListener {
    final RTSActivity5 activity;

    DismissAndExitListener(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.sendFinishStatus();
    }
}
