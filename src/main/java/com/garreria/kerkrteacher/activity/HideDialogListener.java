/*
 * Dialog button handler that only dismisses its dialog; the activity passed in is kept in a field
 * but not read here.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class HideDialogListener implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    HideDialogListener(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
