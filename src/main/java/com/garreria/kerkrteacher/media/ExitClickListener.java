/*
 * Negative-button handler for the update dialog: it always dismisses the dialog, and when the flag
 * is 1 (the case where UpdateManager labels this button as exit) it also finishes every activity
 * through MyApplication.
 */
package com.garreria.kerkrteacher.media;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.base.MyApplication;

 class ExitClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final int updateFlag;

    ExitClickListener(UpdateManager manager, int updateFlag) {
        this.manager = manager;
        this.updateFlag = updateFlag;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(updateFlag==1) {
            MyApplication.getInstance().finishAllActivities();
        }
    }
}
