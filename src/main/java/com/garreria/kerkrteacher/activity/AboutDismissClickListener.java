/*
 * Dialog button handler for the about screen that only dismisses its dialog; the activity it holds
 * is never read.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class AboutDismissClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutDismissClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
