/*
 * Dialog button handler that closes the dialog and then finishes the CorrectActivity it was built
 * with, whichever button was pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectActivityExitListener implements DialogInterface.OnClickListener {

    final CorrectActivity activity;

    CorrectActivityExitListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
