/*
 * Dialog button listener that only dismisses the dialog, for any button; the RTSActivity8 it holds
 * is never touched.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener7 implements android.content.DialogInterface.OnClickListener {
    final RTSActivity8 activity;

    DismissDialogListener7(RTSActivity8 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
