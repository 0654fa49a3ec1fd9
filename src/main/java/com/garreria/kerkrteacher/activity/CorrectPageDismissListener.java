/*
 * Button handler for a correction-page dialog that just closes the dialog; the activity reference
 * is kept but unread.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectPageDismissListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    CorrectPageDismissListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
