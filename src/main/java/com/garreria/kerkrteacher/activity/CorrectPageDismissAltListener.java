/*
 * Dialog button handler on the correction page that only dismisses its dialog; the stored activity
 * is not used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectPageDismissAltListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    CorrectPageDismissAltListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
