/*
 * Dialog button listener that dismisses the dialog and then reports the end of the call through
 * RTSActivity11.reportCallFinish.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissAndCloseListener implements DialogInterface.OnClickListener {
    final RTSActivity11 activity;
    
    DismissAndCloseListener(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        activity.reportCallFinish();
    }
}
