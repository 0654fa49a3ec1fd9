/*
 * Dialog button listener for CorrectActivity that only dismisses the dialog, for any button;
 * onClick never uses the stored activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectActivityDismissListener implements android.content.DialogInterface.OnClickListener {
    final CorrectActivity activity;

    CorrectActivityDismissListener(CorrectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
