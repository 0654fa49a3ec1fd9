/*
 * Dialog button handler that only dismisses the dialog it was attached to; the stored activity
 * reference is not read by onClick.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CloseDialogListener5 implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    CloseDialogListener5(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
