/*
 * Dialog button listener that dismisses its dialog and then asks the activity to report the
 * session finish, whichever button was pressed.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框并结束会话的监听器
 */
class RTSDismissAndHangUpListener implements DialogInterface.OnClickListener {
    final RTSActivity activity;

    RTSDismissAndHangUpListener(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.reportFinish();
    }
}
