/*
 * Dialog button handler that ends the RTSActivity4 session by calling its sendFinishStatus.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class EndSessionClickListener implements DialogInterface.OnClickListener {
    final RTSActivity4 activity;

    EndSessionClickListener(RTSActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses before calling sendFinishStatus; this button does nothing else.
        dialog.dismiss();
        activity.sendFinishStatus();
    }
}
