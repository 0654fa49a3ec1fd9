/*
 * Dialog button listener that only dismisses its dialog; onClick never reads the CorrectActivity
 * it holds, so any button just closes the dialog.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectDismissListener implements DialogInterface.OnClickListener {
    final CorrectActivity activity;

    CorrectDismissListener(CorrectActivity correctActivity) {
        activity = correctActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
