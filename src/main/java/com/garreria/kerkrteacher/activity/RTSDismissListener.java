/*
 * Dialog button listener that only dismisses its dialog; the RTSActivity it holds is never used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮的监听器
 * <p>
 * 该监听器仅关闭对话框
 */
class RTSDismissListener implements DialogInterface.OnClickListener {
    final RTSActivity activity;

    RTSDismissListener(RTSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
