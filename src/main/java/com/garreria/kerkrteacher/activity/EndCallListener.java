/*
 * Dialog button listener that dismisses the dialog and then asks RTSActivity2 to send its end-call
 * request.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class EndCallListener implements DialogInterface.OnClickListener
{
    final RTSActivity2 activity;
    EndCallListener(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.sendEndCallRequest();
    }
}
