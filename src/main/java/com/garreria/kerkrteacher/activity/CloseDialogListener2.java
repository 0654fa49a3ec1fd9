/*
 * Dialog button handler that closes its dialog on any button and changes nothing in the activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CloseDialogListener2 implements DialogInterface.OnClickListener {

    final CorrectActivity4 activity;

    CloseDialogListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
