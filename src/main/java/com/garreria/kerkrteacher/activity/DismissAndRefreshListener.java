/*
 * Dialog button handler that first closes the dialog and then has the activity report that the
 * call has finished; which button was clicked is ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/** 关闭对话框并上报通话结束 */
class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final RTSActivity9 activity;

    DismissAndRefreshListener(RTSActivity9 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reportCallFinish();
    }
}
