/*
 * On confirming logout, closes the dialog, clears the stored user info and opens the login screen.
 * It then finishes the settings screen so that screen is removed rather than left behind the login
 * screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/** 登出确认监听 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearUserInfo();
        activity.startActivity(LoginActivity.createIntent(activity));
        activity.finish();
    }
}
