/*
 * Dialog button handler for the settings screen that only closes the dialog; the held activity is
 * not used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/** 关闭对话框监听*/
class SettingCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
