/*
 * Dialog button handler that closes its dialog on any button; it holds a CorrectActivity4 but
 * changes nothing there.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final CorrectActivity4 activity;

    DismissDialogListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
