/*
 * Dialog button listener that dismisses the dialog first and then calls reportFinish on
 * RTSActivity8, whichever button was pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final RTSActivity8 activity;

    DismissDialogCloseListener(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reportFinish();
    }
}
