/*
 * Dialog button handler whose single action is dismissing the dialog it belongs to, whichever
 * button was pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    DismissDialogListener3(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
