/*
 * Dialog button handler that closes its dialog on click and changes no activity state.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    DismissListener(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
