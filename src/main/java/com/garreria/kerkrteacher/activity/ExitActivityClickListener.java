/*
 * Dialog button handler that closes its dialog and then finishes the correction activity, leaving
 * the page.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ExitActivityClickListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    ExitActivityClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
