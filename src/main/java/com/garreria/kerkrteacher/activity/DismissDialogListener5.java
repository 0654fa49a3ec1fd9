/*
 * Dialog button listener that only dismisses the dialog; the RTSActivity11 reference is held but
 * not used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener{
    final RTSActivity11 activity;
    DismissDialogListener5(RTSActivity11 activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
    }
}
