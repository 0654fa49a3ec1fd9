/*
 * Dialog button handler that only closes the dialog; neither the button pressed nor the held
 * activity is used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/** 关闭对话框监听 */
class DismissDialogListener8 implements DialogInterface.OnClickListener {
    final RTSActivity9 activity;

    DismissDialogListener8(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
