/*
 * Dialog button listener for CorrectActivity that only dismisses the dialog; it never uses the
 * activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CorrectDismissListener2 implements android.content.DialogInterface.OnClickListener
{
    final CorrectActivity activity;
    CorrectDismissListener2(CorrectActivity activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
