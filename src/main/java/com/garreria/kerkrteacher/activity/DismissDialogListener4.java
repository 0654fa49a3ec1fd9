/*
 * Dialog button handler that only dismisses its dialog; the activity reference it stores is never
 * read.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    DismissDialogListener4(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
