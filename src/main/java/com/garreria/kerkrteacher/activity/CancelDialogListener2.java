/*
 * Dialog button handler that only closes the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    final CorrectActivity4 activity;

    CancelDialogListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
