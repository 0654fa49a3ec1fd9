/*
 * Dialog button handler that dismisses the dialog and then finishes the correction activity,
 * closing the screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    DismissAndFinishListener(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
