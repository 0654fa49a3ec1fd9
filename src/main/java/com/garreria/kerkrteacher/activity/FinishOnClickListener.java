/*
 * Dialog button handler that dismisses the dialog and then finishes the activity, so the button
 * closes both the dialog and the screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    FinishOnClickListener(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
